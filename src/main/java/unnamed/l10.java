package unnamed;

/** The repeating output that keeps 3A running when no other output repeats (obfuscated name). */
public final class l10 {
}
