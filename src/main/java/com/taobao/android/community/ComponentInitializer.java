/*
 * Runs, at most once per process after a successful pass, the init of each class named in the
 * features string-array resource. A class is used only if it can be loaded, can be instantiated
 * with newInstance and implements IComponentInit.
 */
package com.taobao.android.community;

import android.content.Context;

import com.taobao.android.community.core.IComponentInit;

/**
 * 对Initerface的IComponentInit的初始化
 *
 */
public class ComponentInitializer {

    private static boolean initialized = false;

    /**
     * 初始化api init
     * @param context
     */
    public static void initComponents(Context context) {
        if (!initialized) {
            String[] classList = context.getResources().getStringArray(R.array.features);
            // An empty list returns before initialized is set, so later calls read the resource
            // again.
            if (classList == null || classList.length == 0) {
                return;
            }
            for (String aFeature : classList) {
                try {
                    Class temp = context.getClassLoader().loadClass(aFeature);
                    if (temp != null) {
                        Object o = temp.newInstance();
                        if (o instanceof IComponentInit) {
                            ((IComponentInit)o).init();
                        }
                    }
                } catch (Exception e) {
                    // A class that fails to load or instantiate is printed and skipped, and the
                    // remaining features still run.
                    e.printStackTrace();
                }
            }
            // Set only after the loop, so entries that failed are not retried on later calls.
            initialized = true;
        }
    }
}
