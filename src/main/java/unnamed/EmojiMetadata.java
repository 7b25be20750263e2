/*
 * Refers to one emoji by repo and index, and reads its data on demand from repo.metadata as a
 * MetadataBlock.
 */
package unnamed;

/**
 * The emoji at index in the font repo's metadata list.
 */
public final class EmojiMetadata {
    public final ApiClient2 repo;
    public final int index;
    /** 0 before the glyph test, 1 when the font lacks the glyph, 2 when it has it. */
    public int glyphState;

    public EmojiMetadata(ApiClient2 repo, int index) {
        this.repo = repo;
        this.index = index;
    }

    /** The code point at position i of this emoji's code point sequence. */
    public int keyAt(int i) {
        return getMetadataItem().codepoint(i);
    }

    public MetadataItem getMetadataItem() {
        return ((MetadataBlock) repo.metadata).item(new MetadataItem(), index);
    }
}
