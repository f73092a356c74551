/*
 * Reads a whole asset from an AssetManager into a String, a byte array or a direct ByteBuffer. The
 * stream is closed in a finally block, so it is closed even when reading throws.
 */
package app.support;

import android.content.res.AssetManager;
import android.support.annotation.NonNull;

import com.taobao.tixel.io.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AssetReader2 {

    @NonNull
    public static String readText(AssetManager assets, String path) throws IOException {
        InputStream inputStream = assets.open(path);
        try {
            return StreamUtil.readString(inputStream);
        } finally {
            inputStream.close();
        }
    }

    @NonNull
    public static byte[] readBytes(AssetManager assets, String path) throws IOException {
        InputStream inputStream = assets.open(path);
        try {
            return StreamUtil.readBytes(inputStream);
        } finally {
            inputStream.close();
        }
    }

    @NonNull
    public static ByteBuffer readByteBuffer(AssetManager assets, String path) throws IOException {
        byte[] bytes = readBytes(assets, path);
        // A direct buffer of the exact length is filled and then rewound to position 0, so a
        // reader sees every byte from the start. The cast to Buffer makes the call bind to
        // Buffer.position.
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes);
        ((Buffer) buffer).position(0);

        return buffer;
    }
}
