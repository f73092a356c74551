package app.support;

import android.support.annotation.Nullable;

/**
 * <p>
 * 检查方法参数
 * </p>
 */
public final class Preconditions {

    /**
     * <p>
     * 检查指定值不能为null,否则抛出 {@link NullPointerException}
     * </p>
     *
     * @param reference
     *            需要校验为非空的值
     * @param errorMessage
     *            错误信息
     * @return 非空值
     * @throws NullPointerException
     *             当值为null时
     */
    public static <T> T requireNonNull(T reference, @Nullable Object errorMessage) {
        if (reference == null) {
            // A null errorMessage produces the message "null", because String.valueOf is used.
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

}
