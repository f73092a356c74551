/*
 * Copies a float array, or a slice of it, into a new direct byte buffer in native byte order.
 */
package app.support;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class FloatBufferUtils {

	public static ByteBuffer toDirectBuffer(float[] array) {
		return toDirectBuffer(array, array.length);
	}

	public static ByteBuffer toDirectBuffer(float[] array, int length) {
		return toDirectBuffer(array, 0, length);
	}

	public static ByteBuffer toDirectBuffer(
			float[] array,
			int offset,
			int size
		) {
		ByteBuffer buffer = ByteBuffer.allocateDirect(Float.BYTES * size);
		buffer.order(ByteOrder.nativeOrder());

		// Writing through the float view leaves the byte buffer's own position at 0, so it comes
		// back ready to read; a size of 3 allocates 12 bytes.
		FloatBuffer view = buffer.asFloatBuffer();
		view.put(array, offset, size);

		return buffer;
	}
}
