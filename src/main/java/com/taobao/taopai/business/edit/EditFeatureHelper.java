/*
 * Decides which edit-page feature tabs appear and in what order, builds the fragment for a feature
 * key, gives its title and finds its position. An editor mode (cut, filter or music) yields a
 * single-feature list. Otherwise a base list, chosen by the template-scene flag, is trimmed by the
 * params' feature bit and off flags. Keys are plain strings compared by equality, so feature
 * lists, fragment creation and titles must all use the same constants.
 */
package com.taobao.taopai.business.edit;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.taopai.business.TPEditVideoActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 编辑页面 功能Fragment，包含配置的功能项
 */

public class EditFeatureHelper {

    public static final String FILTER = "filter";
    public static final String MUSIC = "music";
    public static final String EFFECT = "effect";
    public static final String FONT = "font";
    public static final String CUT = "cut";

    public static final String VALUE_EDIT_TYPE_MUSIC = "music";
    public static final String VALUE_EDIT_TYPE_FILTER = "filter";
    public static final String VALUE_EDIT_TYPE_BEAUTY = "beauty";
    public static final String VALUE_EDIT_TYPE_CLIP = "clip";
    public static final String VALUE_EDIT_TYPE_PREVIEW = "preview";

    public EditFeatureHelper() {

    }

    /**
     * An editor mode takes priority over the scene and all off flags. Each call returns a new
     * mutable list that keeps the base order. For example, the general scene with bit 2048 unset
     * and music off gives [cut, effect, font].
     */
    public ArrayList<String> getEditFeatures(@NonNull TaopaiParams taopaiParams) {
        ArrayList<String> features = getEditModeFeatures(taopaiParams);
        if (features != null) {
            return features;
        }

        // The template scene never offers cut or effect, whatever the flags.
        if (taopaiParams.isQianniuTemplateScene()) {
            String tempArray[] = new String[]{FONT,FILTER,MUSIC};
            features = new ArrayList<>(Arrays.asList(tempArray));
        } else {
            // 编辑通用配置功能项
            String tempArray[] = new String[]{CUT,MUSIC,EFFECT,FILTER,FONT};
            features = new ArrayList<>(Arrays.asList(tempArray));
        }
        // remove filter feature
        if (!taopaiParams.hasFeatureBit(2048)) {
            // Filter stays only when feature bit 2048 is set; removing a key that is absent leaves
            // the list unchanged.
            features.remove(FILTER);
        }

        if (taopaiParams.isMusicOff()) {
            features.remove(MUSIC);
        }
        if (taopaiParams.isVideoEffectOff()) {
            features.remove(EFFECT);
        }
        if (taopaiParams.isSubtitleOff()) {
            features.remove(FONT);
        }
        return features;
    }

    /**
     * 剪裁，音乐，滤镜编辑模式下只包含对应的单一功能
     */
    public ArrayList<String> getEditModeFeatures(@NonNull TaopaiParams taopaiParams) {
        // Null means no editor mode is on. Cut is checked before filter and filter before music,
        // so the first true flag wins.
        ArrayList<String> features = null;
        if (taopaiParams.isCutEditorMode()) {
            String tempArray[] = new String[]{CUT};
            features = new ArrayList<>(Arrays.asList(tempArray));
        } else if (taopaiParams.isFilterEditorMode()) {
            String tempArray[] = new String[]{FILTER};
            features = new ArrayList<>(Arrays.asList(tempArray));
        } else if (taopaiParams.isMusicEditorMode()) {
            String tempArray[] = new String[]{MUSIC};
            features = new ArrayList<>(Arrays.asList(tempArray));
        }

        return features;
    }

    /**
     * An unknown key gives null, which the caller has to handle. Only the music fragment receives
     * the activity's params.
     */
    public TPEditFeatureBaseFragment createFeatureFragment(TPEditVideoActivity editActivity, @NonNull String methodName) {
        if (TextUtils.equals(methodName, FILTER)) {
            return new FilterFeatureFragment();
        }
        if (TextUtils.equals(methodName, MUSIC)) {
            return EditMusicFragment.newInstance(editActivity.mTaopaiParams);
        }
        if (TextUtils.equals(methodName, FONT)) {
            return new FontFeatureFragment();
        }
        if (TextUtils.equals(methodName, CUT)) {
            return new CutFeatureFragment();
        }
        if (TextUtils.equals(methodName, EFFECT)) {
            return new EffectFeatureFragment();
        }

        return null;
    }

    public String getFeatureTitle(Context context, @NonNull String feature) {
        switch (feature) {
            case FILTER:
                return context.getResources().getString(R.string.tp_filter_title);
           case CUT:
               return context.getResources().getString(R.string.tp_pen_title);
            case FONT:
                return context.getResources().getString(R.string.tp_btn_text);
            case MUSIC:
                return context.getResources().getString(R.string.tp_btn_music);
            case EFFECT:
                return context.getResources().getString(R.string.tp_btn_effect);
            default:
                // An unknown key is shown as its own title.
                return feature;


        }
    }

    /**
     * A null or empty list, an empty key or a key that is not found all give 0, so the caller
     * falls back to the first tab.
     */
    public int indexOfFeature(ArrayList<String> list, @NonNull String feature) {
        if (list == null || list.size() == 0 || TextUtils.isEmpty(feature)) {
            return 0;
        }

        for (int i = 0; i < list.size(); i++) {
            String f = list.get(i);
            if (TextUtils.equals(f, feature)) {
                return i;
            }
        }

        return 0;
    }

}
