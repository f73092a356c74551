/*
 * Sends analytics events for the new-user guidance flow, covering the city-choice step, the
 * service (demand) choice step and the page that holds both. Each method builds a small string map
 * and passes it to EventTrackUtils as a page, click or original event. Step, source and the two
 * known cities come from the TPHGreetStageController singleton, so the events reflect whatever
 * that controller holds when they are called. Whenever $ipChange holds an IpChange, the call goes
 * to ipc$dispatch instead.
 */
package com.taobao.tphome.greet.helper;

import android.app.Activity;
import android.support.v4.util.ObjectsCompat;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.tphome.greet.model.data.CityInfo;
import com.taobao.tphome.greet.model.data.TPHGreetDemand;

import java.util.HashMap;
import java.util.Map;

/**
 * 欢迎页面城市选择、服务选择页面埋点
 */
public class GreetTracker {
    public static transient volatile IpChange $ipChange;

    public static void trackStepsPage(Activity activity, boolean auto) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/app/Activity;Z)V", new Object[]{activity, Boolean.valueOf(auto)});
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Steps are compared by ordinal, which depends on declaration order in Step: Invalid,
        // Login, Init and ChooseCity all map to "1/2", and ChooseDemand maps to "2/2". Every Step
        // value is covered, so "steps" is always set; reordering the enum would change this.
        int ordinal = TPHGreetStageController.getInstance().getStep().ordinal();
        if (ordinal <= TPHGreetStageController.Step.ChooseCity.ordinal()) {
            map.put("steps", "1/2");
        } else if (ordinal <= TPHGreetStageController.Step.ChooseDemand.ordinal()) {
            map.put("steps", "2/2");
        }
        EventTrackUtils.trackPageEvent(activity, "Page_TPHome_NewUserGuidance", auto, "b27083232", map);
    }

    public static void trackCityChoicePage(Activity activity, boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Landroid/app/Activity;Z)V", new Object[]{activity, Boolean.valueOf(z)});
            return;
        }
        Map<String, String> map = new HashMap<>();
        // This page is always step one of two, whatever the controller's step holds.
        map.put("steps", "1/2");
        EventTrackUtils.trackPageEvent(activity, "Page_TPHome_NewUserGuidance_CityChoice", z, "b27116530", map);
    }

    public static void trackCityChosen(CityInfo city) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/greet/model/data/a;)V", new Object[]{city});
            return;
        }
        Map<String, String> map = new HashMap<>();
        // city.getName() runs before any comparison, so city must be non-null.
        map.put("city", city.getName());
        // Only the two preset cities produce a click event; any other city builds the map and then
        // records nothing.
        if (ObjectsCompat.equals(city, TPHGreetStageController.CITY_HANGZHOU)) {
            EventTrackUtils.trackClickEvent("Page_TPHome_NewUserGuidance_CityChoice", "Hangzhou", map);
        } else if (ObjectsCompat.equals(city, TPHGreetStageController.CITY_CHENGDU)) {
            EventTrackUtils.trackClickEvent("Page_TPHome_NewUserGuidance_CityChoice", "Chengdu", map);
        }
    }

    public static void trackOtherCity() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.()V", new Object[0]);
        } else {
            // The other-city click and its exit and back events below carry no parameter map.
            EventTrackUtils.trackClickEvent("Page_TPHome_NewUserGuidance_CityChoice", "Other", null);
        }
    }

    public static void trackOtherCityExit() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.()V", new Object[0]);
        } else {
            EventTrackUtils.trackClickEvent("Page_TPHome_NewUserGuidance_CityChoice", "Other_Exit", null);
        }
    }

    public static void trackOtherCityBack() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("c.()V", new Object[0]);
        } else {
            EventTrackUtils.trackClickEvent("Page_TPHome_NewUserGuidance_CityChoice", "Other_Back", null);
        }
    }

    public static void trackServiceChoicePage() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("d.()V", new Object[0]);
            return;
        }
        // Recorded as an original event with a null second argument rather than as a page event,
        // with "steps" fixed at "2/2".
        Map<String, String> map = new HashMap<>();
        map.put("steps", "2/2");
        EventTrackUtils.trackOriginalEvent("Page_TPHome_NewUserGuidance_ServiceChoice", null, map);
    }

    public static void trackDemandChosen(TPHGreetDemand demand) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/greet/model/data/TPHGreetDemand;)V", new Object[]{demand});
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Source is whatever was last set on the controller and may be null if setSource was never
        // called.
        map.put("source", TPHGreetStageController.getInstance().getSource());
        // Demand must be non-null for the switch; each of the four known demands maps to its own
        // click name (HouseDesign to "HomeDesign", SoftOutfit to "Collocation", and so on), and
        // any other value records nothing.
        switch (demand) {
            case HouseDesign:
                EventTrackUtils.trackClickEvent("Page_TPHome_NewUserGuidance_ServiceChoice", "HomeDesign", map);
                return;
            case SoftOutfit:
                EventTrackUtils.trackClickEvent("Page_TPHome_NewUserGuidance_ServiceChoice", "Collocation", map);
                return;
            case SameStyleFurniture:
                EventTrackUtils.trackClickEvent("Page_TPHome_NewUserGuidance_ServiceChoice", "Finditem", map);
                return;
            case LocalDiscount:
                EventTrackUtils.trackClickEvent("Page_TPHome_NewUserGuidance_ServiceChoice", "FindDiscount", map);
                return;
            default:
                return;
        }
    }

    public static void trackHomeDesignChosen() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("e.()V", new Object[0]);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("source", TPHGreetStageController.getInstance().getSource());
        // Unlike trackDemandChosen, this records HomeDesign as an original event, not as a click.
        EventTrackUtils.trackOriginalEvent("Page_TPHome_NewUserGuidance_ServiceChoice", "HomeDesign", map);
    }

    public static void trackSkipService() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("f.()V", new Object[0]);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("source", TPHGreetStageController.getInstance().getSource());
        EventTrackUtils.trackClickEvent("Page_TPHome_NewUserGuidance_ServiceChoice", "Skip", map);
    }
}
