/*
 * Unsupported-operation exception that carries the missing dependency. Its message is "Missing "
 * plus String.valueOf of it, so a null dependency reads "Missing null".
 */
package unnamed;

public final class MissingDependencyException extends UnsupportedOperationException {
    public final ParcelableVersion dependency;

    public MissingDependencyException(ParcelableVersion dependency) {
        this.dependency = dependency;
    }

    @Override
    public final String getMessage() {
        String valueOf = String.valueOf(this.dependency);
        return valueOf.length() != 0 ? "Missing ".concat(valueOf) : new String("Missing ");
    }
}
