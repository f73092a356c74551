package app.support;

import android.content.Context;

/**
 * Verification code row: a titled field the buyer types the code into.
 */
public class VerificationCodeView extends ContactInputView {

    public VerificationCodeView(Context context) {
        super(context);
    }
}
