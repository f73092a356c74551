/*
 * Runs a three-step onboarding quiz. onCreate inflates the layout off the main thread, and once
 * that finishes it binds the views, builds step 1 into noviceData and renders it. Each option
 * click stores the answer in answers under "exp", "type" or "stage", rewrites noviceData for the
 * next step and re-renders through the same adapter. Finishing step 3 or pressing skip sends the
 * collected answers with an mtop request, navigates to the default home URI, finishes and writes
 * two preference flags. Page-view tracking needs both inflation and onResume to have happened, and
 * the resumed and pageEntered flags coordinate this.
 */
package com.taobao.novice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.AsyncLayoutInflater;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.foundation.mtop.mtopfit.RequestFactory;
import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.DisplayUtil2;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tphome.common.bottombar.maintab.MainTabManager;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import io.reactivex.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class NoviceGuideActivity extends Activity {

    private static final String TAG = "NoviceGuideActivity1";
    private TextView skipButton;
    private TUrlImageView urlImage;
    private TUrlImageView titleImage;
    private TextView descView;
    private RecyclerView optionList;
    private DescWeexController adapter;


    /**
     * Current quiz step: 0 until inflation, then 1 to 3. Click handlers branch on it to pick the
     * answer key, the next screen and the tracking id.
     */
    private int step = 0;
    public long startTime = -1;
    /**
     * True between onResume and onPause, so the inflation callback can open the page event if the
     * activity is already visible.
     */
    private boolean resumed = false;
    /**
     * True while a page-enter event is open, so enter is tracked once and onPause closes it only
     * if it was opened.
     */
    private boolean pageEntered = false;


    /**
     * Model of the step on screen. It is allocated by showExperienceStep and then mutated in place
     * by the later step builders, which therefore need it non-null.
     */
    private NoviceData noviceData = null;
    /**
     * Answers chosen so far, sent as-is by submitNeeds; skipping at step 1 before any choice
     * leaves it empty, so no request is made.
     */
    private HashMap<String,String> answers = new HashMap<>();


    /**
     * Option icons by position: indices 0 to 1 serve step 1, 2 to 4 step 2, and 5 to 8 step 3.
     */
    private String[] iconUrls = new String[]{
            "https://images.example/imgextra/i2/O1CN01HgjPNk1Z3i0ZGPTx7_!!6000000003139-2-tps-270-333.png",
            "https://images.example/imgextra/i2/O1CN01zg6K2V1NWlkZzLi38_!!6000000001578-2-tps-270-333.png",
            "https://images.example/imgextra/i1/O1CN01OYnVWS1fCJ8ibkT9E_!!6000000003970-2-tps-270-333.png",
            "https://images.example/imgextra/i1/O1CN01xin7oE1Kw0jOcBcYe_!!6000000001227-2-tps-270-333.png",
            "https://images.example/imgextra/i2/O1CN01cgn7hQ27iBx5rZ8UQ_!!6000000007830-2-tps-270-333.png",
            "https://images.example/imgextra/i2/O1CN01g1781G1LFhlBNGcsp_!!6000000001270-2-tps-270-333.png",
            "https://images.example/imgextra/i2/O1CN01QTPTIF1mMZK1m0xE7_!!6000000004940-2-tps-270-333.png",
            "https://images.example/imgextra/i3/O1CN01AqRord1UDiaPF4dpb_!!6000000002484-2-tps-270-333.png",
            "https://images.example/imgextra/i4/O1CN01zazBJP1WfJgMTHUhF_!!6000000002815-2-tps-270-333.png"
    };



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        startTime = SystemClock.uptimeMillis();
        super.onCreate(savedInstanceState);

        setTransparentStatusBar(getWindow());
        // Views do not exist until the callback runs, so every view access and the first render
        // happen inside it, after setContentView.
        AsyncLayoutInflater asyncLayoutInflater = new AsyncLayoutInflater(this);
        asyncLayoutInflater.inflate(R.layout.activity_novice_guide, null, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {
                if (view != null) {
                    setContentView(view);
                    initViews();
                    setupClickListeners();
                    // The order matters: updateView returns early while noviceData is null, so
                    // step 1 must be built first.
                    showExperienceStep();
                    updateView();
                    // If onResume ran before inflation finished, it skipped tracking because
                    // adapter was still null, so the page event is opened here instead.
                    if (resumed) {
                        EventTrackUtils.trackPageEvent(NoviceGuideActivity.this,"Page_TPHome_Quiz",true,"b55001089");
                        pageEntered = true;
                    }
                }
            }
        });


        String costTime = "onCreate COST TIME: " + (SystemClock.uptimeMillis() - startTime);

    }


    /**
     * On API 23 and above, lets content draw under a transparent status bar and requests dark
     * status icons; on older versions the window is left unchanged.
     */
    public static void setTransparentStatusBar(Window window) {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            int visibility = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(visibility);

            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void initViews() {
        skipButton = findViewById(R.id.skip_button);
        urlImage = findViewById(R.id.url_image);
        titleImage = findViewById(R.id.novice_title);
        descView = findViewById(R.id.desc);
        optionList = findViewById(R.id.option_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        optionList.setLayoutManager(layoutManager);

        // Draws the divider drawable between option rows of the vertical list.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(), LinearLayout.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.novice_item_divider));
        optionList.addItemDecoration(itemDecoration);

    }

    private void setupClickListeners() {
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever answers exist; with none chosen, submitNeeds returns without a
                // request.
                submitNeeds(answers);

                // The click id names the step being skipped: step 2 gives HouseType_Cancel, step 3
                // DecorationStatus_Cancel, and step 1 keeps the default.
                int curStep = step;
                String clickId = "DecorationExp_Cancel";
                if(curStep == 2){
                    clickId = "HouseType_Cancel";
                }else if(curStep == 3){
                    clickId = "DecorationStatus_Cancel";
                }

                EventTrackUtils.trackClickEvent("Page_TPHome_Quiz",clickId,null);

                // Empty arguments route to the default home tab. finish does not end this method,
                // so the flags are still saved afterward.
                openTarget("","");
                saveNoviceSignal();
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Before inflation finishes, adapter is null and the event is left to the inflation
        // callback; pageEntered prevents a second enter event.
        if (adapter != null && !pageEntered) {
            EventTrackUtils.trackPageEvent(this,"Page_TPHome_Quiz",true,"b55001089");
            pageEntered = true;
        }
        // Broadcast locally on every resume, not only the first.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_welcome_need_finish"));
    }

    /**
     * Falls back to the home frontpage URI when target is empty, and puts targetUrl in the extras
     * only when it is non-empty. The activity finishes right after navigation starts.
     */
    public void openTarget(String target ,String targetUrl){
        Bundle bundle = new Bundle();
        if(!TextUtils.isEmpty(targetUrl)){
            bundle.putString("targetUrl",targetUrl);
        }

        if(TextUtils.isEmpty(target)){
            target = "tphome://m.home.example/main?tab=frontpage";
        }
        Nav.from(this)
                .withExtras(bundle)
                .toUri(target);
        finish();
    }

    /**
     * Writes two int flags, both 1, to the "welcome_novice_sp" store; called after skip and after
     * the step 3 answer.
     */
    private void saveNoviceSignal(){
        SharedPreferencesUtils.putInt("welcome_novice_sp", "__KEY_NOVICE_SIGNAL_2", 1);
        SharedPreferencesUtils.putInt("welcome_novice_sp", "needAddNeeds", 1);
    }

    @Override
    public void onPause() {
        // Closes the page event opened on resume or after inflation, with the same page name and id.
        resumed = false;
        if (pageEntered) {
            EventTrackUtils.trackPageEvent(this,"Page_TPHome_Quiz",false,"b55001089");
            pageEntered = false;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    /**
     * Rewrites the existing noviceData for step 3 with four options. It dereferences noviceData,
     * so step 1 must already have created it.
     */
    private void showDecorationStatusStep() {
        step = 3;

        noviceData.title = "https://images.example/imgextra/i4/O1CN01k8QVgI22jUwkIU5wF_!!6000000007156-2-tps-600-72.png";
        noviceData.url = "https://images.example/imgextra/i2/O1CN01nSOKRd24OY3s5DuTI_!!6000000007381-2-tps-45-22.png";
        noviceData.desc = "为您推荐更适合的内容及个性化服务";
        // index mirrors step so that updateView logs the DecorationStatus impression.
        noviceData.index = step;

        ArrayList<NoviceItemData> items = new ArrayList<NoviceItemData>();
        NoviceItemData item1 = new NoviceItemData();
        item1.icon = iconUrls[5];
        item1.index = "01";
        item1.title = "房子未交付";
        item1.value = "NOT_DELIVERED";

        NoviceItemData item2 = new NoviceItemData();
        item2.icon = iconUrls[6];
        item2.index = "02";
        item2.title = "准备装修";
        item2.value = "PREPARE";

        NoviceItemData item3 = new NoviceItemData();
        item3.icon = iconUrls[7];
        item3.index = "03";
        item3.title = "装修中";
        item3.value = "DECORATING";

        NoviceItemData item4 = new NoviceItemData();
        item4.icon = iconUrls[8];
        item4.index = "04";
        item4.title = "装修完毕，随便逛逛";
        item4.value = "COMPLETED";

        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);


        noviceData.items = items;
    }

    /**
     * Rewrites the existing noviceData for step 2 with three options; like step 3, it relies on
     * noviceData having been created by step 1.
     */
    private void showHouseTypeStep() {
        step = 2;

        noviceData.url = "https://images.example/imgextra/i4/O1CN01lCyFmg1XnODriUjjy_!!6000000002968-2-tps-45-22.png";
        noviceData.title = "https://images.example/imgextra/i1/O1CN01LLO4X61K6iJWQ3Iyv_!!6000000001115-2-tps-600-144.png";
        noviceData.desc = "为您推荐更适合的内容及个性化服务";
        noviceData.index = step;

        ArrayList<NoviceItemData> items = new ArrayList<NoviceItemData>();
        NoviceItemData item1 = new NoviceItemData();
        item1.icon = iconUrls[2];
        item1.index = "01";
        item1.title = "毛坯房";
        item1.value = "ROUGHCAST";

        NoviceItemData item2 = new NoviceItemData();
        item2.icon = iconUrls[3];
        item2.index = "02";
        item2.title = "精装房";
        item2.value = "FINE_DECORATION";

        NoviceItemData item3 = new NoviceItemData();
        item3.icon = iconUrls[4];
        item3.index = "03";
        item3.title = "老房子改造";
        item3.value = "PARTIAL_DECORATION";

        items.add(item1);
        items.add(item2);
        items.add(item3);


        noviceData.items = items;
    }


    /**
     * Allocates a fresh NoviceData, the only place it is created, and fills it with the two step 1
     * options.
     */
    private void showExperienceStep() {
        step = 1;

        noviceData = new NoviceData();
        noviceData.url = "https://images.example/imgextra/i2/O1CN01gHzp7a1vAxlvBvssR_!!6000000006133-2-tps-44-22.png";
        noviceData.title = "https://images.example/imgextra/i2/O1CN01UVBOpt1yHK7KbvUMs_!!6000000006553-2-tps-600-144.png";
        noviceData.desc = "我们可以根据您的经验，为您推荐更适合的内容";
        noviceData.index = step;

        ArrayList<NoviceItemData> items = new ArrayList<NoviceItemData>();
        NoviceItemData item1 = new NoviceItemData();
        item1.icon = iconUrls[0];
        item1.index = "01";
        item1.title = "我没有装修过房子";
        item1.value = "NO_EXPERIENCE";

        NoviceItemData item2 = new NoviceItemData();
        item2.icon = iconUrls[1];
        item2.index = "02";
        item2.title = "我有一定装修经验";
        item2.value = "SOME_EXPERIENCE";


        items.add(item1);
        items.add(item2);


        noviceData.items = items;
    }

    /**
     * Renders noviceData. The first call creates the adapter, wires the click listener and loads
     * the main tabs; later calls only swap the items and refresh. It then sizes the list to fit
     * its rows and logs the step impression.
     */
    private void updateView(){
        if(noviceData == null){
            return;
        }

        descView.setText(noviceData.desc);
        urlImage.setImageUrl(noviceData.url);
        titleImage.setImageUrl(noviceData.title);

        if(adapter == null){
            adapter = new DescWeexController();
            adapter.setItems(noviceData.items);
            optionList.setAdapter(adapter);

            adapter.setClickListener(new DescWeexController.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position, NoviceItemData item) {

                    HashMap<String,String> property = new HashMap<>();
                    if(step == 1){
                        NoviceGuideActivity.this.answers.put("exp",item.value);
                        NoviceGuideActivity.this.showHouseTypeStep();
                        NoviceGuideActivity.this.updateView();

                        property.put("decorationexp", item.value);
                        EventTrackUtils.trackClickEvent("Page_TPHome_Quiz","DecorationExp_Select",property);
                    }else if(step == 2){
                        NoviceGuideActivity.this.answers.put("type",item.value);
                        NoviceGuideActivity.this.showDecorationStatusStep();
                        NoviceGuideActivity.this.updateView();

                        property.put("housetype", item.value);
                        EventTrackUtils.trackClickEvent("Page_TPHome_Quiz","HouseType_Select",property);
                    }else if(step == 3){
                        // The last answer completes the map with exp, type and stage before it is
                        // sent; navigation and flags then follow as for skip.
                        NoviceGuideActivity.this.answers.put("stage",item.value);
                        NoviceGuideActivity.this.submitNeeds(NoviceGuideActivity.this.answers);
                        openTarget("","");
                        saveNoviceSignal();

                        property.put("decorationstatus", item.value);
                        EventTrackUtils.trackClickEvent("Page_TPHome_Quiz","DecorationStatus_Select",property);
                    }

                }
            });

            // Reached only on the first render, since later renders take the else branch.
            MainTabManager.getInstance().loadMainTabs();
        }else{
            // The same adapter is reused across steps; a full refresh redraws every row because
            // the option count changes from 2 to 3 to 4.
            adapter.setItems(noviceData.items);
            adapter.notifyDataSetChanged();
        }




        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)optionList.getLayoutParams();
        // The height fits every row at 80 dp plus 5 px. For example, if dpToPx(80) returns 240,
        // three options give 3 * 240 + 5 = 725 px.
        int height = (noviceData.items.size() * DisplayUtil2.dpToPx(80))+5;
        // The cast requires the list to sit in a LinearLayout; with no layout params, resizing is
        // skipped.
        if (lp != null) {

            lp.height = height;
            optionList.setLayoutParams(lp);
        }

        // Picks the impression id from the step stored in the model: 1 or any other value gives
        // DecorationExp, 2 gives HouseType, 3 gives DecorationStatus.
        String eventId = "DecorationExp";
        if(noviceData.index == 2){
            eventId = "HouseType";
        }else if(noviceData.index == 3){
            eventId = "DecorationStatus";
        }

        EventTrackUtils.trackOriginalEvent("Page_TPHome_Quiz",eventId,null);
    }


    /**
     * Sends the answer map in an mtop request. The listener only logs the outcome, so neither
     * success nor failure changes navigation or the saved flags.
     */
    private void submitNeeds(HashMap<String,String> needsJson) {
        if(needsJson == null || needsJson.isEmpty()){
            return;
        }

        NoviceMtopRequest rq = new NoviceMtopRequest();
        rq.needsJson = needsJson;

        RequestFactory.create(rq, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                Log.e(TAG, "onSuccess");
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                Log.e(TAG, "onError:"+mtopResponse.getRetCode());
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                Log.e(TAG, "onSystemError:"+mtopResponse.getRetCode());
            }
        }).startRequest();
    }
}
