package unnamed;

import android.os.Parcel;
import android.util.SparseIntArray;

/**
 * 基于 Parcel 的分段读写游标。
 * <p>
 * 每节以 {@code [size:4][field:4]} 开头，size 为从本节起点到下一节起点的长度。
 * 读取时用单调指针按节跳转。
 */
public final class ParcelSectionCursor extends ParcelCursorBase {
    public final Parcel parcel;
    public final int startPosition;
    public final int endPosition;
    // 单调读取位置：跳过的节不会被回读
    public int readPosition;
    public final String indent;
    public final SparseIntArray offsetIndex = new SparseIntArray();
    /**
     * -1 means no section is open; the >= 0 test requires keys to be non-negative.
     */
    public int openKey = -1;

    /**
     * -1 until the first header is read.
     */
    public int currentKey = -1;

    /**
     * 为给定 Parcel 创建顶层游标，从其 dataPosition 读到 dataSize。
     */
    public ParcelSectionCursor(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "",
                new KeyCache(), new KeyCache(), new KeyCache());
    }

    public ParcelSectionCursor(Parcel parcel, int startPosition, int endPosition, String indent, KeyCache fieldPresentCache, KeyCache fieldNumCache, KeyCache skipCache) {
        super(fieldPresentCache, fieldNumCache, skipCache);
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.readPosition = startPosition;
        this.indent = indent;
    }

    /**
     * 创建以 {@code parcel.dataPosition()} 为起点的子游标。结束位置取父游标当前读取位置；
     * 父游标尚未读取时取父游标的结束位置。
     */
    @Override
    public final ParcelSectionCursor slice() {
        int sliceStart = parcel.dataPosition();
        // For example, a parent with start 0 and end 200 that has read up to 80 gives a slice
        // ending at 80; an unread parent gives one ending at 200.
        int parentEnd = this.readPosition == this.startPosition ? this.endPosition : this.readPosition;
        return new ParcelSectionCursor(parcel, sliceStart, parentEnd,
                CameraStateUtils.appendTwo(new StringBuilder(), indent, "  "), this.first, this.second, this.third);
    }

    /**
     * 单调扫描直到当前字段号等于 key、按字符串比较已越过 key，或 readPosition 到达 endPosition。
     */
    @Override
    public final boolean seekKey(int key) {
        // Keys are compared as decimal strings, so sections must be written in that order. For
        // example, "10" sorts before "9", so after key 9 a seek for 10 returns false.
        while (readPosition < endPosition) {
            // A repeated seek for the key just found returns at once without moving.
            if (currentKey == key) return true;
            if (String.valueOf(currentKey).compareTo(String.valueOf(key)) > 0) return false;
            parcel.setDataPosition(readPosition);
            int fieldSize = parcel.readInt();
            currentKey = parcel.readInt();
            // The size counts from the section start, header included, so this lands on the next
            // header. A size of 0 was never backfilled and marks the last section, which runs to the end.
            readPosition = fieldSize == 0 ? endPosition : readPosition + fieldSize;
        }
        return currentKey == key;
    }

    /**
     * 开始一个新节：回填上一节的 size，再写入占位 size 与字段号。
     */
    @Override
    public final void beginSection(int key) {
        // 关闭前一个节：size = 当前位置 - 节起始
        if (openKey >= 0) {
            // Backfills the previous size. For example, a section opened at 100 with the position
            // now at 140 gets 40 written at 100, and writing resumes at 140.
            int sectionStart = offsetIndex.get(openKey);
            int currentPos = parcel.dataPosition();
            parcel.setDataPosition(sectionStart);
            parcel.writeInt(currentPos - sectionStart);
            parcel.setDataPosition(currentPos);
        }
        // 开启新节
        openKey = key;
        // Reusing a key overwrites its recorded start offset.
        offsetIndex.put(key, parcel.dataPosition());
        // The zero size stays until the next beginSection backfills it; this method never closes
        // the last section.
        parcel.writeInt(0);
        parcel.writeInt(key);
    }

}
