/*
 * Parses a MIME type and returns its sample rate only when it describes 16-bit, mono,
 * little-endian PCM audio. Every other input yields 0.
 */
package unnamed;

import java.util.Locale;

public abstract class PcmMimeParser {
    /**
     * Returns 0 in these cases: the string is empty or all whitespace; the base type is not
     * audio/pcm; rate is missing, repeated or not one of the eight listed values; or a known
     * parameter has a disallowed or unparsable value. For example, "Audio/PCM; rate=16000;
     * channels=1" gives 16000, while "audio/pcm;rate=16000;channels=2" gives 0.
     */
    public static int parsePcmRate(String mimeType) {
        // The loop only skips leading whitespace. At the first non-whitespace code point the whole
        // string is parsed, and the method returns inside that pass.
        for (int i = 0; i < mimeType.length(); ) {
            int codePoint = mimeType.codePointAt(i);
            if (Character.isWhitespace(codePoint)) {
                i += Character.charCount(codePoint);
                continue;
            }

            // Lowercasing with Locale.ROOT makes the type and parameter values case-insensitive,
            // whatever the device locale.
            String normalizedMimeType = mimeType.toLowerCase(Locale.ROOT);
            String[] tokens = normalizedMimeType.split(";");
            // An input made only of semicolons, such as ";", splits to an empty array.
            if (tokens.length == 0) {
                return 0;
            }

            if (!"audio/pcm".equals(tokens[0].trim())) {
                return 0;
            }

            int rate = 0;
            boolean rateFound = false;

            for (int j = 1; j < tokens.length; j++) {
                String parameter = tokens[j].trim();
                int separatorIndex = parameter.indexOf('=');
                // Parameters without an equals sign are skipped, not rejected.
                if (separatorIndex < 0) {
                    continue;
                }

                String key = parameter.substring(0, separatorIndex).trim();
                String value = parameter.substring(separatorIndex + 1).trim();

                // A non-numeric rate, channels or bits value throws NumberFormatException, which
                // is turned into a result of 0.
                try {
                    switch (key) {
                        case "rate" -> {
                            if (rateFound) {
                                return 0;
                            }

                            rateFound = true;
                            rate = Integer.parseInt(value);

                            if (rate != 8000
                                    && rate != 12000
                                    && rate != 16000
                                    && rate != 22050
                                    && rate != 24000
                                    && rate != 32000
                                    && rate != 44100
                                    && rate != 48000) {
                                return 0;
                            }
                        }
                        case "channels" -> {
                            if (Integer.parseInt(value) != 1) {
                                return 0;
                            }
                        }
                        case "bits", "bit-depth" -> {
                            if (Integer.parseInt(value) != 16) {
                                return 0;
                            }
                        }
                        case "encoding", "format", "sample-format" -> {
                            if (!"s16le".equals(value)
                                    && !"pcm_s16le".equals(value)
                                    && !"pcm16".equals(value)
                                    && !"linear16".equals(value)
                                    && !"signed-16".equals(value)
                                    && !"signed-integer".equals(value)) {
                                return 0;
                            }
                        }
                        case "byte-order", "endianness" -> {
                            if (!"little".equals(value)
                                    && !"little-endian".equals(value)
                                    && !"le".equals(value)) {
                                return 0;
                            }
                        }
                        // Unknown keys are ignored, so extra parameters do not change the result.
                        default -> {
                        }
                    }
                } catch (NumberFormatException ignored) {
                    return 0;
                }
            }

            return rateFound ? rate : 0;
        }

        return 0;
    }
}
