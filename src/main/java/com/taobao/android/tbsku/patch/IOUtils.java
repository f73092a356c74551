/*
 * Reads a whole file or stream into a byte array, and provides a Writer that gathers text in
 * memory. File reads first go through openFileInputStream, which checks the file before opening
 * it. The data then passes through copyStreamAsInt, copyStreamAsLong and copyStreamWithBuffer,
 * which copy it in 4096-byte chunks into a ByteArrayOutputStream, and the file stream is closed
 * through closeInputStreamQuietly. Every method first checks the shared static $ipChange hook;
 * when the hook is set, the method hands its call and arguments to ipc$dispatch under a descriptor
 * string instead of running its own body.
 */
package com.taobao.android.tbsku.patch;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public class IOUtils {
    /**
     * Hook read by each static method of IOUtils; while it is null, the local bodies run.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Collects every written character in one StringBuilder, and toString returns all text written
     * so far. close and flush do nothing to the text, so the writer can still be read and written
     * after close. Inherited Writer methods such as write(int) reach the builder through
     * write(char[], int, int).
     */
    public static class StringBuilderWriter extends Writer implements Serializable {
        public static transient volatile IpChange $ipChange;
        private final StringBuilder builder = new StringBuilder();

        public StringBuilderWriter() {
        }

        public Writer append(char c) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Writer) ipChange.ipc$dispatch("append.(C)Ljava/io/Writer;", new Object[]{this, Character.valueOf(c)});
            }
            this.builder.append(c);
            return this;
        }

        public Writer append(CharSequence csq) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Writer) ipChange.ipc$dispatch("append.(Ljava/lang/CharSequence;)Ljava/io/Writer;", new Object[]{this, csq});
            }
            // Unlike the write methods, this does not skip a null csq: StringBuilder appends the
            // four characters "null".
            this.builder.append(csq);
            return this;
        }

        public Writer append(CharSequence csq, int start, int end) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Writer) ipChange.ipc$dispatch("append.(Ljava/lang/CharSequence;II)Ljava/io/Writer;", new Object[]{this, csq, Integer.valueOf(start), Integer.valueOf(end)});
            }
            // Indices follow StringBuilder.append: start is inclusive and end is exclusive, so
            // start 2 and end 5 on "abcdef" appends "cde". Bad bounds throw
            // IndexOutOfBoundsException.
            this.builder.append(csq, start, end);
            return this;
        }

        public void close() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("close.()V", new Object[]{this});
            }
        }

        public void flush() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("flush.()V", new Object[]{this});
            }
        }

        public void write(String str) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("write.(Ljava/lang/String;)V", new Object[]{this, str});
            } else if (str != null) {
                this.builder.append(str);
            }
        }

        public void write(char[] cbuf, int off, int len) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("write.([CII)V", new Object[]{this, cbuf, Integer.valueOf(off), Integer.valueOf(len)});
            } else if (cbuf != null) {
                this.builder.append(cbuf, off, len);
            }
        }

        public String toString() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (String) ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
            }
            return this.builder.toString();
        }

        /**
         * There are no method names to route, so every call ends in an InstantReloadException that
         * carries the requested name and its hash.
         */
        public static Object ipc$super(StringBuilderWriter writer, String str, Object... objArr) {
            try {
                str.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        str, Integer.valueOf(str.hashCode()), "com/taobao/android/tbsku/patch/IOUtils$StringBuilderWriter"));
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        // Rethrows any throwable without declaring it.
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            // The unchecked cast to T lets a checked throwable pass without a throws clause. The
            // RuntimeException return type lets the caller write throw rethrow$(...), so the
            // compiler sees the method end.
            throw (T) thrown;
        }
    }

    /**
     * Fails before reading anything when the file is missing, is a directory or cannot be read.
     * Otherwise the whole file is held in memory and returned as one array.
     */
    public static byte[] readFileToByteArray(File file) throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (byte[]) ipChange.ipc$dispatch("a.(Ljava/io/File;)[B", new Object[]{file});
        }
        // Starts as null so the finally block still runs when openFileInputStream throws;
        // closeQuietly ignores null.
        FileInputStream fis = null;
        try {
            fis = openFileInputStream(file);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            copyStreamAsInt(fis, bo);
            return bo.toByteArray();
        } finally {
            closeInputStreamQuietly(fis);
        }
    }

    /**
     * Reads until the stream reports end of data but does not close it, so the caller keeps
     * ownership of is.
     */
    public static byte[] readInputStreamToBytes(InputStream is) throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (byte[]) ipChange.ipc$dispatch("a.(Ljava/io/InputStream;)[B", new Object[]{is});
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        copyStreamAsInt(is, bo);
        return bo.toByteArray();
    }

    // Returns -1 when the copied byte count does not fit into an int.
    private static int copyStreamAsInt(InputStream input, OutputStream output) throws IOException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("a.(Ljava/io/InputStream;Ljava/io/OutputStream;)I", new Object[]{input, output})).intValue();
        }
        long count = copyStreamAsLong(input, output);
        // Example: a copy of 3,000,000,000 bytes exceeds 2147483647 and gives -1, while a copy of
        // 4096 bytes gives 4096.
        return count > 2147483647L ? -1 : (int) count;
    }

    private static long copyStreamAsLong(InputStream input, OutputStream output) throws IOException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("b.(Ljava/io/InputStream;Ljava/io/OutputStream;)J", new Object[]{input, output})).longValue();
        }
        return copyStreamWithBuffer(input, output, new byte[4096]);
    }

    /**
     * Loops until read returns -1 and writes only the n bytes each read filled. A final partial
     * chunk of 100 bytes therefore writes buffer[0..100), not leftover bytes from earlier reads,
     * and a read of 0 writes nothing and continues. The count is a long, so totals above 2 GB do
     * not wrap.
     */
    private static long copyStreamWithBuffer(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("a.(Ljava/io/InputStream;Ljava/io/OutputStream;[B)J", new Object[]{input, output, buffer})).longValue();
        }
        long count = 0;
        while (true) {
            int read = input.read(buffer);
            int n = read;
            if (-1 == read) {
                return count;
            }
            output.write(buffer, 0, n);
            count += (long) n;
        }
    }

    private static FileInputStream openFileInputStream(File file) throws IOException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (FileInputStream) ipChange.ipc$dispatch("b.(Ljava/io/File;)Ljava/io/FileInputStream;", new Object[]{file});
        }
        // The checks run in this order. A missing path gives FileNotFoundException, while a
        // directory or an unreadable file gives a plain IOException, and each message names the
        // file.
        if (!file.exists()) {
            throw new FileNotFoundException("File '" + file + "' does not exist");
        } else if (file.isDirectory()) {
            throw new IOException("File '" + file + "' exists but is a directory");
        } else if (file.canRead()) {
            return new FileInputStream(file);
        } else {
            throw new IOException("File '" + file + "' cannot be read");
        }
    }

    /**
     * Widens the stream to Closeable and delegates, so it keeps the same null handling and the
     * same swallowing of errors.
     */
    public static void closeInputStreamQuietly(InputStream input) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("b.(Ljava/io/InputStream;)V", new Object[]{input});
            return;
        }
        closeQuietly((Closeable) input);
    }

    /**
     * Ignores null and drops any Throwable thrown by close, including errors, so cleanup in a
     * finally block never replaces an exception already in flight.
     */
    public static void closeQuietly(Closeable closeable) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("a.(Ljava/io/Closeable;)V", new Object[]{closeable});
        } else if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable th) {
            }
        }
    }
}
