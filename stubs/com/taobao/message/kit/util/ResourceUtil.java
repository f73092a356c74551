// Stand-in for the message SDK's resource helper: a drawable of the app by its name, a string by its id.
package com.taobao.message.kit.util;

import android.graphics.drawable.Drawable;

public class ResourceUtil {
    /** The app's drawable with that name; null when there is none. */
    public static Drawable getDrawableResourceByName(String name) {
        int id = Env.getApplication().getResources().getIdentifier(name, "drawable", Env.getApplication().getPackageName());
        return id == 0 ? null : Env.getApplication().getResources().getDrawable(id);
    }

    public static String getStringResourceById(int id) {
        return Env.getApplication().getString(id);
    }
}
