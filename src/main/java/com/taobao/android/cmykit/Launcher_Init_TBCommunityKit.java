/*
 * Startup entry that wires the community kit. It runs four static registrations, then posts
 * component and state-hub setup to the main thread. After that it initializes interaction with the
 * launcher params and passes three name and class pairs to m.a. All steps share one try, so an
 * exception at any step skips every step after it and is only printed.
 */
package com.taobao.android.cmykit;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.taobao.windvane.jsbridge.m;

import com.fenrinex.homeai.interaction.InteractionInitializer;
import com.fenrinex.homeai.interaction.component.follow.FollowJsBridge;
import com.fenrinex.homeai.interaction.component.like.LikeJsBridge;
import com.taobao.android.cmykit.event.EventMethodRegistry;
import com.taobao.android.cmykit.network.BatchReport;
import com.taobao.android.cmykit.protocal.ProtocalRegistry;
import com.taobao.android.cmykit.wv.SkuFloatWVApiPlugin;
import com.taobao.android.community.ComponentInitializer;
import com.taobao.android.community.visualhub.VisualHubManager;
import com.taobao.android.statehub.StateHubManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.support.AssetReader;
import app.support.DinamicRegistry;

public class Launcher_Init_TBCommunityKit implements Serializable {
    public void init(final Application application, HashMap<String, Object> params) {
        try {
            ComponentRegistry.registerDefaults();
            ProtocalRegistry.register();
            EventMethodRegistry.getInstance().register();
            DinamicRegistry.registerBuiltinComponents();

            // Posting defers these two calls until the main looper handles the message. When init
            // itself runs on the main thread, they therefore run after the rest of init.
            // Exceptions thrown inside run are outside init's try block.
            new Handler(application.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ComponentInitializer.initComponents(application);
                    StateHubManager.getInstance().register("batchReport", new BatchReport(), false);
                }
            });

            // The launcher params are passed on only here.
            InteractionInitializer.init(application, params);

            m.a("WVTBCommunityLike", LikeJsBridge.class);
            m.a("WVTBCommunityFollow", FollowJsBridge.class);
            m.a("SkuFloatLayer", SkuFloatWVApiPlugin.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initVisualHub(Context context) {
        // Both asset texts are read in full before the manager is called. The mapping text goes in
        // as a one-element list.
        String visualSpecString = AssetReader.readAssetText(
                context, "visual_specification.json");
        String mappingString = AssetReader.readAssetText(
                context, "vh_homepage_mapping.json");
        List<String> mappings = new ArrayList<>();
        mappings.add(mappingString);
        VisualHubManager.getInstance().init(visualSpecString, mappings);
    }
}
