/*
 * Holds app-wide switches that decide whether TUrlImageView instances fade in and whether they get
 * a random translucent placeholder color. The single instance reads both flags from an
 * OrangeConfig group when it is built and registers a listener that rewrites them whenever that
 * group changes. applyTo then copies the current flags onto a view.
 */
package com.taobao.homeai.view.widgets;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.d;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.extend.utils.DisplayUtil;

import java.util.Map;
import java.util.Random;

/**
 * Description :Manage TUrlImageView Config
 *
 * <li>1、针对图片占位颜色进行设置， </li>
 *
 */
public class ImagePlaceholderConfig {
    /**
     * When this handler is set, each method passes its arguments to it and returns its result
     * instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Created on the first getInstance call, which also runs the initial config read and registers
     * the update listener.
     */
    private static ImagePlaceholderConfig instance;

    /**
     * This group and the two keys below are read both at startup and in the update listener; a
     * value counts as enabled only when it is exactly "true".
     */
    private static String configGroup = "ihome_global_config";
    private static String placeholderKey = "image_placeholder";
    private static String fadeInKey = "image_fadein";

    //default config
    private boolean placeholderColorEnabled = false;
    /**
     * Keeps this default while the key is absent; a key that is present with any value other than
     * "true" turns it off.
     */
    private boolean fadeInEnabled = true;
    private int screenWidth = 0;

    /**
     * Static and takes the instance explicitly so the anonymous listener can set the flag; it
     * returns the value it stored.
     */
    public static boolean setPlaceholderColorEnabled(ImagePlaceholderConfig config, boolean enabled) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("a.(Lcom/taobao/homeai/view/widgets/a;Z)Z", new Object[]{config, new Boolean(enabled)})).booleanValue();
        }
        config.placeholderColorEnabled = enabled;
        return enabled;
    }

    public static String getConfigGroup() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("b.()Ljava/lang/String;", new Object[0]);
        }
        return configGroup;
    }

    public static boolean setFadeInEnabled(ImagePlaceholderConfig config, boolean enabled) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("b.(Lcom/taobao/homeai/view/widgets/a;Z)Z", new Object[]{config, new Boolean(enabled)})).booleanValue();
        }
        config.fadeInEnabled = enabled;
        return enabled;
    }

    public static String getPlaceholderKey() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("c.()Ljava/lang/String;", new Object[0]);
        }
        return placeholderKey;
    }

    public static String getFadeInKey() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("d.()Ljava/lang/String;", new Object[0]);
        }
        return fadeInKey;
    }

    /**
     * Private so that instances come only from getInstance; because loading runs here, the flags
     * are already filled in when the instance is first returned.
     */
    private ImagePlaceholderConfig() {
        loadConfigs();
    }

    public static ImagePlaceholderConfig getInstance() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (ImagePlaceholderConfig) change.ipc$dispatch("a.()Lcom/taobao/homeai/view/widgets/a;", new Object[0]);
        }
        if (instance == null) {
            instance = new ImagePlaceholderConfig();
        }
        return instance;
    }

    /**
     * Fade-in is applied on every call, but the placeholder drawable is only set when enabled, and
     * this method never clears one set earlier. Any exception from the view is caught and printed,
     * so callers never see it.
     */
    public void applyTo(TUrlImageView imageView) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.(Lcom/taobao/uikit/extend/feature/view/TUrlImageView;)V", new Object[]{this, imageView});
            return;
        }
        try {
            // Zero marks the width as not yet measured, so the screen is measured once and then
            // cached.
            if (screenWidth == 0) {
                screenWidth = DisplayUtil.getScreenWidth(imageView.getContext());
            }
            imageView.setFadeIn(fadeInEnabled);// 默认开启 fadeIn
            if (placeholderColorEnabled) {
                imageView.setPlaceHoldForeground(new ColorDrawable(randomPlaceholderColor()));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void loadConfigs() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("e.()V", new Object[]{this});
            return;
        }
        // Initial read: a null map keeps both defaults, and a missing key leaves only that flag
        // unchanged.
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(configGroup);
        if (configs != null) {
            if (configs.get(placeholderKey) != null) {
                placeholderColorEnabled = TextUtils.equals(configs.get(placeholderKey), "true");
            }
            if (configs.get(fadeInKey) != null) {
                fadeInEnabled = TextUtils.equals(configs.get(fadeInKey), "true");
            }
        }
        // On later updates the listener ignores other group names and re-reads the whole group
        // instead of using the map it was passed.
        OrangeConfig.getInstance().registerListener(new String[]{configGroup}, new d() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onConfigUpdate(String p, final Map<String, String> map) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onConfigUpdate.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, p, map});
                    return;
                }
                if (ImagePlaceholderConfig.getConfigGroup().equals(p)) {
                    Map<String, String> configs = OrangeConfig.getInstance().getConfigs(ImagePlaceholderConfig.getConfigGroup());
                    if (configs.get(ImagePlaceholderConfig.getPlaceholderKey()) != null) {
                        ImagePlaceholderConfig.setPlaceholderColorEnabled(ImagePlaceholderConfig.this, TextUtils.equals(configs.get(ImagePlaceholderConfig.getPlaceholderKey()), "true"));
                    }
                    if (configs.get(ImagePlaceholderConfig.getFadeInKey()) != null) {
                        ImagePlaceholderConfig.setFadeInEnabled(ImagePlaceholderConfig.this, TextUtils.equals(configs.get(ImagePlaceholderConfig.getFadeInKey()), "true"));
                    }
                }
            }
        }, false);
    }


    // 默认实现获取颜色RGB值，随机不同的占位色
    private int randomPlaceholderColor() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("f.()I", new Object[]{this})).intValue();
        }
        // Each channel is drawn from 0 to 255 as uppercase hex, and alpha 128 becomes "80". For
        // example, channels 10, 200 and 5 give "A", "C8" and "5", which are padded to "#800AC805",
        // a half-transparent color.
        Random rand = new Random();
        String r, g, b;
        r = Integer.toHexString(rand.nextInt(256)).toUpperCase();
        g = Integer.toHexString(rand.nextInt(256)).toUpperCase();
        b = Integer.toHexString(rand.nextInt(256)).toUpperCase();

        // Padding keeps exactly eight hex digits so parseColor reads the string as ARGB; an
        // unpadded one-digit channel would shift the others.
        r = r.length() == 1 ? "0" + r : r;
        g = g.length() == 1 ? "0" + g : g;
        b = b.length() == 1 ? "0" + b : b;
        int a = 128;
        return Color.parseColor("#" + Integer.toHexString(a).toUpperCase() + r + g + b);
    }
}
