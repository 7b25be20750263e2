/*
 * Walks a trie of KeyTrieNode one code point at a time to recognise emoji sequences, keeping its
 * position in node and its length in depth between calls. state 1 means idle and 2 means inside a
 * sequence. reset returns to the root, and canJoin decides whether a single-code-point match may
 * be emitted.
 */
package unnamed;

public final class EmojiSequenceMatcher {
    public final KeyTrieNode root;
    public KeyTrieNode node;
    public int state = 1;
    public int depth;
    public int lastCodePoint;
    public KeyTrieNode emitted;

    public EmojiSequenceMatcher(KeyTrieNode root) { this.root = root; this.node = root; }

    // Returns 1: no match (state reset), 2: sequence continues, 3: sequence complete (stored in emitted).
    // 65038 and 65039 are the text-style and emoji-style variation selectors.
    public final int feed(int cp) {
        // The child is looked up before branching, so the same lookup serves both the idle and the
        // in-sequence paths.
        KeyTrieNode child = (KeyTrieNode) node.children.get(cp);
        if (state == 2) {
            if (child != null) {
                node = child;
                depth++;
                lastCodePoint = cp;
                return 2;
            }
            if (cp == 65038) { reset(); lastCodePoint = cp; return 1; }
            // The emoji-style selector is absorbed without moving in the trie, but it is
            // remembered in lastCodePoint for canJoin.
            if (cp == 65039) { lastCodePoint = cp; return 2; }
            // A code point with no continuation ends the walk; it emits only if the node reached
            // is a terminal.
            if (node.terminal == null) { reset(); lastCodePoint = cp; return 1; }
            // A one-code-point match is emitted only if canJoin allows it, while longer matches
            // always emit.
            if (depth == 1) {
                if (!canJoin()) { reset(); lastCodePoint = cp; return 1; }
                emitted = node; reset(); lastCodePoint = cp; return 3;
            }
            emitted = node; reset(); lastCodePoint = cp; return 3;
        }
        if (child == null) { reset(); lastCodePoint = cp; return 1; }
        state = 2;
        node = child;
        depth = 1;
        lastCodePoint = cp;
        return 2;
    }

    public final void reset() {
        state = 1;
        node = root;
        depth = 0;
    }

    public final boolean canJoin() {
        MetadataItem t = node.terminal.getMetadataItem();
        int o = t.fieldOffset(6);
        // Field 6 of the terminal's metadata, read only when its offset is non-zero; a non-zero
        // value allows the match, and otherwise a preceding emoji-style selector (65039) does.
        if (o != 0 && t.bb.get(o + t.bbPos) != 0) return true;
        return lastCodePoint == 65039;
    }
}
