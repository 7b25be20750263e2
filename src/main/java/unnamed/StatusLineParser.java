/*
 * Parses an HTTP status line into its protocol, three-digit code and message. Any shape it doesn't
 * accept raises ProtocolException quoting the line, so "HTTP/1.1 404 Not Found" gives HTTP_1_1,
 * 404 and "Not Found".
 */
package unnamed;

import java.net.ProtocolException;

public abstract class StatusLineParser {
    public static CloudAudioCallback parseStatusLine(String statusLine) throws ProtocolException {
        int codeStart;
        HttpProtocol protocol;
        if (TextUtils2.startsWithOptionalCase(statusLine, "HTTP/1.", false)) {
            // A space must follow the version digit at index 8.
            if (statusLine.length() < 9 || statusLine.charAt(8) != ' ')
                throw new ProtocolException("Unexpected status line: " + statusLine);
            // Subtracting 48, the code of '0', gives the minor version digit, and only 0 or 1 is
            // accepted.
            switch (statusLine.charAt(7) - 48) {
                case 0:
                    protocol = HttpProtocol.HTTP_1_0;
                    break;
                case 1:
                    protocol = HttpProtocol.HTTP_1_1;
                    break;
                default:
                    throw new ProtocolException("Unexpected status line: " + statusLine);
            }
            codeStart = 9;
        } else {
            if (TextUtils2.startsWithOptionalCase(statusLine, "", false)) {
                protocol = HttpProtocol.HTTP_1_0;
                codeStart = 4;
            } else {
                throw new ProtocolException("Unexpected status line: " + statusLine);
            }
        }
        // At least three characters must follow codeStart for the code.
        if (statusLine.length() < codeStart + 3)
            throw new ProtocolException("Unexpected status line: " + statusLine);
        int code;
        try {
            // parseInt also accepts a leading sign, so "+20" parses as 20.
            code = Integer.parseInt(statusLine.substring(codeStart, codeStart + 3));
        } catch (NumberFormatException e) {
            throw new ProtocolException("Unexpected status line: " + statusLine);
        }
        String message = "";
        // Text after the code must start with a space, and the message is everything after it;
        // "HTTP/1.1 200 " gives an empty message, as does a line that ends at the code.
        if (statusLine.length() > codeStart + 3) {
            if (statusLine.charAt(codeStart + 3) != ' ')
                throw new ProtocolException("Unexpected status line: " + statusLine);
            message = statusLine.substring(codeStart + 4);
        }
        return new CloudAudioCallback(protocol, code, message);
    }
}
