package app.support;

import android.support.annotation.NonNull;

public class UserIdProviders {
    /**
     * Uses the login user id when the login library is available, an empty id otherwise.
     */
    @NonNull
    public static Labeled createUserIdProvider() {
        // Catching Throwable covers NoClassDefFoundError when the login library is absent; the
        // fallback is an empty id.
        try{
            return new LoginUserIdProvider();
        }catch(Throwable e){

        }
        return new FixedUserIdProvider("");
    }
}
