/*
 * Holds three constant int arrays of attribute ids, one of them empty, all filled once when the
 * class loads.
 */
package unnamed;

public abstract class StyleableIds
{
    public static final int[] attrs;
    public static final int[] extraAttrs;
    public static final int[] emptyStyleable;

    static {
        attrs = new int[] { 16843173, 16843551, 16844359, 2130903081, 2130903202 };
        extraAttrs = new int[] { 2130903174, 2130903175, 2130903176, 2130903177, 2130903178, 2130903179, 2130903180 };
        emptyStyleable = new int[0];
    }
}
