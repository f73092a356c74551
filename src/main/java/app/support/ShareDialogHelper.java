package app.support;

import com.taobao.share.taopassword.genpassword.model.TaoPasswordShareType;

/**
 * The share dialogs' shared types.
 */
public class ShareDialogHelper {

    /** What the share password dialog tells its caller. */
    public interface ShareDialogListener {

        void onFail(String message);

        void onShareClick(TaoPasswordShareType shareType);

        void onCopyClick(String text);

        void onCopied(String text);
    }
}
