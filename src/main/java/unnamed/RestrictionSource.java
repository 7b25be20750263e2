package unnamed;

/** Where a stored restriction came from; entries saved without one are unattributed. */
public enum RestrictionSource {LEGACY_UNATTRIBUTED}
