/*
 * Stores one cached resource as fragment files named "<start>.raw" under cacheDir, with SpanMeta
 * recording which byte ranges each file holds and SpanCacheDatabaseHelper keeping the index entry.
 * Writers call selectAppendFragment for an offset, then call append repeatedly. Each append writes
 * at the current write fragment's end and advances end and cachedSize, moving on to the following
 * fragment when one fills. read finds the fragment for an offset and reads from its file. Separate
 * read and write handles stay open between calls and are reopened only when the matching dirty
 * flag is set; closeFiles releases both.
 */
package com.taobao.taobaoavsdk.spancache.library.file;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

public class SpanFileGroup extends CacheFile {
    private File readFile;
    private File writeFile;

    private RandomAccessFile readHandle;
    private RandomAccessFile writeHandle;

    private SpanFragment writeFragment;
    private SpanFragment readFragment;
    /**
     * Start offset of the fragment whose file readHandle has open; -1 means none, so the first
     * read always opens a file.
     */
    private long readFragmentStart = -1;

    /**
     * Set when the target fragment may have changed, so the next open closes the current handle
     * and opens the new fragment's file; readDirty plays the same role for reads.
     */
    private boolean writeDirty;
    private boolean readDirty;

    private SpanCacheDatabaseHelper spanIndex;
    private SpanMeta spanMeta;
    private File cacheDir;

    public SpanFileGroup(final File cacheDir, final SpanCacheDatabaseHelper spanIndex, final SpanMeta spanMeta) {
        this.cacheDir = cacheDir;
        this.spanIndex = spanIndex;
        this.spanMeta = spanMeta;
    }

    @Override
    public void purge() {
        // Only calls touchItem on the index for this key; no file is touched here.
        spanIndex.touchItem(spanMeta.key);
    }

    @Override
    public List<CacheFile> siblings() {
        return spanIndex.listCacheFiles(cacheDir.getParentFile());
    }

    @Override
    public long length() {
        // Reports the bytes cached so far, not the resource's total size.
        return spanMeta.cachedSize;
    }

    @Override
    public boolean delete2() {
        // Marks the entry REMOVING before deleting and REMOVED afterwards, then drops the index
        // row; the result is true whatever the individual deletes return.
        spanIndex.updateStatus(spanMeta.key,SpanMetaStatus.REMOVING.getValue());
        readFile = null;
        // Only the subdirectory named by the key is emptied and removed; its files go first
        // because File.delete does not remove a non-empty directory.
        File dir = new File(cacheDir.getAbsolutePath() + "/" + spanMeta.key+ "/");
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        dir.delete();
        spanIndex.updateStatus(spanMeta.key,SpanMetaStatus.REMOVED.getValue());
        spanIndex.removeItem(spanMeta.key);
        return true;
    }

    // 打开文件
    private void openReadFile(SpanFragment fragment){
        // Opens when nothing is open yet, or reopens when read set readDirty; otherwise the
        // current handle is reused. Open failures are only logged.
        boolean needOpen = readFile == null;
        //fragment.start 不相同，则关闭
        boolean needClose = readFile != null  && readDirty;
        readDirty = false;
        if ( needClose){
            try {
                readHandle.close();
            } catch (IOException e) {
            }
            readFile = null;
        }
        if (needOpen || needClose) {
            String fileName=fragment.start+ ".raw";
            readFile = new File(cacheDir, fileName);
            try {
                readHandle = new RandomAccessFile(readFile, "rw");
            }catch (FileNotFoundException e2) {
                Log.e("AVSDK","SpanFileGroup openReadFile " + e2);
            }catch (Exception e2) {
                Log.e("AVSDK","SpanFileGroup openReadFile " + e2);
            }
        }
    }

    // 打开文件
    private void openWriteFile(SpanFragment fragment){
        boolean needOpen = writeFile == null;
        //fragment.start 不相同，则关闭
        boolean needClose = writeFile != null  && writeDirty;
        writeDirty = false;
        if ( needClose){
            try {
                writeHandle.close();
            } catch (IOException e) {
            }
            writeFile = null;
        }
        if (needOpen || needClose) {
            // Each file begins at its fragment's start offset, so a fragment starting at 2097152
            // uses "2097152.raw", opened read-write.
            String fileName=fragment.start + ".raw";
            writeFile = new File(cacheDir, fileName);
            try {
                writeHandle = new RandomAccessFile(writeFile, "rw");
            }catch (FileNotFoundException e2) {
                Log.e("AVSDK","SpanFileGroup openWriteFile " + e2);
            }catch (Exception e2) {
                Log.e("AVSDK","SpanFileGroup openWriteFile " + e2);
            }
        }

    }

    public void closeFiles() {
        try {
            if (readHandle != null) {
                readHandle.close();
            }

            if (writeHandle != null) {
                writeHandle.close();
            }
        } catch (IOException e) {
        }
    }



    public boolean selectAppendFragment(int start){
        // Forces the next append to reopen the write file, since the selected fragment may differ
        // from the open one; getFragment may also split fragments as a side effect.
        writeDirty = true;
        writeFragment = spanMeta.getFragment(start);
        assert(writeFragment != null);

        return true;
    }

    /**
     * @param buffer 数据
     * @param len 数据长度
     * @return true 添加成功，false 没有可写的Fragment
     */
    public boolean append(final byte[] buffer, final int len) {
        assert(writeFragment != null);
        if (writeFragment == null){
            return false;
        }
        // Writes at most the fragment's remaining space, e.g. limit 100, end 90 and len 30 write
        // only 10 bytes in this call.
        int count = writeFragment.getRemaining();
        count = (count > len) ? len : count;

        if (count == 0) {
            // 此Fragment已经写完， 尝试创建一个新的Fragment
            writeDirty = true;
            // When the fragment is full, moves to the fragment that begins at its limit and uses
            // that fragment's remaining space instead.
            writeFragment = spanMeta.getFragment(writeFragment.limit);
            count = writeFragment.getRemaining();
            count = (count > len) ? len : count;
        }

        openWriteFile(writeFragment);
        try {
            // The position inside the file is end - start, because each file's first byte is its
            // fragment's start offset.
            writeHandle.seek(writeFragment.end - writeFragment.start);
            writeHandle.write(buffer, 0, count);
        } catch (IOException e1) {
            Log.e("AVSDK","SpanFileGroup append " + e1);
            return false;
        }catch (Exception e2) {
            Log.e("AVSDK","SpanFileGroup append " + e2);
            return false;
        }
        // Sizes advance only after the write succeeded.
        spanMeta.cachedSize += count;
        writeFragment.end += count;
        return true;
    }

    // 从缓存文件中读取 offset 处的数据
    public int read(final byte[] dst, final int offset, final int len) {
        // 读取完成了
        if (offset >= spanMeta.totalSize){
            return -1;
        }

        // getFragment may split the metadata here too, so a read can change the fragment list.
        readFragment = spanMeta.getFragment(offset);
        // Reopens only when the offset falls in a different fragment from the previous read.
        if (readFragment.start != readFragmentStart) {
            readDirty = true;
            openReadFile(readFragment);
            readFragmentStart = readFragment.start;
        }

        // Only the written part up to end is readable, e.g. start 0, end 500, offset 200 and len
        // 1024 read 300 bytes; an offset equal to end returns -1, the same as end of data.
        int count = readFragment.end - offset;
        if (count == 0) {
            // 已经读完了
            return -1;
        }

        count = (count > len) ? len : count;
        int bytesRead = 0;
        try {
            readHandle.seek(offset  - readFragment.start);
            bytesRead = readHandle.read(dst, 0, count);
        } catch (IOException e1) {
            Log.e("AVSDK","SpanFileGroup read " + e1);
            bytesRead = -1;
        }catch (Exception e2) {
            Log.e("AVSDK","SpanFileGroup read " + e2);
            bytesRead = -1;
        }

        // -1 if seek or read threw.
        return bytesRead;
    }
}
