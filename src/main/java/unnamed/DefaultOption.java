package unnamed;

/** Marks a configuration whose session options are taken as given. */
public final class DefaultOption {
}
