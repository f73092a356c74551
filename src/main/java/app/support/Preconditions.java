/*
 * Static argument checks that throw with String.valueOf(errorMessage) as the message, so a null
 * message becomes "null". checkArgument and checkNotEmptyText throw IllegalArgumentException,
 * checkNotNull and requireNonNull throw NullPointerException, and the reference-taking ones return
 * their input so they can be used inline. All but requireNonNull first forward to the $ipChange
 * hook when it is set.
 */
package app.support;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * <p>
 * 检查方法参数
 * </p>
 */
public class Preconditions {

    public static transient volatile IpChange $ipChange;

    public Preconditions() {
    }

    /**
     * Throws only when expression is false; true returns with no effect.
     */
    public static void checkArgument(boolean expression, Object errorMessage) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(ZLjava/lang/Object;)V", new Object[]{new Boolean(expression), errorMessage});
        } else {
            if (!expression) {
                throw new IllegalArgumentException(String.valueOf(errorMessage));
            }
        }
    }

    /**
     * Same check as requireNonNull, except that this one goes through the $ipChange hook first.
     */
    @NonNull
    public static <T> T checkNotNull(T reference, Object errorMessage) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (T) ipChange.ipc$dispatch("a.(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{reference, errorMessage});
        } else {
            if (reference == null) {
                throw new NullPointerException(String.valueOf(errorMessage));
            } else {
                return reference;
            }
        }
    }

    /**
     * TextUtils.isEmpty treats null and zero length as empty, so a string of spaces still passes.
     */
    @NonNull
    public static <T extends CharSequence> T checkNotEmptyText(T string, Object errorMessage) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (T) ipChange.ipc$dispatch("a.(Ljava/lang/CharSequence;Ljava/lang/Object;)Ljava/lang/CharSequence;", new Object[]{string, errorMessage});
        } else {
            if (TextUtils.isEmpty(string)) {
                throw new IllegalArgumentException(String.valueOf(errorMessage));
            } else {
                return string;
            }
        }
    }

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
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
