/*
 * Writes mapper.apply of each input into the same index of the caller's output array, which must
 * be at least as long as inputs.
 */
package app.support;

import android.support.annotation.NonNull;

public class ArrayMapper {

    public static <T, R> void mapInto(@NonNull T[] inputs, @NonNull R[] outputs, @NonNull Mapper<T,R> mapper) {
        for (int i = 0; i < inputs.length; ++i) {
            outputs[i] = mapper.apply(inputs[i]);
        }
    }
}
