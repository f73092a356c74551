/*
 * Derives a pixel size by dividing the screen width by the component's "aspectRatio" field; a null
 * component gives -1 and a null context a width of 0.
 */
package app.support;

import android.content.Context;

import com.taobao.android.ultron.common.model.IDMComponent;

public class ImageSizeUtils {

    /**
     * 根据主图组件的fields的aspectRatio字段，用屏幕宽度除以宽高比，返回转化整型后的结果
     */

    public static int computeWidth(IDMComponent mainPic, Context context){
        if (mainPic == null ){
            return -1;
        }
        String ratioString = "1.0";

            ratioString = mainPic.getFields().getString("aspectRatio");



        float ratio = 1.0f;
        try {
            // A missing or non-numeric ratio makes valueOf throw and leaves 1.0, so the full width
            // returns; width 1080 with ratio "1.5" gives 720.
            ratio = Float.valueOf(ratioString);
        } catch (Exception e) {
        }
        return (int) (getScreenWidth(context) / ratio);
    }

    public static int getScreenWidth(Context context){
        if (context == null){
            return 0;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }


}
