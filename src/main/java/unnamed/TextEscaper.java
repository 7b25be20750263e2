/*
 * Turns a byte sequence into a string. It backslash-escapes quotes, apostrophes and backslashes,
 * copies printable ASCII 32 to 126 as is, and writes bytes outside those cases in octal.
 */
package unnamed;

public abstract class TextEscaper {
    public static String escape(ByteSequence sequence) {
        // The size is only an initial capacity, and escapes make the result longer.
        StringBuilder sb = new StringBuilder(sequence.size());
        for (int i = 0; i < sequence.size(); i++) {
            final byte value = sequence.byteAt(i);
            switch (value) {
                case 7: sb.append("");break;
                case 8: sb.append("");break;
                case 9: sb.append("");break;
                case 10: sb.append("");break;
                case 11: sb.append("");break;
                case 12: sb.append("");break;
                case 13: sb.append("");break;
                case 34: sb.append("\\\"");break;
                case 39: sb.append("\\'");break;
                case 92: sb.append("\\\\");break;

                default:
                    if (value >= 32 && value <= 126)
                        sb.append((char) value);
                    else {
                        // other bytes are written as a three-digit octal escape
                        sb.append('\\');
                        // Bytes are signed, so byte 0x80 arrives as -128: >>>6 &3 gives 2, >>>3 &7
                        // gives 0 and &7 gives 0, writing \200. Likewise 127 becomes \177.
                        int code1 = ('0' + (value >>> 6 & 3));
                        int code2 = ('0' + (value >>> 3 & 7));
                        int code3 = ('0' + (value & 7));
                        sb.append((char)code1);
                        sb.append((char)code2);
                        sb.append((char)code3);
                    }
                    break;
            }
        }

        return sb.toString();
    }
}
