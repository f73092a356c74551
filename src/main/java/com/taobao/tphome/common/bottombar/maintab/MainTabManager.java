/*
 * Keeps one lazily built bottom-bar tab configuration for the app. getMainTabs asks getConfigJson
 * for a JSON string, parses it with fastjson into a MainTabModel, and caches the result in
 * mainTabModel, so later calls skip both the read and the parse. getConfigJson reads the string
 * saved through SharedPreferencesUtils and falls back to a built-in five-tab JSON, the same text
 * as defaultTabs, when nothing is stored. On its first call it also fills the shared static
 * tabResourceNames list.
 */
package com.taobao.tphome.common.bottombar.maintab;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;

public class MainTabManager {
    /**
     * When this static field holds an IpChange, every method below hands its call to ipc$dispatch
     * with a method descriptor string and its arguments: this for instance methods, and an empty
     * array for getInstance. Its own body then does not run. While the field is null, the local
     * body runs.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * These are the namespace and key that getConfigJson reads. getConfigJson passes the same
     * values as literals, so changing these constants alone does not change the lookup.
     */
    public static final String ORANGE_NAME_SPACE = "ihome_maintab_config";
    public static final String ORANGE_NAME_MAINTAB = "maintab_new";
    public static final String DEFAULT_SELECTED_TAB_COLOR = "#333333";
    public static final String DEFAULT_UNSELECTED_TAB_COLOR = "#BFBFBF";

    public static final String MAIN_TAB = "homeapp://app.example/main?tab=[tab]";

    /**
     * The three arrays run in parallel, and index i of each points into the folder tab/d(i+1)/.
     * For example, slot 2 gives tab/d3/change.json, tab/d3/click.json and tab/d3/images/.
     */
    public static final String[] LARGE_LOTTIE_PREFIX_NAMES = {"tab/d1/change.json", "tab/d2/change.json", "tab/d3/change.json", "tab/d4/change.json", "tab/d5/change.json",};
    public static final String[] LARGE_LOTTIE_SUFFIX_NAMES = {"tab/d1/click.json", "tab/d2/click.json", "tab/d3/click.json", "tab/d4/click.json", "tab/d5/click.json",};
    public static final String[] LARGE_LOTTIE_IMAGE_FOLDER = {"tab/d1/images/", "tab/d2/images/", "tab/d3/images/", "tab/d4/images/", "tab/d5/images/",};
    /**
     * This reads element 0 of LARGE_LOTTIE_PREFIX_NAMES. It works because that array is declared
     * above it, and static initialisers run in text order.
     */
    private static final String defaultLargeLottiePrefix = LARGE_LOTTIE_PREFIX_NAMES[0];
    public static final String defaultTabs = "{\n" +
            "    \"useLottie\":\"true\",    \"showLineIndicator\":\"false\",    \"bgColor\":\"\",    \"bgImg\":\"\",    \"selectColor\":\"#333333\",    \"selectIconFilter\":\"#3C3C3C\",    \"tabs\":[        {            \"index\":0,            \"type\":0,            \"name\":\"首页\",            \"tag\":\"frontpage\",            \"uri\":\"homeapp://app.example/frontpage\"        },        {            \"index\":1,            \"type\":1,            \"name\":\"极店\",            \"tag\":\"store_cycle\",            \"uri\":\"https://events.example/act/store-cycle\"        },        {            \"index\":2,            \"type\":1,            \"loginRequired\":true,            \"largeIcon\":true,            \"name\":\"我的家\",            \"uri\":\"https://pages.example/my-home/home?disableNav=YES\",            \"tag\":\"my_house\"        },        {            \"index\":3,            \"type\":0,            \"name\":\"商品\",            \"tag\":\"mall\",            \"uri\":\"homeapp://app.example/mall\"        },        {            \"index\":4,            \"loginRequired\":true,            \"type\":0,            \"name\":\"我的\",            \"tag\":\"mine\",            \"uri\":\"homeapp://app.example/minetab\"        }\n" +
            "    ],\n" +
            "    \"unSelectColor\":\"#BFBFBF\"\n" +
            "}";

    /**
     * The instance is created eagerly during class initialisation, so getInstance needs no lock
     * and returns this one object whenever no dispatch is active.
     */
    private static MainTabManager instance = new MainTabManager();

    /**
     * getMainTabs fills this cache. The field is public, so setting it back to null makes the next
     * getMainTabs read and parse the stored config again.
     */
    public MainTabModel mainTabModel = null;

    public static MainTabManager getInstance() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (MainTabManager)change.ipc$dispatch("a.()Lcom/taobao/tphome/common/bottombar/maintab/b;", new Object[0]);
        }
        return instance;
    }
    /**
     * The list is static and shared by every caller. getConfigJson fills it in the order homepage,
     * store_cycle, my_house, mall, mine, which matches the order of the default tabs.
     */
    public static ArrayList<String> tabResourceNames = new ArrayList<>();
    // drawable resource ids of the tab icons
    public static int[] tabIconIds = {2131233694, 2131233696, 2131233695, 2131233695, 2131233695};

    private MainTabManager() {
    }

    /**
     * A non-empty stored string is returned unchanged, without checking that it is JSON; for
     * example, a stored "{}" comes back as "{}". A missing or empty value, read with "" as the
     * default, gives the built-in config.
     */
    public String getConfigJson() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String)change.ipc$dispatch("b.()Ljava/lang/String;", new Object[]{this});
        } else {
            // The list is filled only while it is empty, so repeated calls do not append the five
            // paths again.
            if (tabResourceNames.size() == 0) {
                tabResourceNames.add("tab/tab_homepage.json");
                tabResourceNames.add("tab/tab_store_cycle.json");
                tabResourceNames.add("tab/tab_my_house.json");
                tabResourceNames.add("tab/tab_mall.json");
                tabResourceNames.add("tab/tab_mine.json");
            }

            String configJson = SharedPreferencesUtils.getString4("ihome_maintab_config", "maintab_new", "");
            return TextUtils.isEmpty(configJson) ? "{\n" +
                    "    \"useLottie\":\"true\",    \"showLineIndicator\":\"false\",    \"bgColor\":\"\",    \"bgImg\":\"\",    \"selectColor\":\"#333333\",    \"selectIconFilter\":\"#3C3C3C\",    \"tabs\":[        {            \"index\":0,            \"type\":0,            \"name\":\"首页\",            \"tag\":\"frontpage\",            \"uri\":\"homeapp://app.example/frontpage\"        },        {            \"index\":1,            \"type\":1,            \"name\":\"极店\",            \"tag\":\"store_cycle\",            \"uri\":\"https://events.example/act/store-cycle\"        },        {            \"index\":2,            \"type\":1,            \"loginRequired\":true,            \"largeIcon\":true,            \"name\":\"我的家\",            \"uri\":\"https://pages.example/my-home/home?disableNav=YES\",            \"tag\":\"my_house\"        },        {            \"index\":3,            \"type\":0,            \"name\":\"商品\",            \"tag\":\"mall\",            \"uri\":\"homeapp://app.example/mall\"        },        {            \"index\":4,            \"loginRequired\":true,            \"type\":0,            \"name\":\"我的\",            \"tag\":\"mine\",            \"uri\":\"homeapp://app.example/minetab\"        }\n" +
                    "    ],\n" +
                    "    \"unSelectColor\":\"#BFBFBF\"\n" +
                    "}" : configJson;
        }
    }

    /**
     * This warms the cache by calling getMainTabs and discarding the result. A later getMainTabs
     * then returns the model without parsing.
     */
    public void loadMainTabs() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("c.()V", new Object[]{this});
        } else {
            this.getMainTabs();
        }
    }

    public MainTabModel getMainTabs() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (MainTabModel)change.ipc$dispatch("d.()Lcom/taobao/tphome/common/bottombar/maintab/MainTabModel;", new Object[]{this});
        }

        // The config is read once per cache. A config saved after the first successful parse is
        // not seen until mainTabModel is cleared.
        MainTabModel cached = this.mainTabModel;
        if (cached != null) {
            return cached;
        } else {
            try {
                String json = this.getConfigJson();
                TLog.logd("getMainTabs", "maintab:" + json);
                // The field is assigned before the return, so the next call takes the cached
                // branch above.
                this.mainTabModel = JSON.parseObject(json, MainTabModel.class);
                return this.mainTabModel;
            } catch (Exception e) {
                TLog.logd("getMainTabs", "Exception:" + e.getMessage());
                e.printStackTrace();
                return this.mainTabModel;
            }
        }
    }
}
