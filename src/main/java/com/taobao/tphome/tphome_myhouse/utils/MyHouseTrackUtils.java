/*
 * Routes each public tracking call through one of three helpers. reportPage handles appear and
 * disappear for a given page name. click sends control hits, and expose sends custom events named
 * control + "_Exposure", both on PAGE_NAME. send adds the scene code as a "scene" property when a
 * scene is given and passes the hit to the default tracker.
 */
package com.taobao.tphome.tphome_myhouse.utils;

import android.app.Activity;

import com.taobao.tphome.tphome_myhouse.data.TPHMyHouse;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

/**
 * User tracking of the my-house pages: page appear/disappear and the clicks and exposures of its
 * cards, all on page "Page_MyHouse".
 */
public class MyHouseTrackUtils {

    private static final String PAGE_NAME = "Page_MyHouse";
    private static final String LIST_PAGE_NAME = "Page_MyHouseSecondaryList";

    /**
     * onPageVisibilityChanged and reportHomeVisible report the same page in the same way.
     */
    public static void onPageVisibilityChanged(Activity activity, boolean visible) {
        reportPage(activity, PAGE_NAME, visible);
    }

    public static void reportHomeVisible(Activity activity, boolean visible) {
        reportPage(activity, PAGE_NAME, visible);
    }

    public static void reportListVisible(Activity activity, boolean visible) {
        reportPage(activity, LIST_PAGE_NAME, visible);
    }

    public static void reportHomeInfoClick() {
        click("HomeInfo", null);
    }

    public static void trackChooseCardExposure() {
        expose("ChooseCard", null);
    }

    public static void trackChooseCardClick() {
        click("ChooseCard", null);
    }

    public static void trackSceneShown(TPHMyHouse.Scene scene) {
        expose("Scene", scene);
    }

    public static void trackTabSceneShow(TPHMyHouse.Scene scene) {
        expose("SceneTab", scene);
    }

    public static void trackSceneExposure(TPHMyHouse.Scene scene) {
        expose("ScenePage", scene);
    }

    public static void trackDesignClick(TPHMyHouse.Scene scene) {
        click("Design", scene);
    }

    /**
     * If getScene returns null for the index, the hit is sent without a scene property.
     */
    public static void trackSampleRoomShow(TPHMyHouse house, int index) {
        expose("SampleRoom", house.getScene(index));
    }

    public static void trackSampleProgramClick(TPHMyHouse house, int index) {
        // Sent as a click on the same "SampleRoom" control whose exposure trackSampleRoomShow
        // reports.
        click("SampleRoom", house.getScene(index));
    }

    public static void trackCommunityCaseMore() {
        click("CommunityCaseMore", null);
    }

    public static void trackCommunityCaseScroll() {
        click("CommunityCaseScroll", null);
    }

    public static void trackHouseInfoEdit() {
        click("HouseInfoEdit", null);
    }

    private static void reportPage(Activity activity, String pageName, boolean visible) {
        // A null activity sends nothing.
        if (activity == null) {
            return;
        }
        if (visible) {
            // On appear, the page name is set after pageAppearDonotSkip; on disappear, only
            // pageDisAppear is called.
            UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity);
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, pageName);
        } else {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
        }
    }

    private static void click(String control, TPHMyHouse.Scene scene) {
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(PAGE_NAME, control);
        send(builder, scene);
    }

    private static void expose(String control, TPHMyHouse.Scene scene) {
        // For example, expose("Scene", s) sends the custom event "Scene_Exposure" with event page
        // Page_MyHouse and property scene = s.getScene().
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(control + "_Exposure").setEventPage(PAGE_NAME);
        send(builder, scene);
    }

    private static void send(UTHitBuilders.UTHitBuilder builder, TPHMyHouse.Scene scene) {
        if (scene != null) {
            builder.setProperty("scene", scene.getScene());
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
