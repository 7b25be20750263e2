// Stand-in for tesseract4android's ResultIterator: walks the words that TessBaseAPI read from tesseract's output.
package com.googlecode.tesseract.android;

import java.util.List;

public class ResultIterator {
    public static final class Word {
        public final String text;
        public final float confidence;
        public final int[] box;
        public final int line;

        public Word(String text, float confidence, int[] box, int line) {
            this.text = text;
            this.confidence = confidence;
            this.box = box;
            this.line = line;
        }
    }

    private final List<Word> words;
    private int index;

    ResultIterator(List<Word> words) {
        this.words = words;
    }

    private Word current() {
        return this.index < this.words.size() ? this.words.get(this.index) : null;
    }

    /** begin(). */
    public void a() {
        this.index = 0;
    }

    /** getBoundingBox(RIL_WORD): left, top, right, bottom. */
    public int[] b() {
        Word word = current();
        return word == null ? new int[4] : word.box.clone();
    }

    /** next(RIL_WORD). */
    public boolean c() {
        if (this.index >= this.words.size()) {
            return false;
        }
        this.index++;
        return this.index < this.words.size();
    }

    /** confidence(RIL_WORD), 0 to 100. */
    public float d() {
        Word word = current();
        return word == null ? 0.0f : word.confidence;
    }

    /** delete(). */
    public void e() {
        // Unlike tesseract4android, delete frees nothing here; it only moves the index past the
        // end, so afterwards f gives null, d gives 0 and b gives a box of zeros.
        this.index = this.words.size();
    }

    /** Block, paragraph and line of the current word, as one number (block * 1000000 + ...). */
    public int lineKey() {
        Word word = current();
        return word == null ? -1 : word.line;
    }

    /** getUTF8Text(RIL_WORD). */
    public String f() {
        Word word = current();
        return word == null ? null : word.text;
    }
}
