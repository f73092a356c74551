/*
 * Asks the device, through reflection on a platform class that may not exist, whether its screen
 * has a notch, and reports false on any failure.
 */
package app.support;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class DisplayCutUtil {
    private static final String TAG = "DetailSupportDisplayCut";
    public static final int ROUNDED_IN_SCREEN_VIVO = 0x00000008;
    public static final int NOTCH_IN_SCREEN_VIVO = 0x00000020;

    public static boolean hasNotchInScreenForVivo(Context paramContext){
        boolean ret = false;
        Class loadClass;
        Method feature;
        try {
            // Loading through the context's class loader and looking the method up by name lets
            // this compile without the class; a missing class or method lands in the matching
            // catch.
            loadClass = paramContext.getClassLoader().loadClass("android.util.FtFeature");
            feature = loadClass.getMethod("isFeatureSupport",new Class[]{int.class});
            // The method is static, so the receiver passed to invoke is ignored; a null result
            // fails the unboxing cast and is caught below.
            ret = (boolean)feature.invoke(loadClass,new Object[]{NOTCH_IN_SCREEN_VIVO});
        }catch (ClassNotFoundException e) {
            Log.e(TAG, "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e){
            Log.e(TAG, "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e){
            Log.e(TAG, "hasNotchInScreen Exception");
        } finally {
            // Returning from finally discards any throwable still pending, so callers only ever
            // see true or false.
            return ret;
        }
    }
}
