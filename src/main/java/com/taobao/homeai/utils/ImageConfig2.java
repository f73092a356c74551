/*
 * Keeps a lazily created singleton with two image-loading switches, placeholderEnabled and fadeIn,
 * read from the Orange group "ihome_global_config" and applied to TUrlImageView instances.
 * Construction loads the current values once and registers a listener that re-reads the group on
 * each update, writing through the static setters. applyTo reads the fields at call time, so views
 * styled after an update get the new values while earlier views keep theirs. A key missing from
 * the group leaves the previous value in place; the defaults are placeholder off and fade-in on.
 */
package com.taobao.homeai.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.d;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.Map;
import java.util.Random;

/**
 * 图片加载属性减速配置
 */

public class ImageConfig2 {
    public static transient volatile IpChange $ipChange;

    private static String configGroupName = "ihome_global_config";

    private static String placeholderKey = "image_placeholder";
    private static String fadeInKey = "image_fadein";

    // 是否启用占位图
    private boolean placeholderEnabled = false;
    // 是否淡入
    private boolean fadeIn = true;

    /**
     * Created by the first getInstance call; creating it also loads the config and registers the
     * update listener.
     */
    private static ImageConfig2 instance;

    public static ImageConfig2 getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ImageConfig2) ipChange.ipc$dispatch("a.()Lcom/taobao/homeai/utils/m;", new Object[0]);
        }
        if (instance == null) {
            instance = new ImageConfig2();
        }

        return instance;
    }

    /**
     * Private, so instances come only from getInstance, and each instance registers exactly one
     * listener.
     */
    private ImageConfig2() {
        loadConfig();
    }

    public void applyTo(TUrlImageView imageView) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/taobao/uikit/extend/feature/view/TUrlImageView;)V", new Object[]{this, imageView});
            return;
        }

        imageView.setFadeIn(fadeIn);
        // With placeholders on, each call paints a new random translucent background. With
        // placeholders off, the background is left as it is, not reset.
        if (placeholderEnabled) {
            imageView.setBackgroundColor(randomBackgroundColor());
        }
    }

    private void loadConfig() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("e.()V", new Object[]{this});
            return;
        }
        OrangeConfig oc = OrangeConfig.getInstance();

        Map<String, String> globalConfig = oc.getConfigs(configGroupName);
        if (globalConfig != null) {
            if (globalConfig.get(placeholderKey) != null) {
                // Only the exact text "true" turns the switch on; any other value present, such as
                // "TRUE" or "1", turns it off.
                placeholderEnabled = TextUtils.equals(globalConfig.get(placeholderKey), "true") ;
            }
            if (globalConfig.get(fadeInKey) != null) {
                fadeIn = TextUtils.equals(globalConfig.get(fadeInKey), "true");
            }
        }

        // The listener skips groups other than its own, ignores the configs map it receives, and
        // re-reads the group from OrangeConfig before applying the same "true" test.
        oc.registerListener(new String[]{configGroupName}, new d() {
            @Override
            public void onConfigUpdate(String groupName, Map<String, String> configs) {
                if (getConfigGroupName().equals(groupName)) {
                    Map<String, String> globalConfig = OrangeConfig.getInstance().getConfigs(getConfigGroupName());

                    if (globalConfig != null) {
                        if (globalConfig.get(getPlaceholderKey()) != null) {
                            setPlaceholderEnabled(ImageConfig2.this, TextUtils.equals(globalConfig.get(getPlaceholderKey()), "true"));
                        }
                        if (globalConfig.get(getFadeInKey()) != null) {
                            setFadeIn(ImageConfig2.this, TextUtils.equals(globalConfig.get(getFadeInKey()), "true"));
                        }
                    }
                }
            }
        }, false);
    }

    /**
     * Builds "#80RRGGBB": alpha is fixed at 128 (0x80, about half opaque), and each channel is a
     * random 0 to 255 value in two-digit uppercase hex. For example, 10, 200 and 3 give
     * "#800AC803", which Color.parseColor turns into the int.
     */
    private int randomBackgroundColor() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("f.()I", new Object[]{this})).intValue();
        }
        Random random = new Random();
        String r, g, b;
        String alpha = Integer.toHexString(128).toUpperCase();

        r = Integer.toHexString(random.nextInt(256)).toUpperCase();
        g = Integer.toHexString(random.nextInt(256)).toUpperCase();
        b = Integer.toHexString(random.nextInt(256)).toUpperCase();

        // Pads single-digit hex; without it, a channel under 16 would leave seven digits, which
        // parseColor rejects with an exception.
        r = r.length()==1 ? "0" + r : r;
        g = g.length()==1 ? "0" + g : g;
        b = b.length()==1 ? "0" + b : b;

        String color = "#" + alpha + r + g + b;

        return Color.parseColor(color);
    }

    /**
     * getters and setters
     */
    public static String getConfigGroupName() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("b.()Ljava/lang/String;", new Object[0]);
        }
        return configGroupName;
    }

    public static String getPlaceholderKey() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("c.()Ljava/lang/String;", new Object[0]);
        }
        return placeholderKey;
    }

    /**
     * Static setter used by the update listener; it returns the value it stored.
     */
    public static boolean setPlaceholderEnabled(ImageConfig2 mtr, boolean placeholderEnabled) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/utils/m;Z)Z", new Object[]{mtr, placeholderEnabled})).booleanValue();
        }
        mtr.placeholderEnabled = placeholderEnabled;
        return placeholderEnabled;
    }

    public static String getFadeInKey() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("d.()Ljava/lang/String;", new Object[0]);
        }
        return fadeInKey;
    }

    public static boolean setFadeIn(ImageConfig2 mtr, boolean fadeIn) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("b.(Lcom/taobao/homeai/utils/m;Z)Z", new Object[]{mtr, fadeIn})).booleanValue();
        }
        mtr.fadeIn = fadeIn;
        return fadeIn;
    }
}
