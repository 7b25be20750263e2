package unnamed;

public final class FutureDescriber extends r {
    public final CompleterFuture owner;

    public FutureDescriber(CompleterFuture f) {
        owner = f;
    }

    @Override
    public final String g() {
        Object c = owner.completerRef.get();
        if (c == null) {
            return "Completer object has been garbage collected, future will fail soon";
        }
        return "tag=[" + ((CompletionCallback) c).tag + "]";
    }
}
