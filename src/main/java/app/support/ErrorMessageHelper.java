/*
 * Builds a user-facing error text from a throwable by mapping it to a unified code and a platform
 * code, then formatting both into a string resource.
 */
package app.support;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.taobao.tixel.api.tracking.ErrorCodeMapper;

public class ErrorMessageHelper {
	@NonNull
	public static String getErrorMessage(
		@NonNull Context context,
		@NonNull Throwable error,
		@StringRes int messageFormat
	) {
		int errorCode = ErrorCodeMapper.getUnifiedErrorCode(error);
		int platformCode = ErrorCodeMapper.getPlatformErrorCode(error);

		Resources res = context.getResources();

		// Two unified codes replace the caller's format with fixed resources. Any other code uses
		// messageFormat as given, which must take the two ints as format arguments.
		switch (errorCode) {
			case 50001:
				messageFormat = 2131758132;
				break;

			case 50003:
				messageFormat = 2131758133;
				break;
		}

		String errorMessage = res.getString(messageFormat, errorCode, platformCode);

		return errorMessage;
	}
}
