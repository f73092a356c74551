/*
 * Hooks startup reporting into StatManager: it reads the manager's private sender field by
 * reflection and adds a StartupReportSender that wraps that original sender.
 */
package com.taobao.android.launcher.biz.monitor;

import android.app.Application;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;

import app.support.StatManager;
import app.support.StatSender;

public class LaunchDataMonitor implements Serializable {

    public void init(Application application, HashMap<String, Object> params) throws Exception {

        StatManager statManager = StatManager.getInstance();

        // Wrap the current sender so startup data is also reported
        Field senderField = statManager.getClass().getDeclaredField("sender");
        senderField.setAccessible(true);

        // The original is read before addSender so the wrapper can keep forwarding every stat to
        // it; if the field is absent, getDeclaredField throws out of init.
        StatSender originalSender = (StatSender) senderField.get(statManager);

        statManager.addSender(new StartupReportSender(originalSender));

    }
}
