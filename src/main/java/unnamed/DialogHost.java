package unnamed;

/**
 * The owner of a dialog that DismissListener is told about.
 */
public interface DialogHost {
}
