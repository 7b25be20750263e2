/*
 * Trie node keyed by the ints that EmojiMetadata.keyAt returns, with children in a SparseArray and
 * a sequence stored at the node reached by its last key.
 */
package unnamed;

import android.util.SparseArray;

public final class KeyTrieNode {
    public final SparseArray children;
    public EmojiMetadata terminal;

    public KeyTrieNode(int i) {
        this.children = new SparseArray(i);
    }

    /**
     * Descends keys i through i2 inclusive and creates missing children with capacity 1. With i=0
     * and i2=2 it walks three levels and sets terminal on the third, replacing any sequence stored
     * there before.
     */
    public final void insert(EmojiMetadata sequence, int i, int i2) {
        int key = sequence.keyAt(i);
        SparseArray sparseArray = this.children;
        KeyTrieNode configured = (KeyTrieNode) sparseArray.get(key);
        if (configured == null) {
            configured = new KeyTrieNode(1);
            sparseArray.put(sequence.keyAt(i), configured);
        }
        if (i2 > i) {
            configured.insert(sequence, i + 1, i2);
        } else {
            configured.terminal = sequence;
        }
    }
}
