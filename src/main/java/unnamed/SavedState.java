package unnamed;

// A saved state with nothing in it; BaseSavedState.EMPTY_STATE stands for "no super state".
public final class SavedState extends BaseSavedState {
    public SavedState() {
        super();
    }
}
