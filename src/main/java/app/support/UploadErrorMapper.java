/*
 * Maps an upload failure to a string resource: the network-failure message when the cause is
 * recognized as a network error, and the general failure message otherwise.
 */
package app.support;

import android.support.annotation.StringRes;

import com.taobao.taopai.business.module.upload.UploaderTaskException;
import com.taobao.taopai.business.request.DataServiceException;

public class UploadErrorMapper {
    @StringRes
    public static int getErrorMessageRes(Throwable cause) {
        if (isNetworkFailure(cause)) {
            return R.string.taopai_upload_failure_network;
        } else {
            return R.string.taopai_upload_failure_general;
        }
    }

    private static boolean isNetworkFailure(Throwable cause) {
        if(cause instanceof UploaderTaskException) {
            UploaderTaskException uploaderTaskException = (UploaderTaskException) cause;
            // An uploader exception counts as a network failure only when its error exists and its
            // a and b fields equal the strings "100" and "0" exactly.
            if(uploaderTaskException.error !=null&&"100".equals(uploaderTaskException.error.a)&&"0".equals(uploaderTaskException.error.b)){
                return true;
            }
        }else if(cause instanceof DataServiceException){
            DataServiceException dataServiceException = (DataServiceException) cause;
            // A data service exception counts as a network failure when its response reports a
            // network error.
            if(dataServiceException.response!=null&&dataServiceException.response.isNetworkError()){
                return true;
            }
        }
        // Any other type, including null or a wrapped cause, is treated as a general failure,
        // because causes are not unwrapped.
        return false;
    }
}
