/*
 * Static helpers for the component tree and its JSON: reading asset and response bytes into
 * fastjson objects, walking up to the root, matching components by alias, locator, child type or
 * missing position, and styling views. No state is kept; each lookup returns false or null for a
 * null input component instead of throwing.
 */
package app.support;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class ComponentUtils {


    /**
     * Any exception, whether a missing asset, an unreadable stream or malformed JSON, is printed
     * and yields null.
     */
    public static JSONObject readAssetJson(Context context,String assetPath){
        try{
            AssetManager am = context.getAssets();
            InputStream is = am.open(assetPath);
            return JSON.parseObject(readStream(is));
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The "\A" delimiter matches only at the start of input, so the single token is the whole
     * stream; an empty stream has no token and gives null. The stream is closed here, so callers
     * must not reuse it.
     */
    public static String readStream(InputStream is) {
        String str = null;
        try{
            java.util.Scanner s = new java.util.Scanner(is, "UTF-8").useDelimiter("\\A");
            str = s.hasNext() ? s.next() : null;
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * Recurses through getParent; a component without a parent is its own root.
     */
    public static IDMComponent getRootComponent(IDMComponent component){
        if (component == null){
            return null;
        }
        if (component.getParent() != null){
            return getRootComponent(component.getParent());
        }
        return component;
    }


    /**
     * Null components never match, but two that both lack an alias do, since
     * TextUtils.equals(null, null) is true.
     */
    public static boolean isSameAlias(IDMComponent c1,IDMComponent c2){
        if (c1 == null || c2 == null){
            return false;
        }
        String alias1 = c1.getFields().getString("alias");
        String alias2 = c2.getFields().getString("alias");
        return TextUtils.equals(alias1, alias2);
    }

    /**
     * A null target never matches, even a component with no locator.
     */
    public static boolean hasLocator(String targetLocator,IDMComponent component){
        if (component == null || targetLocator == null  || component.getFields() == null){
            return false;
        }
        String locator = component.getFields().getString("locator");
        return TextUtils.equals(locator,targetLocator);
    }

    /**
     * Returns the first non-null child whose type equals either holder constant, or null when none
     * does; findSlideChild works the same with two other holder constants.
     */
    public static IDMComponent findMediaChild(IDMComponent mainPicComponent){
        if (mainPicComponent == null){return null;}
        for(IDMComponent meidaComponent : mainPicComponent.getChildren()){
            if (meidaComponent != null && (
                    com.taobao.android.detail.mainpic.holder.MainPicVideoViewHolder.b.equals(meidaComponent.getType())
                            ||
                            com.taobao.android.detail.mainpic.holder.MainPicImageViewHolder.a.equals(meidaComponent.getType())
            )){
                return meidaComponent;
            }
        }
        return null;
    }

    public static IDMComponent findSlideChild(IDMComponent mainPicComponent){
        if (mainPicComponent == null){return null;}
        for(IDMComponent meidaComponent : mainPicComponent.getChildren()){
            if (meidaComponent != null && (
                    com.taobao.android.detail.mainpic.holder.SliderViewHolder.a.equals(meidaComponent.getType())
                            ||
                            com.taobao.android.detail.mainpic.holder.PicGalleryViewHolder.a.equals(meidaComponent.getType())
            )){
                return meidaComponent;
            }
        }
        return null;
    }

    /**
     * True as soon as one non-null child has a null or empty position; a null parent or child list
     * gives false.
     */
    public static boolean hasChildWithoutPosition(IDMComponent parent) {
        if (parent == null || parent.getChildren() == null) {
            return false;
        }

        for (IDMComponent child : parent.getChildren()) {
            if (child != null && TextUtils.isEmpty(child.getPosition())) {
                return true;
            }

        }

        return false;
    }

    /**
     * Styles view with an Ultron module's style of one view part; keepBackground leaves the view's
     * background as it is.
     */
    public static void applyStyle(View view, JSONObject style, boolean keepBackground) {
        Map<String, Object> values = style;
        // Copying first keeps backgroundColor in the caller's JSONObject; a null style is passed
        // through as is.
        if (keepBackground && style != null) {
            values = new HashMap<>(style);
            values.remove("backgroundColor");
        }
        ExposureTracker.applyStyle(view, values);
    }

   public static JSONObject parseResponse(MtopResponse response){
        if (response == null) {
            return null;
        }
        JSONObject mtopResponse = null;
        try {
            // Bytes are decoded with the platform default charset; any Throwable, including from a
            // null body, is swallowed and gives null.
            mtopResponse=JSON.parseObject(new String(response.getBytedata()));
        }catch(Throwable e){}
        return  mtopResponse;

    }
}
