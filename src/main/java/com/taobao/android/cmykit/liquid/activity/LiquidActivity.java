/*
 * Generic screen whose content is a feeds controller configured entirely from the launching URI's
 * query parameters. onCreate reads the parameters, binds the header views, then builds the
 * controller into the container. That order matters because initViews and initLiquid both read
 * queryParams, and initLiquid needs the container that initViews sets. Refresh responses may carry
 * a plugin array, which is handed to the controller's layout container. onResume and onPause
 * report page enter and leave events with utPage and spmb.
 */
package com.taobao.android.cmykit.liquid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.R;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.homeai.liquid_ext.feeds.FeedsController;
import com.taobao.homeai.utils.EventTrackUtils;

import java.util.HashMap;
import java.util.Set;

public class LiquidActivity extends AppCompatActivity {

    // View Binding
    private FrameLayout container;
    private View backButton;
    private TextView titleView;

    // Parameters
    private HashMap<String,String> queryParams;
    /**
     * Null when the URI lacks the parameter; passed unchanged to the page event calls.
     */
    private String utPage;
    private String spmb;

    /**
     * Built in initLiquid; the response listener reads it back to reach the layout container.
     */
    private FeedsController liquidView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liquid);
        parseIntent(getIntent());
        initViews();
        initLiquid();
    }

    private void parseIntent(Intent intent) {
        // Parse Query Params
        queryParams = new HashMap<>();
        // Without a data URI the map stays empty, so every lookup below returns null, including
        // title and msCode.
        if(intent != null && intent.getData() != null) {
            Set<String> paramNames = intent.getData().getQueryParameterNames();
            // The name set holds each parameter once, so a repeated name yields one entry holding
            // the first value getQueryParameter returns.
            for(String param : paramNames)
                queryParams.put(param,intent.getData().getQueryParameter(param));
        }
        // Cache commonly used keys
        utPage = queryParams.get("utPage");
        spmb = queryParams.get("spmb");
    }

    private void initViews() {
        backButton = findViewById(R.id.back_button);
        titleView = findViewById(R.id.title_view);

        titleView.setText(queryParams.get("title"));
        if(queryParams.containsKey("backgroundColor")) {
            // A value Color.parseColor rejects, such as "#12345" with only five hex digits, throws
            // IllegalArgumentException, which is printed and leaves the default background.
            try {
                View contentView = findViewById(R.id.activity_liquid_content_container);
                contentView.setBackgroundColor(Color.parseColor(queryParams.get("backgroundColor")));
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        container = findViewById(R.id.container_view);
    }

    private void initLiquid() {
        FeedsController.Builder builder = new FeedsController.Builder(
                "liquidPage",queryParams.get("msCode"));
        builder.setAutoLoadMore(true);
        builder.setRequestParams(queryParams);
        builder.setParentContainer(container);
        builder.setNetStrategy(NetStrategy.NET_ONLY);
        liquidView = builder.build();
        liquidView.setResponseListener(new FeedsController.ResponseListener() {
            // Only refresh responses set plugins, so load-more pages never replace them.
            @Override
            public void onResponse2(@NonNull JSONObject response, boolean isRefresh, boolean isLoadmore, boolean isCache) {
                // Render Plugins
                if(response == null || !isRefresh)
                    return;
                JSONArray pluginData = response.getJSONArray("plugin");
                if(pluginData != null)
                    liquidView.getLayoutContainer().setPlugins(pluginData);
            }
        });
    }



    @Override
    protected void onResume() {
        super.onResume();
        EventTrackUtils.trackPageEvent(this,utPage,true, spmb);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventTrackUtils.trackPageEvent(this,utPage,false, spmb);
    }
}
