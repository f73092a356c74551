package com.taobao.homeai.utils;

/**
 * Identity verification of the signed-in user, done by fetching the user's profile
 * (HomeUserManager.fouceVerify).
 */
public class IdentityVerify {

    /**
     * Hears a verification; onSuccess6 is called once the profile is fetched. A failure is not
     * reported.
     */
    public interface VerifyListener extends HomeUserManager.UserInfoListener {
        void onSuccess6();

        @Override
        default void onSuccess() {
            onSuccess6();
        }

        @Override
        default void onError(String errorMsg) {
        }
    }
}
