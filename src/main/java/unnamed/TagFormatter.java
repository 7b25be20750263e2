/*
 * Prefixes a message with a bracketed tag. A String source becomes the tag as it is; any other
 * source gives the last dot-separated part of its class name, or of the named class when the
 * source is a Class.
 */
package unnamed;

public abstract class TagFormatter {

    public final static String formatTag(Object source, String message) {
        String tag = TagFormatter.getSimpleTag(source);
        return "[" + tag + "] " + message;
    }
    private static String getSimpleTag(Object source) {
        if (source instanceof String) {
            return (String) source;
        }

        // For a source of class a.b.Foo the tag is Foo, so formatTag returns "[Foo] msg"; a null
        // source throws NullPointerException here.
        String clsName = source.getClass().getName();
        if (source instanceof Class<?>) {
            clsName = ((Class<?>) source).getName();
        }

        String[] parts = clsName.split("\\.");
        // A name made only of dots splits into no parts and gives an empty tag.
        if (parts.length == 0) {
            return "";
        }

        return parts[parts.length - 1]; // simple class name
    }
}
