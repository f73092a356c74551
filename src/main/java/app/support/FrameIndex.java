/*
 * Records where each frame sits in one concatenated data file, as an ordered list of byte offset
 * and length pairs, together with the frame width and height. Entries are appended in frame order
 * and looked up by position. Appends either place a frame directly after the previous one by size,
 * or at an explicit offset. A count field kept beside the list is changed only by the size-only
 * append and by setCount.
 */
package app.support;

import java.util.ArrayList;
import java.util.List;

/**
 * 帧偏移信息，可用于取帧
 *
 */
public class FrameIndex {

    /**
     * Counter kept apart from entries.size(); addEntry(long, long) does not touch it, so getCount
     * and size can differ.
     */
    private long entryCount = 0;
    /**
     * Byte position where the next size-only entry starts.
     */
    private long currentOffset = 0;
    private List<FrameIndexEntry> entries = new ArrayList<FrameIndexEntry>();

    private int width;
    private int height;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Appends a frame directly after the previous one: sizes 100 then 50 give offsets 0 and 100,
     * leaving currentOffset at 150 and entryCount at 2.
     */
    public void addEntry(int size) {
        FrameIndexEntry entry = new FrameIndexEntry();
        entry.offset = currentOffset;
        entry.size = size;
        entries.add(entry);

        // update offset
        currentOffset += entry.size;
        entryCount += 1;
    }

    /**
     * Appends at a caller-given offset and moves currentOffset to offset plus size, so a later
     * size-only append continues after this frame; entryCount is left unchanged.
     */
    public void addEntry(long offset, long size) {
        FrameIndexEntry entry = new FrameIndexEntry();
        entry.offset = offset;
        entry.size = size;

        entries.add(entry);
        currentOffset = offset + size;
    }

    /**
     * 获取帧偏移信息
     * @param frameIndex  帧序号
     * @return 帧偏移信息，越界时返回null
     */
    public FrameIndexEntry getEntry(int frameIndex) {
        // Negative and too-large indexes return null instead of throwing
        // IndexOutOfBoundsException.
        if (entries.size() > frameIndex && frameIndex >= 0) {
            return entries.get(frameIndex);
        }

        return null;
    }

    /**
     * @return 帧数量
     */
    public int size() {
        return entries.size();
    }

    /**
     * @return 资源宽度
     */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * 获得帧数总数
     */
    public long getCount() {
        return entryCount;
    }

    public void setCount(long count) {
        entryCount = count;
    }

    /**
     * 帧偏移信息
     */
    public static class FrameIndexEntry {
        public long offset;
        public long size; // size of frame in byte
    }
}
