package unnamed;

/** Base of the small function objects that capture their inputs in fields. */
public abstract class BaseLambda {
}
