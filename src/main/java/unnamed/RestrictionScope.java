package unnamed;

/** What a rate-limit restriction blocks: one model, the whole project, or not known. */
public enum RestrictionScope {MODEL, PROJECT, UNKNOWN}
