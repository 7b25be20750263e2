/*
 * Builds a message from a template and arguments without letting a failing toString break it. Each
 * argument is first turned into text, the texts are placed into the template in order, and any
 * left over are listed at the end.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class LenientFormatter {


    public static String format(String template, Object... args) {
        int argc = args.length;
        for (int i = 0; i < argc; i++) {
            Object arg = args[i];
            String text;
            // A null argument becomes the text "null".
            if (arg == null) {
                text = String.valueOf((Object) null);
            } else {
                try {
                    text = arg.toString();
                } catch (Exception e) {
                    // Falls back to the class name and hex identity hash, logs a warning with the
                    // exception, and shows text such as <Foo@1b6d3586 threw IllegalStateException>
                    // in place of the value.
                    String identity = CameraStateUtils.concatThree(arg.getClass().getName(), "@", Integer.toHexString(System.identityHashCode(arg)));
                    Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(String.valueOf(identity)), (Throwable) e);
                    text = "<" + identity + " threw " + e.getClass().getName() + ">";
                }
            }
            // Overwrites the slot in the array passed in, so a caller that passed its own array
            // sees strings in it afterwards.
            args[i] = text;
        }

        // Reserves about 16 characters per argument beyond the template length.
        StringBuilder builder = new StringBuilder(template.length() + (argc * 16));
        int templateStart = 0;
        int argIndex = 0;
        while (argIndex < args.length) {
            int placeholderIndex = template.indexOf("", templateStart);
            if (placeholderIndex == -1) {
                break;
            }
            builder.append(template, templateStart, placeholderIndex);
            builder.append(args[argIndex]);
            templateStart = placeholderIndex + 2;
            argIndex++;
        }
        builder.append(template, templateStart, template.length());

        // Leftover arguments, e.g. two extra values a and b, are appended as " [a, b]".
        if (argIndex < args.length) {
            builder.append(" [");
            builder.append(args[argIndex]);
            for (int extraIndex = argIndex + 1; extraIndex < args.length; extraIndex++) {
                builder.append(", ");
                builder.append(args[extraIndex]);
            }
            builder.append(']');
        }
        return builder.toString();
    }
}
