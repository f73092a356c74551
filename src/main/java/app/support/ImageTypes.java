/*
 * Classifies MIME type strings by a case-insensitive substring match; null or empty strings match
 * nothing.
 */
package app.support;

import android.text.TextUtils;

public class ImageTypes {
    public static String[] imageExtensions = {
            "png","jpeg"
    };

    public static String gifExtension = "gif";

    public static boolean isStaticImage(String mime){
        if(TextUtils.isEmpty(mime)){
            return false;
        }
        for(String ext : imageExtensions){
            // This is a substring test: "image/JPEG" matches through "jpeg", but "image/jpg"
            // matches neither entry.
            if(mime.toLowerCase().contains(ext)){
                return true;
            }
        }
        return false;
    }

    public static boolean isGif(String mime){
        if(TextUtils.isEmpty(mime)){
            return false;
        }
        if(mime.toLowerCase().contains(gifExtension)){
            return true;
        }
        return false;
    }
}
