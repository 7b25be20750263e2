/*
 * Mutable record of one clip's offsets, durations, text, style values and state flags. It is
 * seeded from a TextVector, whose weight, text and vector become strokeWidth, fontName and
 * weights. copy builds an independent clip that carries over every field: the weights array is
 * freshly cloned, while mode and the strings are shared by reference. Only createdAt and sequence
 * stay fixed after construction.
 */
package unnamed;

public final class Clip {
    public TimedKeyTriple mode;
    public long offset;
    public long elapsed;
    public long duration;

    public final long createdAt;
    public final long sequence;
    public float strokeWidth;
    public int rotation;
    public int alpha;
    public int priority;
    /**
     * Both scales start at 1 rather than 0.
     */
    public int scaleX = 1;
    public int scaleY = 1;
    public String text = "";
    public String label = "";
    public String tag = "";
    public String fontName;
    public float[] weights;
    public long startTime;
    public long endTime;
    public boolean locked;
    public boolean hidden;
    public boolean pinned;
    public boolean enabled;
    /**
     * Of the flags, only active starts true.
     */
    public boolean active = true;
    public boolean visible;
    public boolean ignored;
    public boolean stable;
    public boolean unreadable;
    public int retryCount;
    public int streakCount;

    public Clip(
            long createdAt,
            long sequence,
            long offset,
            TextVector textVector,
            long elapsed) {
        this.createdAt = createdAt;
        this.sequence = sequence;
        this.offset = offset;
        this.strokeWidth = textVector.weight;
        this.fontName = textVector.text;
        // The array is cloned, so later writes to the TextVector's array do not reach this clip,
        // and writes to this clip's array do not reach it.
        this.weights = textVector.vector.clone();
        this.elapsed = elapsed;
    }

    public final Clip copy() {
        long offset = this.offset;
        // The 1.0f weight is the new clip's strokeWidth only until the explicit strokeWidth copy
        // below replaces it. The constructor clones weights again, so the copy never shares this
        // clip's array.
        TextVector textVector = new TextVector(
                this.fontName, this.weights, 1.0f);
        long elapsed = this.elapsed;
        Clip clip = new Clip(this.createdAt, this.sequence,
                offset, textVector, elapsed);
        clip.text = this.text;
        clip.alpha = this.alpha;
        clip.rotation = this.rotation;
        clip.strokeWidth = this.strokeWidth;
        clip.priority = this.priority;
        clip.duration = this.duration;
        clip.tag = this.tag;
        clip.scaleX = this.scaleX;
        clip.scaleY = this.scaleY;
        clip.label = this.label;
        clip.pinned = this.pinned;
        // mode is copied by reference, so both clips point to the same TimedKeyTriple object.
        clip.mode = this.mode;
        clip.endTime = this.endTime;
        clip.hidden = this.hidden;
        clip.locked = this.locked;
        clip.enabled = this.enabled;
        clip.visible = this.visible;
        clip.active = this.active;
        clip.startTime = this.startTime;
        clip.ignored = this.ignored;
        clip.stable = this.stable;
        clip.unreadable = this.unreadable;
        clip.retryCount = this.retryCount;
        clip.streakCount = this.streakCount;
        return clip;
    }
}
