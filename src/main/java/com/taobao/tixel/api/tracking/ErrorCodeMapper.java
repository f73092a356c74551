/*
 * Turns media errors into the unified codes listed in the class comment, and into raw platform
 * codes for tracking. Both mappers first peel one RuntimeException layer and one
 * MediaPipelineException layer, then test the exception type. getUnifiedErrorCode then falls back
 * to matching the message of a plain IOException, and finally to 50000.
 */
package com.taobao.tixel.api.tracking;

import android.media.MediaCodec;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.tixel.api.exception.PlatformIOException;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 *
 * | Error Code | Error String
 * |     20004 | 解码器无法承载
 * |     50000 | 未知错误
 * |     50001 | 存储空间不足
 * |     50003 | 资产不存在
 */
public class ErrorCodeMapper {

    /**
     * Message fragments that matchErrorMessage looks for inside plain IOException messages.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static final String MESSAGE_MEDIA_EXTRACTOR_ERROR = "Failed to instantiate extractor";

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static final String MESSAGE_MEDIA_PLAYER_SET_DATA_SOURCE = "setDataSource failed:";

    @UnifiedErrorCode
    public static int getUnifiedErrorCode(Throwable error) {
        if (error instanceof RuntimeException) {
            // unwrap the cause of a RuntimeException
            Throwable cause = error.getCause();
            // Only a non-null cause replaces the error, and only one level is peeled.
            if (null != cause) {
                error = cause;
            }
        }

        // If the pipeline exception has no cause, error becomes null, no later instanceof test
        // matches, and the result is 50000.
        if (error instanceof MediaPipelineException) {
            error = error.getCause();
        }

        if (error instanceof IOException) {
            if (error instanceof FileNotFoundException) {
                return 50003;
            }

            // PlatformIOException carries an errno
            if (error instanceof PlatformIOException) {
                PlatformIOException cause = (PlatformIOException) error;
                int errno = cause.code;
                // The errno may arrive negated; for example, both -2 and 2 reach case 2 and return
                // 50003.
                if (errno < 0) {
                    errno = -errno;
                }

                switch (errno) {
                    case 2:
                        return 50003;

                    case 28:
                        return 50001;

                    default:
                        return 50000;
                }
            }

            // check the message
            String message = error.getMessage();
            if (null != message) {
                return matchErrorMessage(error, message);
            }
        }

        // MediaCodec.CodecException exists from API 21, so this check is guarded by the SDK level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (error instanceof MediaCodec.CodecException) {
                return 20004;
            }
        }

        return 50000;
    }

    @UnifiedErrorCode
    private static int matchErrorMessage(@NonNull Throwable error, @NonNull String message) {
        Class<?> errorClazz = error.getClass();
        // Compares the exact class, so IOException subclasses that reach this method fall through
        // to 50000.
        if (IOException.class == errorClazz) {
            if (message.contains(MESSAGE_MEDIA_EXTRACTOR_ERROR)) {
                return 50003;
            }

            if (message.contains(MESSAGE_MEDIA_PLAYER_SET_DATA_SOURCE)) {
                return 50003;
            }
        }

        return 50000;
    }

     public static int getPlatformErrorCode(Throwable error) {
        if (error instanceof RuntimeException) {
            // unwrap the cause of a RuntimeException
            Throwable cause = error.getCause();
            if (null != cause) {
                error = cause;
            }
        }

        if (error instanceof MediaPipelineException) {
            error = error.getCause();
        }

        // The errno is returned as stored, without the sign fix-up that getUnifiedErrorCode
        // applies.
        if (error instanceof PlatformIOException) {
            PlatformIOException cause = (PlatformIOException) error;
            return cause.code;
        }

        // CodecException.getErrorCode needs API 23, so on older releases a codec error yields 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (error instanceof MediaCodec.CodecException) {
                return ((MediaCodec.CodecException)error).getErrorCode();
            }
        }

        return 0;
    }

    public static String getErrorMessage(@Nullable Throwable error) {
        // A null error gives an empty string, but a non-null error can still return null from
        // getMessage.
        return null != error ? error.getMessage() : "";
    }
}
