// Stand-in for UT's page tracking: which page is in front, its name and its properties; properties set for the
// next page are handed to the next page that appears.
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class UTPageHitHelper {

    private static final UTPageHitHelper INSTANCE = new UTPageHitHelper();

    private final Map<Object, String> mPageNames = new WeakHashMap<>();
    private final Map<Object, Map<String, String>> mPageProperties = new WeakHashMap<>();
    private final Map<Object, Boolean> mSkipped = new WeakHashMap<>();
    private final Map<String, String> mNextPageProperties = new HashMap<>();
    private String mCurrentPageName;

    public static UTPageHitHelper getInstance() {
        return INSTANCE;
    }

    public synchronized String getCurrentPageName() {
        return mCurrentPageName;
    }

    synchronized void updatePageName(Object page, String pageName) {
        mPageNames.put(page, pageName);
        mCurrentPageName = pageName;
    }

    synchronized void updatePageProperties(Object page, Map<String, String> properties) {
        if (properties != null) {
            pagePropertiesOf(page).putAll(properties);
        }
    }

    synchronized void updateNextPageProperties(Map<String, String> properties) {
        if (properties != null) {
            mNextPageProperties.putAll(properties);
        }
    }

    synchronized Map<String, String> getPageAllProperties(Object page) {
        return new HashMap<>(pagePropertiesOf(page));
    }

    synchronized void pageAppear(Object page) {
        mSkipped.remove(page);
        pagePropertiesOf(page).putAll(mNextPageProperties);
        mNextPageProperties.clear();
        String name = mPageNames.get(page);
        mCurrentPageName = name != null ? name : page.getClass().getSimpleName();
    }

    synchronized void pageDisAppear(Object page) {
        String name = mPageNames.get(page);
        if (name != null && name.equals(mCurrentPageName)) {
            mCurrentPageName = null;
        }
    }

    synchronized void skipPage(Object page) {
        mSkipped.put(page, Boolean.TRUE);
    }

    private Map<String, String> pagePropertiesOf(Object page) {
        Map<String, String> properties = mPageProperties.get(page);
        if (properties == null) {
            properties = new HashMap<>();
            mPageProperties.put(page, properties);
        }
        return properties;
    }
}
