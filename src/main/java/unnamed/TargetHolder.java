package unnamed;

/** Points at the holder whose request DispatchTask2 kind 13 marks. */
public final class TargetHolder {
    public c4 inner;

    public TargetHolder(c4 inner) {
        this.inner = inner;
    }
}
