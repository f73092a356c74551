/*
 * Runs a panel where the user types or picks a text tag for one image; the text is checked
 * remotely and, if accepted, stored as a Tag in the module's tag store under the current image
 * name. Recommended tags arrive through preFetchTagData into tagModel, and TagBindObserver holds
 * back filling the hint and the flow list until both the view and that data exist, in either
 * order. In good mode, onViewCreated opens an item-selection page, and a one-shot local broadcast
 * receiver later copies the picked item's title into the edit box and keeps its JSON for the saved
 * tag. Typing feeds a rate-limited request for input suggestions, which switches the list to the
 * vertical suggestion adapter. Each method that reads $ipChange first hands its arguments to it
 * when one is set and skips its own body.
 */
package com.taobao.taopai.container.image.impl.module.tag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.tag.LabelGroup;
import com.taobao.taopai.business.image.edit.tag.OnionLabel;
import com.taobao.taopai.business.image.edit.tag.SpacingDecoration;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.image.edit.tag.TagFlowLayoutManager;
import com.taobao.taopai.business.media.MediaTracker;
import com.taobao.taopai.business.pagemodel.ItemSelectModel;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.inputRecommendTag.InputRecommendTagModel;
import com.taobao.taopai.business.request.kfc.KfcModel;
import com.taobao.taopai.business.request.tag.TagModel;
import com.taobao.taopai.business.unipublish.goodselect.OnionSelectGood;
import com.taobao.taopai.business.ut.UtLogger;
import com.taobao.taopai.business.ut.UtTracker;
import com.taobao.taopai.business.util.LoadingFactory;
import com.taobao.taopai.business.util.LoadingViewProvider;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.tphome.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import tb.PageRouter;
import tb.PluginCompat;
import io.reactivex.functions.BiConsumer;
import tb.ScreenMetrics;

public class TagPanelFragment extends CustomFragment<EditModule> {
    /**
     * When non-null, every method that checks this field forwards its call and arguments to it and
     * returns its result instead of running the code below.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Request code passed to PageRouter.openPage; onActivityResult only calls super, so the picked
     * item is read from the local broadcast instead.
     */
    private static final int ITEM_SELECT_CODE = 1;

    public static final String TAG = "TagPanelFragment";
    /**
     * Key in TaopaiParams.ugcExtraMap whose value is a JSON array of goods, parsed in
     * preFetchTagData.
     */
    private static final String ONION_SELECT_GOODS = "onion_select_goods";
    public static final String TAG_GOOD_MODE = "good_mode";
    /**
     * Static, so shared by every instance; set from the host activity URI's "biz_scene" query
     * parameter in onCreateView. A value starting with PREFIX_UNIPUBLISH picks the tag-recommend
     * adapter with a length counter and makes preFetchTagData skip its request.
     */
    public static String bizScene = "";
    public static final String TAG_TEXT = "text";
    /**
     * Action and extra key of the local broadcast that setBroadcastReceiver listens for; the extra
     * carries the selected item as a JSON string.
     */
    public static final String BROADCAST_ITEM_SELECT_ACTION_NAME = "broadcast_item_select_action_name";
    public static final String ITEM_SELECT_DATA = "item_select_data";
    public static final String PREFIX_UNIPUBLISH = "unipublish_";
    private RecyclerView allTagContainer;

    /**
     * Two list adapters share allTagContainer; setGoodMode and the first onCreateView decide which
     * one is attached.
     */
    private TagRecommendAdapter tagRecommendAdapter = new TagRecommendAdapter();
    private InputRecommendAdapter inputRecommendAdapter = new InputRecommendAdapter();

    private RelativeLayout contentView;
    private RelativeLayout rlTopBar;
    private EditText editText;
    private TextView tvTagLenHint;
    private TextView tvRecommend;
    private View btnCancel;
    private View btnComplete;
    private TextWatcher textWatcher;
    private TagBindObserver toBindObserver;
    /**
     * Filled only by the prefetch callback; both the hint logic and TagRecommendAdapter read it
     * directly, so replacing it needs a refresh.
     */
    private TagModel tagModel;
    /**
     * Business name sent to getTags in preFetchTagData.
     */
    private String TAG_BIZ_NAME = "comment";
    private boolean onRequestTagData;

    /**
     * Static flag; when true, onViewCreated gives the top bar a 5dp top margin, provided its
     * layout params are LinearLayout params.
     */
    public static boolean isCutOut = false;

    /**
     * Read from the host intent on first inflation and used as the key when the accepted tag is
     * added to the tag store.
     */
    private String imageName;
    /**
     * Receives every prefetch result (model or error) after this fragment has handled it; only the
     * first consumer passed to setPreFetchDataConsumer is kept.
     */
    private BiConsumer<TagModel, Object> preFetchDataConsumer;
    /**
     * 是否是商品锚点模式
     */
    private boolean isGoodMode = false;

    private View loadingView;
    private FrameLayout flLoadingContainer;
    private ArrayList<OnionSelectGood> onionSelectGoods;

    /**
     * JSON of the item picked on the selection page; reset to null in each onViewCreated, and its
     * "coverUrl" and "itemId" are copied into the tag when the text is accepted.
     */
    private JSONObject itemTagJsonObject;
    /**
     * Set only by the broadcast receiver; while true, onViewCreated does not open the
     * item-selection page again.
     */
    private boolean goBackFromItemSelect = false;

    private boolean mIsShow = false;
    private String mDefaultText = "";

    public boolean isShow () {
        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange ) {
            return ((Boolean)ipChange.ipc$dispatch("isShow.()Z", new Object[]{this})).booleanValue();
        }
        return mIsShow;
    }

    /**
     * Only records the flag for isShow; nothing here changes the view's visibility.
     */
    public void show (boolean isShow) {
        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange ) {
            ipChange.ipc$dispatch("show.(Z)V", new Object[]{this, new Boolean(isShow)});
            return;
        }
        mIsShow = isShow;
    }

    public TagPanelFragment () {
        toBindObserver = new TagBindObserver();
    }

    /**
     * Builds the counter text "current/max", for example 12 typed characters with maxTagLength 10
     * give "12/10", and the "12" part is coloured red because 12 > 10. Returns an empty builder
     * when the edit box or model is missing or maxTagLength is negative.
     */
    private SpannableStringBuilder getTagLenHintStr () {
        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange ) {
            return (SpannableStringBuilder)ipChange.ipc$dispatch("getTagLenHintStr.()Landroid/text/SpannableStringBuilder;", new Object[]{this});
        }
        if ( editText == null || tagEditModel == null || tagEditModel.maxTagLength < 0 ) {
            return new SpannableStringBuilder("");
        }
        int contentLen = editText.getText().length();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(String.valueOf(contentLen));
        // Marks where the count digits end, so only the count and not "/max" gets the red span.
        int contentEndIndex = ssb.length();

        ssb.append("/");
        ssb.append(String.valueOf(tagEditModel.maxTagLength));
        if ( contentLen > tagEditModel.maxTagLength ) {
            ssb.setSpan(new ForegroundColorSpan(Color.RED), 0, contentEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange ) {
            return (View)ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }
        // Cleared on each view creation; only the item-select broadcast receiver sets it back to
        // true.
        goBackFromItemSelect = false;
        FragmentActivity hostActivity = getActivity();
        Intent intent = hostActivity.getIntent();
        Uri uri = intent.getData();

        // Arguments give the preset tag text and whether to start in good mode; when the keys are
        // missing these read as null and false.
        Bundle bundle = getArguments();
        if ( null != bundle ) {
            mDefaultText = bundle.getString(TAG_TEXT);
            isGoodMode = bundle.getBoolean(TAG_GOOD_MODE);
        }

        if ( null != uri ) {
            String bizTypeValue = uri.getQueryParameter("biz_scene");
            bizScene = Uri.decode(bizTypeValue);
        }

        // The inflated layout is kept in the field and reused, so later calls skip view lookup and
        // only reset the text and the watcher below.
        if ( contentView == null ) {
            contentView = (RelativeLayout)inflater.inflate(R.layout.taopai_taopai_tag_edit_main, container, false);
            contentView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

            flLoadingContainer = (FrameLayout)contentView.findViewById(R.id.loadingView);
            rlTopBar = (RelativeLayout)contentView.findViewById(R.id.rl_top_bar);
            imageName = intent.getStringExtra(LabelGroup.EXTRA_IMAGE_NAME);
            tvRecommend = (TextView)contentView.findViewById(R.id.tv_recommend);

            editText = (EditText)contentView.findViewById(R.id.editText);
            tvTagLenHint = (TextView)contentView.findViewById(R.id.tv_tag_len_hint);
            // Stops the EditText from restoring its own saved text, so the text chosen below from
            // arguments or tagModel always wins.
            editText.setSaveEnabled(false);
            btnComplete = contentView.findViewById(R.id.btn_complete);
            btnCancel = contentView.findViewById(R.id.btn_cancel);
            btnCancel.setOnClickListener(this::_lambda$onCreateView$45$TagPanelFragment);
            btnComplete.setOnClickListener(this::onComplete);
            allTagContainer = (RecyclerView)contentView.findViewById(R.id.suggest_container);
            rlTopBar = (RelativeLayout)contentView.findViewById(R.id.rl_top_bar);

            // Adapter, layout manager and spacing are set once per instance; adding the decoration
            // again would stack extra spacing.
            if ( !initFlag ) {
                initFlag = true;
                TagFlowLayoutManager mTagFlowLayoutManager = new TagFlowLayoutManager();
                if ( !TextUtils.isEmpty(bizScene) && bizScene.startsWith(PREFIX_UNIPUBLISH) ) {
                    if ( tagRecommendAdapter == null ) {
                        tagRecommendAdapter = new TagRecommendAdapter();
                    }
                    // Writes a static limit on OnionLabel, so it affects every label, not just
                    // this panel.
                    OnionLabel.maxTagLen = 10;
                    allTagContainer.setAdapter(tagRecommendAdapter);
                    // Turned on unconditionally, so the counter is always shown here and starts at
                    // "0/" plus maxTagLength, for example "0/10" with the default model.
                    tagEditModel.openTagLengthHint = true;
                    if ( tagEditModel.openTagLengthHint ) {
                        tvTagLenHint.setVisibility(View.VISIBLE);
                        String preText = "0/" + String.valueOf(tagEditModel.maxTagLength);
                        tvTagLenHint.setText(preText);
                    }
                } else {
                    if ( inputRecommendAdapter == null ) {
                        inputRecommendAdapter = new InputRecommendAdapter();
                    }
                    allTagContainer.setAdapter(inputRecommendAdapter);
                }
                allTagContainer.setLayoutManager(mTagFlowLayoutManager);
                // 5dp spacing between items, converted to pixels for the current screen density.
                allTagContainer.addItemDecoration(new SpacingDecoration(ScreenMetrics.dpToPx(getContext(), 5.0F)));
            }
            // Marks the view half of TagBindObserver; if the prefetched tag data already arrived,
            // the hint and list are filled right now.
            toBindObserver.onViewReady();
        }


        // Text priority: preset argument text, then the first tip from tagModel as a hint with
        // empty text, then a fixed hint with empty text.
        if ( !TextUtils.isEmpty(mDefaultText) ) {
            editText.setText(mDefaultText);
        } else if ( tagModel != null && tagModel.anchorTipDOList != null && tagModel.anchorTipDOList.size() > 0 && !TextUtils.isEmpty(tagModel.anchorTipDOList.get(0).text) ) {
            editText.setHint(tagModel.anchorTipDOList.get(0).text);
            editText.setText("");
        } else {
            editText.setHint("随便写点什么吧");
            editText.setText("");
        }
        // Each text change updates the counter and, at most once per 200 ms, asks for input
        // recommendations. A change inside the window is dropped, not delayed. Empty text does
        // neither. The watcher of an earlier view creation is removed, so the reused field keeps
        // one.
        editText.removeTextChangedListener(textWatcher);
        editText.addTextChangedListener(textWatcher = new TextWatcher() {
            public static transient volatile IpChange $ipChange;
            // Per-watcher time of the last suggestion request; zero means none was sent yet.
            private long lastRequestTime = 0L;

            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {
                IpChange ipChange = $ipChange;
                if ( ipChange != null && ipChange instanceof IpChange ) {
                    ipChange.ipc$dispatch("beforeTextChanged.(Ljava/lang/CharSequence;III)V", new Object[]{this, s, new Integer(start), new Integer(count), new Integer(after)});
                    return;
                }
            }

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count) {
                IpChange ipChange = $ipChange;
                if ( ipChange != null && ipChange instanceof IpChange ) {
                    ipChange.ipc$dispatch("onTextChanged.(Ljava/lang/CharSequence;III)V", new Object[]{this, s, new Integer(start), new Integer(before), new Integer(count)});
                    return;
                }
            }

            @Override
            public void afterTextChanged (Editable s) {
                IpChange ipChange = $ipChange;
                if ( ipChange != null && ipChange instanceof IpChange ) {
                    ipChange.ipc$dispatch("afterTextChanged.(Landroid/text/Editable;)V", new Object[]{this, s});
                    return;
                }
                if ( TextUtils.isEmpty(s) ) {
                    return;
                }
                if ( tvTagLenHint != null ) {
                    tvTagLenHint.setText(getTagLenHintStr());
                }
                String text = s.toString();
                long curRequestTime = System.currentTimeMillis();
                // 200ms 内只请求一次推荐标签
                if ( lastRequestTime == 0 || curRequestTime - lastRequestTime > 200 ) {
                    lastRequestTime = curRequestTime;

                    // A new DataService per request; the result and any error arrive together in
                    // onRecommendTagsResult.
                    DataService request = DataService.newInstance(getContext());
                    request.getRecommendTags(text).subscribe(this::onRecommendTagsResult);
                }
            }

            // A null model, which is also what an error gives, is ignored. Otherwise the list is
            // switched to good mode, making it a vertical list of the input adapter, and its items
            // are replaced and redrawn.
            public final void onRecommendTagsResult (InputRecommendTagModel inputRecommendTagModel, Throwable error)
                    throws Exception {
                IpChange ipChange2 = $ipChange;
                if ( ipChange2 != null && ipChange2 instanceof IpChange ) {
                    ipChange2.ipc$dispatch("a.(Lcom/taobao/taopai/business/request/inputRecommendTag/InputRecommendTagModel;Ljava/lang/Throwable;)V", new Object[]{this, inputRecommendTagModel, error});
                    return;
                }
                if ( inputRecommendTagModel == null ) {
                    return;
                }
                setGoodMode(true);
                inputRecommendAdapter.setItems(inputRecommendTagModel.result);
                inputRecommendAdapter.notifyDataSetChanged();
            }

        });
        return contentView;
    }

    /**
     * Cancel button handler; closes the panel without saving anything.
     */
    public final void _lambda$onCreateView$45$TagPanelFragment (View v) {
        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange ) {
            ipChange.ipc$dispatch("lambda$onCreateView$45$TagPanelFragment.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }
        dismiss();
    }

    /**
     * After a 200 ms delay the root view takes focus, so the back-key listener set in
     * onViewCreated receives key events.
     */
    @Override
    public void onResume () {
        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange ) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        super.onResume();
        if ( mView != null ) {
            // Created on the thread running onResume, the main thread, so the runnable touches
            // views on that thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run () {
                    IpChange ipChange = $ipChange;
                    if ( ipChange != null && ipChange instanceof IpChange ) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    mView.setFocusableInTouchMode(true);
                    mView.requestFocus();
                }
            }, 200);
        }
    }

    /**
     * Gives up focus taken in onResume, so the back-key listener stops receiving keys while
     * paused.
     */
    @Override
    public void onPause () {
        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange ) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        super.onPause();
        if ( mView != null ) {
            mView.setFocusableInTouchMode(false);
            mView.clearFocus();
        }
    }

    /**
     * Keeps only the first consumer; later calls return without replacing it. The raw type is cast
     * without a check.
     */
    public void setPreFetchDataConsumer (BiConsumer consumer) {
        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange ) {
            ipChange.ipc$dispatch("setPreFetchDataConsumer.(Ltb/gtt;)V", new Object[]{this, consumer});
            return;
        }
        if ( preFetchDataConsumer != null ) {
            return;
        }
        preFetchDataConsumer = (BiConsumer<TagModel, Object>)consumer;
    }

    /**
     * Always stores the flag, but reconfigures the list only once the view and context exist. Good
     * mode hides the recommend title and shows input suggestions in a vertical linear list;
     * otherwise the title shows and recommended tags use the flow layout.
     */
    public void setGoodMode (boolean goodMode) {
        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange ) {
            ipChange.ipc$dispatch("setGoodMode.(Z)V", new Object[]{this, new Boolean(goodMode)});
            return;
        }
        isGoodMode = goodMode;
        Context context = getContext();
        if ( allTagContainer == null || context == null ) {
            return;
        }
        if ( isGoodMode && inputRecommendAdapter != null ) {
            tvRecommend.setVisibility(View.GONE);
            allTagContainer.setAdapter(inputRecommendAdapter);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            allTagContainer.setLayoutManager(manager);
        } else if ( !isGoodMode && tagRecommendAdapter != null ) {
            tvRecommend.setVisibility(View.VISIBLE);
            TagFlowLayoutManager mTagFlowLayoutManager = new TagFlowLayoutManager();
            allTagContainer.setAdapter(tagRecommendAdapter);
            allTagContainer.setLayoutManager(mTagFlowLayoutManager);
        }

    }

    /**
     * Stores the root view for focus handling, wires the back key, adjusts for a cutout, registers
     * the item-select receiver and, in good mode, opens the item-selection page.
     */
    @Override
    public void onViewCreated (View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange ) {
            ipChange.ipc$dispatch("onViewCreated.(Landroid/view/View;Landroid/os/Bundle;)V", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        mView = view;

        view.setOnKeyListener(new View.OnKeyListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public boolean onKey (View v, int keyCode, KeyEvent event) {
                IpChange ipChange = $ipChange;
                if ( ipChange != null && ipChange instanceof IpChange ) {
                    return ((Boolean)ipChange.ipc$dispatch("onKey.(Landroid/view/View;ILandroid/view/KeyEvent;)Z", new Object[]{this, v, new Integer(keyCode), event})).booleanValue();
                }
                // Back closes the panel only on key release and consumes it; the key-down and
                // every other key pass through by returning false.
                if ( keyCode == KeyEvent.KEYCODE_BACK ) {
                    if ( event.getAction() == KeyEvent.ACTION_UP ) {
                        dismiss();
                        return true;
                    }
                }
                return false;
            }
        });

        FragmentActivity activity = getActivity();

        if ( isCutOut ) {
            ViewGroup.LayoutParams params = rlTopBar.getLayoutParams();
            if ( params != null && params instanceof LinearLayout.LayoutParams ) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)params;
                layoutParams.setMargins(0, ScreenMetrics.dpToPx(activity, 5.0F), 0, 0);
            }
        }

        // Drops input suggestions left from an earlier session before any new typing.
        if ( inputRecommendAdapter != null ) {
            inputRecommendAdapter.clearItems();
        }

        // Registers a fresh one-shot receiver, unregistering any earlier one first.
        setBroadcastReceiver();

        // Cleared so an item picked in an earlier session is not attached to this tag.
        itemTagJsonObject = null;
        //pageview
        HashMap<String, String> properties = new HashMap<String, String>();
        // Tracking properties carry the current scene with each page view.
        properties.put("biz_scene", bizScene);
        MediaTracker.pageView("Page_TaoAlbumEdit", "TagPage", properties);
        Context context = getContext();
        // 直接显示商品选择页面
        if ( isGoodMode && !goBackFromItemSelect ) {
            if ( context != null ) {
                ItemSelectModel itemSelectModel = new ItemSelectModel();
                // The two package names listed get three tabs (Resource, Star, Foot); any other
                // package gets a Shop tab with a category filter plus a Resource tab.
                if ( ("com.taobao.taobao".equals(context.getPackageName()) || "com.taobao.taopai.demo.taobao".equals(context.getPackageName())) ) {
                    itemSelectModel.title = "商品标签";
                    itemSelectModel.tabs = new ArrayList<>();
                    ItemSelectModel.ItemSelectTab itemSelectTab0 = new ItemSelectModel.ItemSelectTab();
                    itemSelectTab0.name = "商品库";
                    itemSelectTab0.type = "Resource";
                    itemSelectTab0.searchBarEnable = "1";
                    itemSelectTab0.filterTabs = new ArrayList<>();
                    itemSelectModel.tabs.add(itemSelectTab0);

                    ItemSelectModel.ItemSelectTab itemSelectTab1 = new ItemSelectModel.ItemSelectTab();
                    itemSelectTab1.name = "收藏";
                    itemSelectTab1.type = "Star";
                    itemSelectTab1.searchBarEnable = "1";
                    itemSelectModel.tabs.add(itemSelectTab1);

                    ItemSelectModel.ItemSelectTab itemSelectTab2 = new ItemSelectModel.ItemSelectTab();
                    itemSelectTab2.name = "足迹";
                    itemSelectTab2.type = "Foot";
                    itemSelectTab2.searchBarEnable = "1";
                    itemSelectModel.tabs.add(itemSelectTab2);

                } else {
                    itemSelectModel.title = "商品锚点";
                    itemSelectModel.tabs = new ArrayList<>();
                    ItemSelectModel.ItemSelectTab itemSelectTab00 = new ItemSelectModel.ItemSelectTab();
                    itemSelectTab00.name = "全店宝贝";
                    itemSelectTab00.type = "Shop";
                    itemSelectTab00.searchBarEnable = "1";

                    itemSelectTab00.filterTabs = new ArrayList<>();
                    ItemSelectModel.FilterTab filterTab = new ItemSelectModel.FilterTab();
                    filterTab.name = "全部类目";
                    filterTab.type = "category";
                    filterTab.value = "";
                    itemSelectTab00.filterTabs.add(filterTab);
                    itemSelectModel.tabs.add(itemSelectTab00);
                    // Attaches an API name, version and a "pluginCode" parameter to the shop tab's
                    // filter settings.
                    itemSelectTab00.filterBusinessModel = new ItemSelectModel.BusinessModel();
                    itemSelectTab00.filterBusinessModel.apiName = "mtop.taobao.wlpublish.plugin.config.get";
                    itemSelectTab00.filterBusinessModel.apiVersion = "1.0";

                    itemSelectTab00.filterBusinessModel.params = new HashMap<>();
                    itemSelectTab00.filterBusinessModel.params.put("pluginCode", "item");

                    ItemSelectModel.ItemSelectTab itemSelectTab11 = new ItemSelectModel.ItemSelectTab();
                    itemSelectTab11.name = "商品库";
                    itemSelectTab11.type = "Resource";
                    itemSelectTab11.searchBarEnable = "1";
                    itemSelectModel.tabs.add(itemSelectTab11);
                }

                // The whole selection model is sent as JSON in the "page_input" query parameter;
                // appendQueryParameter encodes it for the URL.
                String jsonStr = JSON.toJSONString(itemSelectModel);
                Uri.Builder builder = new Uri.Builder();
                Uri itemSelectUri = builder.scheme("http").authority("h5.m.taobao.com").path("/unipublish/item_select.html").appendQueryParameter("page_input", jsonStr).build();

                if ( activity != null ) {
                    // Opened for result with ITEM_SELECT_CODE; the picked item is read by the
                    // receiver registered above.
                    PageRouter.openPage(activity, itemSelectUri.toString(), ITEM_SELECT_CODE);
                }
            }
        }
    }

    /**
     * TagRecommendAdapter reads tagModel directly, so notifying it is all a refresh needs.
     */
    private void refreshTag () {
        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange ) {
            ipChange.ipc$dispatch("refreshTag.()V", new Object[]{this});
            return;
        }
        if ( tagRecommendAdapter == null ) {
            return;
        }
        tagRecommendAdapter.notifyDataSetChanged();
    }

    /**
     * Empty text closes the panel without a request. Otherwise the text goes, as a one-element
     * list with the name "comment", to getKfc while the loading view shows; the reply goes to the
     * first lambda, a failure to the second. The click is tracked as soon as the request is sent,
     * whatever its outcome.
     */
    public void onComplete (View view) {
        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange ) {
            ipChange.ipc$dispatch("onComplete.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        final String text = String.valueOf(editText.getText());
        if ( TextUtils.isEmpty(text) ) {
            dismiss();
            return;
        }
        DataService request = DataService.newInstance(view.getContext());

        ArrayList<String> tagNames = new ArrayList<String>();
        tagNames.add(text);
        showLoading();
        request.getKfc("comment", tagNames).subscribe(
                model -> _lambda$onComplete$47$TagPanelFragment(text, model),
                this::_lambda$onComplete$48$TagPanelFragment);

        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("biz_scene", bizScene);
        MediaTracker.pageClick("Page_TaoAlbumEdit", "TagDone", properties);
    }

    /**
     * Hides loading first. An accepted text becomes a Tag, with cover URL and item id added when
     * an item was picked, is stored under imageName, then the keyboard hides and the panel closes.
     * A rejected text shows the server's tip, or a fixed message when it is empty, and the panel
     * stays open for editing.
     */
    public final void _lambda$onComplete$47$TagPanelFragment (String text, KfcModel model) throws Exception {
        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange ) {
            ipChange.ipc$dispatch("lambda$onComplete$47$TagPanelFragment.(Ljava/lang/String;Lcom/taobao/taopai/business/request/kfc/KfcModel;)V", new Object[]{this, text, model});
            return;
        }
        hideLoading();
        if ( model.valid ) {
            Tag tag = new Tag();
            tag.setTagName(text);
            if ( itemTagJsonObject != null ) {
                tag.setCoverUrl(itemTagJsonObject.getString("coverUrl"));
                tag.setItemId(itemTagJsonObject.getString("itemId"));
            }
            getModule().getTagStore().addTag(imageName, tag);
            hideSoftKeyboard();
            dismiss();
        } else {
            Context context = getContext();

            String toastText = model.resultTip;
            if ( TextUtils.isEmpty(toastText) ) {
                toastText = "标签中含有不合法的信息!";
            }
            if ( context != null ) {
                Toast toast = Toast.makeText(context, toastText, Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    /**
     * Network failure: shows a toast, hides loading and leaves the panel open so the user can
     * retry.
     */
    public final void _lambda$onComplete$48$TagPanelFragment (Throwable error) throws Exception {
        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange ) {
            ipChange.ipc$dispatch("lambda$onComplete$48$TagPanelFragment.(Ljava/lang/Throwable;)V", new Object[]{this, error});
            return;
        }
        Context context = getContext();
        if ( context != null ) {
            Toast toast = Toast.makeText(context, "网络有问题，请稍后再试~", Toast.LENGTH_LONG);
            toast.show();
        }
        hideLoading();
        String msg = String.valueOf(error);
    }

    /**
     * Rebuilds the goods list from the ugcExtraMap JSON, skipping null entries and parsing each
     * remaining element again as OnionSelectGood. Unless the static scene starts with
     * PREFIX_UNIPUBLISH, it then requests tags for the first good's item id, or "" when there is
     * none.
     */
    public void preFetchTagData (TaopaiParams taopaiParams) {
        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange ) {
            ipChange.ipc$dispatch("preFetchTagData.(Lcom/taobao/taopai/business/common/model/TaopaiParams;)V", new Object[]{this, taopaiParams});
            return;
        }
        // Replaced on each call; 8 is only the starting capacity.
        onionSelectGoods = new ArrayList<>(8);
        if ( taopaiParams != null ) {
            String goodsString = taopaiParams.ugcExtraMap.get(ONION_SELECT_GOODS);
            if ( !TextUtils.isEmpty(goodsString) ) {
                JSONArray goodsArray = JSON.parseArray(goodsString);
                if ( null != goodsArray && goodsArray.size() > 0 ) {
                    for ( int i = 0 ; i < goodsArray.size() ; i++ ) {
                        Object object = goodsArray.get(i);
                        if ( object != null ) {
                            OnionSelectGood good = JSON.parseObject(object.toString(), OnionSelectGood.class);
                            onionSelectGoods.add(good);
                        }
                    }
                }
            }
        }

        // bizScene is static, so a call made before onCreateView sees its previous value; with the
        // initial "" the prefix check fails and the request is sent.
        if ( bizScene != null && !bizScene.startsWith(PREFIX_UNIPUBLISH) ) {
            String itemId = "";
            if ( onionSelectGoods.size() > 0 && !TextUtils.isEmpty(onionSelectGoods.get(0).getItemId()) ) {
                itemId = onionSelectGoods.get(0).getItemId();
            }
            onRequestTagData = true;
            DataService request = DataService.newInstance(getContext());
            request.getTags(TAG_BIZ_NAME, itemId)
                    .subscribe(this::_lambda$preFetchTagData$49$TagPanelFragment);
        }
    }

    /**
     * A non-null model is stored and reported to TagBindObserver; a null model only clears the
     * request flag. The consumer then gets the same model and error either way.
     */
    public final void _lambda$preFetchTagData$49$TagPanelFragment (TagModel model, Throwable error) throws Exception {
        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange ) {
            ipChange.ipc$dispatch("lambda$preFetchTagData$49$TagPanelFragment.(Lcom/taobao/taopai/business/request/tag/TagModel;Ljava/lang/Throwable;)V", new Object[]{this, model, error});
            return;
        }
        String str = String.valueOf(model);
        if ( model != null ) {
            this.tagModel = model;
            toBindObserver.onDataReady();
        } else {
            onRequestTagData = false;
            if ( error != null ) {
                String msg = String.valueOf(error);
            }
        }
        if ( preFetchDataConsumer != null ) {
            preFetchDataConsumer.accept(model, error);
        }
    }

    /**
     * Joins two readiness signals: refreshHintState does its work only after both onViewReady and
     * onDataReady ran, whatever their order. Example: data arrives first, the refresh returns
     * early, then the first onCreateView calls onViewReady and the refresh runs. The flags are
     * never reset, so after that each further signal refreshes at once.
     */
    public class TagBindObserver {
        public static transient volatile IpChange $ipChange;
        private boolean viewReady;
        private boolean dataReady;

        private TagBindObserver () {
            viewReady = false;
            dataReady = false;
        }

        public void onViewReady () {
            IpChange ipChange = $ipChange;
            if ( ipChange != null && ipChange instanceof IpChange ) {
                ipChange.ipc$dispatch("a.()V", new Object[]{this});
                return;
            }
            viewReady = true;
            refreshHintState();
        }

        public void onDataReady () {
            IpChange ipChange = $ipChange;
            if ( ipChange != null && ipChange instanceof IpChange ) {
                ipChange.ipc$dispatch("b.()V", new Object[]{this});
                return;
            }
            dataReady = true;
            refreshHintState();
        }

        /**
         * The recommend title is shown when tagModel has recommended texts and set INVISIBLE
         * otherwise, keeping its space in the layout. The tip becomes the hint only when there is
         * exactly one tip and no preset text; returning early for preset text also skips the list
         * refresh below.
         */
        public void refreshHintState () {
            IpChange ipChange = $ipChange;
            if ( ipChange != null && ipChange instanceof IpChange ) {
                ipChange.ipc$dispatch("c.()V", new Object[]{this});
                return;
            }
            if ( !viewReady || !dataReady ) {
                return;
            }

            if ( tagModel != null && tagModel.anchorTextDOList != null && tagModel.anchorTextDOList.size() > 0 && tvRecommend != null ) {
                tvRecommend.setVisibility(View.VISIBLE);
            } else {
                tvRecommend.setVisibility(View.INVISIBLE);
            }

            if ( tagModel == null ) {
                return;
            }

            if ( tagModel.anchorTipDOList != null && tagModel.anchorTipDOList.size() == 1 ) {
                String hintText = tagModel.anchorTipDOList.get(0).text;
                if ( !TextUtils.isEmpty(mDefaultText) ) {
                    return;
                }
                if ( !TextUtils.isEmpty(hintText) ) {
                    editText.setHint(hintText);
                }
            }
            if ( tagModel.anchorTextDOList != null && tagModel.anchorTextDOList.size() > 0 ) {
                refreshTag();
            }
        }
    }

    /**
     * Closes the plugin registered as "Tag" through the module's plugin host; the fragment itself
     * does not remove its views.
     */
    @Override
    public void dismiss () {
        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange ) {
            ipChange.ipc$dispatch("dismiss.()V", new Object[]{this});
            return;
        }
        new PluginCompat(getModule().getPluginHost()).close("Tag");
    }

    /**
     * Builds the loading view on first use, then shows its container; a layout without the
     * container makes this do nothing.
     */
    private void showLoading () {
        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange ) {
            ipChange.ipc$dispatch("showLoading.()V", new Object[]{this});
            return;
        }
        if ( flLoadingContainer == null ) {
            return;
        }
        initLoadingView();
        flLoadingContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The loading view is created once and kept, so later calls only toggle the container's
     * visibility.
     */
    private void initLoadingView () {
        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange ) {
            ipChange.ipc$dispatch("initLoadingView.()V", new Object[]{this});
            return;
        }
        if ( loadingView != null ) {
            return;
        }
        LoadingFactory factory = new LoadingFactory();
        LoadingViewProvider provider = factory.createProvider();
        Context context = getContext();
        if ( provider != null && context != null ) {
            loadingView = provider.createView(context);
        }
        flLoadingContainer.addView(loadingView);
    }

    private void hideLoading () {
        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange ) {
            ipChange.ipc$dispatch("hideLoading.()V", new Object[]{this});
            return;
        }
        if ( flLoadingContainer == null ) {
            return;
        }
        flLoadingContainer.setVisibility(View.GONE);
    }

    /**
     * Nulls the shared click listener, which TagRecommendAdapter sets on each tag view it binds,
     * and unregisters the item-select receiver.
     */
    @Override
    public void onDestroyView () {
        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange ) {
            ipChange.ipc$dispatch("onDestroyView.()V", new Object[]{this});
            return;
        }
        super.onDestroyView();
        itemClickListener = null;
        clearBroadcastReceiver();
    }

    /**
     * Root view stored in onViewCreated; onResume and onPause move focus onto and off it for the
     * back-key listener.
     */
    private View mView;

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent intent) {
        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange ) {
            ipChange.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V", new Object[]{this, new Integer(requestCode), new Integer(resultCode), intent});
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Counter settings: openTagLengthHint turns the counter on in the unipublish scene, and a
     * negative maxTagLength makes getTagLenHintStr return an empty string.
     */
    public static class TagEditModel implements Serializable {
        public static transient volatile IpChange $ipChange;
        public boolean openTagLengthHint = true;
        public int maxTagLength = 10;
    }

    private TagEditModel tagEditModel = new TagEditModel();
    /**
     * Guards the one-time adapter and decoration setup in onCreateView.
     */
    private boolean initFlag = false;


    /**
     * Shows tagModel's recommended texts as tappable chips; the item count and each chip's text
     * both come from tagModel.anchorTextDOList, so the adapter holds no data of its own.
     */
    public class TagRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static transient volatile IpChange $ipChange;

        private TagRecommendAdapter () {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType
        ) {
            IpChange ipChange = $ipChange;
            if ( ipChange != null && ipChange instanceof IpChange ) {
                return (RecyclerView.ViewHolder)ipChange.ipc$dispatch("onCreateViewHolder.(Landroid/view/ViewGroup;I)Landroid/support/v7/widget/RecyclerView$ViewHolder;", new Object[]{this, parent, new Integer(viewType)});
            }
            // Chips are built in code: one line, centred, black text, 10dp horizontal and 5dp
            // vertical padding from padding / 2, sized to wrap their text.
            final TextView view = new TextView(getContext());
            view.setLines(1);
            view.setGravity(Gravity.CENTER);
            int padding = ScreenMetrics.dpToPx(getContext(), 10.0F);
            view.setPadding(padding, padding / 2, padding, padding / 2);
            view.setTextColor(0xff000000);
            view.setBackgroundResource(R.drawable.taopai_onion_tag_edit_bg);
            TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));

            return new RecyclerView.ViewHolder(view) {
                public static transient volatile IpChange $ipChange;

                // Always throws InstantReloadException naming the requested string; no parent call
                // is reachable through it.
                public static Object ipc$super (RecyclerView.ViewHolder holder, String str, Object... objArr) throws InstantReloadException {
                    str.hashCode();
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[]{str, Integer.valueOf(str
                            .hashCode()), "com/taobao/taopai/container/image/impl/module/tag/TagPanelFragment$b$1"}));
                }
            };
        }

        @Override
        public void onBindViewHolder (RecyclerView.ViewHolder holder, int position
        ) {
            IpChange ipChange = $ipChange;
            if ( ipChange != null && ipChange instanceof IpChange ) {
                ipChange.ipc$dispatch("onBindViewHolder.(Landroid/support/v7/widget/RecyclerView$ViewHolder;I)V", new Object[]{this, holder, new Integer(position)});
                return;
            }
            TextView textView = (TextView)holder.itemView;
            if ( textView == null ) {
                return;
            }
            // Skips binding when there is no model or the position lies past the end of the list.
            if ( tagModel == null || tagModel.anchorTextDOList == null || tagModel.anchorTextDOList.size() <= position ) {
                return;
            }
            String title = tagModel.anchorTextDOList.get(position).text;
            if ( TextUtils.isEmpty(title) ) {
                return;
            }
            textView.setText(title);
            // Tapping a chip copies its text into the edit box through itemClickListener.
            textView.setOnClickListener(itemClickListener);
        }

        @Override
        public int getItemCount () {
            IpChange ipChange = $ipChange;
            if ( ipChange != null && ipChange instanceof IpChange ) {
                return ((Number)ipChange.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue();
            }
            if ( tagModel == null || tagModel.anchorTextDOList == null ) {
                return 0;
            }
            return tagModel.anchorTextDOList.size();
        }

        public static Object ipc$super (TagRecommendAdapter adapter, String str, Object... objArr) throws InstantReloadException {
            str.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[]{str, Integer.valueOf(str
                    .hashCode()), "com/taobao/taopai/container/image/impl/module/tag/TagPanelFragment$b"}));
        }
    }

    /**
     * Copying the chip text into the edit box fires the text watcher, which updates the counter
     * and may request input suggestions; the tap is tracked separately as "TagBest".
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onClick (View v) {
            IpChange ipChange = $ipChange;
            if ( ipChange != null && ipChange instanceof IpChange ) {
                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                return;
            }
            if ( v != null && v instanceof TextView ) {
                TextView tv = (TextView)v;
                String tag = String.valueOf(tv.getText());
                if ( editText != null ) {
                    editText.setText(tag);
                }

                //pageclick
                HashMap<String, String> properties = new HashMap<String, String>();
                properties.put("biz_scene", bizScene);
                MediaTracker.pageClick("Page_TaoAlbumEdit", "TagBest", properties);
            }
        }
    };

    /**
     * Copies the tapped suggestion into the edit box and then submits it at once by clicking the
     * complete button, which runs onComplete.
     */
    private View.OnClickListener inputItemClickListener = new View.OnClickListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onClick (View v) {
            IpChange ipChange = $ipChange;
            if ( ipChange != null && ipChange instanceof IpChange ) {
                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                return;
            }
            if ( v != null && v instanceof TextView ) {
                TextView tv = (TextView)v;
                String tag = String.valueOf(tv.getText());
                if ( editText != null ) {
                    editText.setText(tag);
                }
                if ( btnComplete != null ) {
                    btnComplete.performClick();
                }
            }
        }
    };


    /**
     * Lists input suggestions from the last recommendation response as rows; items is set by
     * reference and cleared to null in onViewCreated, and callers notify the adapter themselves.
     */
    public class InputRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static transient volatile IpChange $ipChange;
        private ArrayList<String> items;

        private InputRecommendAdapter () {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType
        ) {
            IpChange ipChange = $ipChange;
            if ( ipChange != null && ipChange instanceof IpChange ) {
                return (RecyclerView.ViewHolder)ipChange.ipc$dispatch("onCreateViewHolder.(Landroid/view/ViewGroup;I)Landroid/support/v7/widget/RecyclerView$ViewHolder;", new Object[]{this, parent, new Integer(viewType)});
            }
            // Inflated without a parent, so the row's layout_ attributes from XML are not applied
            // against the RecyclerView.
            RelativeLayout relativeLayout = null;
            Context context = getContext();
            if ( context != null ) {
                relativeLayout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.unipublish_input_recommend_item, null);
            }

            RecyclerView.ViewHolder vh = null;
            if ( relativeLayout != null ) {
                vh = new RecyclerView.ViewHolder(relativeLayout) {
                    public static transient volatile IpChange $ipChange;

                    public static Object ipc$super (RecyclerView.ViewHolder holder, String str, Object... objArr)
                            throws InstantReloadException {
                        str.hashCode();
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[]{str, Integer.valueOf(str
                                .hashCode()), "com/taobao/taopai/container/image/impl/module/tag/TagPanelFragment$a$1"}));
                    }
                };
            }

            return vh;
        }

        @Override
        public void onBindViewHolder (RecyclerView.ViewHolder viewHolder, int position
        ) {
            IpChange ipChange = $ipChange;
            if ( ipChange != null && ipChange instanceof IpChange ) {
                ipChange.ipc$dispatch("onBindViewHolder.(Landroid/support/v7/widget/RecyclerView$ViewHolder;I)V", new Object[]{this, viewHolder, new Integer(
                        position)});
                return;
            }
            if ( items == null ) {
                return;
            }

            if ( position > items.size() ) {
                return;
            }

            String tagName = items.get(position);

            // Each row's title view gets the text and the submit-on-tap listener.
            View rootView = ((RelativeLayout)viewHolder.itemView).findViewById(R.id.tv_title);
            TextView tvTitle = (TextView)rootView;
            tvTitle.setOnClickListener(inputItemClickListener);
            tvTitle.setText(tagName);
        }

        @Override
        public int getItemCount () {
            IpChange ipChange = $ipChange;
            if ( ipChange != null && ipChange instanceof IpChange ) {
                return ((Number)ipChange.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue();
            }
            return null == items ? 0 : items.size();
        }

        /**
         * Stores the given list itself, not a copy, and does not notify; onRecommendTagsResult
         * notifies right after.
         */
        public void setItems (ArrayList<String> tagNames) {
            IpChange ipChange = $ipChange;
            if ( ipChange != null && ipChange instanceof IpChange ) {
                ipChange.ipc$dispatch("a.(Ljava/util/ArrayList;)V", new Object[]{this, tagNames});
                return;
            }
            items = tagNames;
        }

        public void clearItems () {
            IpChange ipChange = $ipChange;
            if ( ipChange != null && ipChange instanceof IpChange ) {
                ipChange.ipc$dispatch("a.()V", new Object[]{this});
                return;
            }
            items = null;
        }

        public static Object ipc$super (InputRecommendAdapter adapter, String str, Object... objArr) throws InstantReloadException {
            str.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[]{str, Integer.valueOf(str
                    .hashCode()), "com/taobao/taopai/container/image/impl/module/tag/TagPanelFragment$a"}));
        }
    }

    /**
     * Same close as dismiss but not an override; the broadcast receiver uses it when the selection
     * result is not a success.
     */
    public void newDismiss () {
        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange ) {
            ipChange.ipc$dispatch("newDismiss.()V", new Object[]{this});
            return;
        }
        new PluginCompat(getModule().getPluginHost()).close("Tag");
    }

    /**
     * Listens on the local broadcast manager for the item-select action. The old receiver is
     * unregistered before the new one is registered, and a failure in either step is logged rather
     * than thrown; the new receiver is recorded in lastReceiver either way.
     */
    private void setBroadcastReceiver () {
        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange ) {
            ipChange.ipc$dispatch("setBroadcastReceiver.()V", new Object[]{this});
            return;
        }
        final Context hostContext = getContext();
        if ( hostContext == null ) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        final BroadcastReceiver receiver;
        filter.addAction(BROADCAST_ITEM_SELECT_ACTION_NAME);
        receiver = new BroadcastReceiver() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onReceive (Context context, Intent intent
            ) {
                IpChange ipChange = $ipChange;
                if ( ipChange != null && ipChange instanceof IpChange ) {
                    ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
                    return;
                }
                // The receiver unregisters itself on its first broadcast, so only one selection
                // per registration is handled; unregistering it again later through lastReceiver
                // is harmless because LocalBroadcastManager ignores unknown receivers.
                UtTracker.TRACKER.commit();
                LocalBroadcastManager.getInstance(hostContext).unregisterReceiver(this);
                goBackFromItemSelect = true;

                // Example: {"result":"cancel"} closes the panel; {"title":"shoe"} with no "result"
                // key counts as a success and puts "shoe" in the edit box, which fires the text
                // watcher. An empty extra leaves itemTagJsonObject as it was.
                String action = intent.getStringExtra(ITEM_SELECT_DATA);
                if ( !TextUtils.isEmpty(action) ) {
                    itemTagJsonObject = JSONObject.parseObject(action);
                }
                if ( itemTagJsonObject != null ) {
                    if ( itemTagJsonObject.containsKey("result") && !"success".equals(itemTagJsonObject.getString("result")) ) {
                        newDismiss();
                        return;
                    }
                    String title = itemTagJsonObject.getString("title");
                    if ( editText != null && title != null ) {
                        editText.setText(title);
                    }
                }
            }

            public static Object ipc$super (BroadcastReceiver broadcastReceiver, String str, Object... objArr) throws InstantReloadException {
                str.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[]{str, Integer.valueOf(str
                        .hashCode()), "com/taobao/taopai/container/image/impl/module/tag/TagPanelFragment$6"}));
            }
        };

        try {
            if ( lastReceiver != null ) {
                LocalBroadcastManager.getInstance(hostContext).unregisterReceiver(lastReceiver);
                lastReceiver = null;
            }
            LocalBroadcastManager.getInstance(hostContext).registerReceiver(receiver, filter);
        } catch ( Throwable e ) {
            UtLogger.error(0, e);
        }
        lastReceiver = receiver;
    }

    private BroadcastReceiver lastReceiver = null;

    /**
     * Used when the view is destroyed; needs a context, and returns when no receiver is recorded.
     */
    private void clearBroadcastReceiver () {
        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange ) {
            ipChange.ipc$dispatch("clearBroadcastReceiver.()V", new Object[]{this});
            return;
        }
        Context context = getContext();
        if ( context == null ) {
            return;
        }
        if ( lastReceiver == null ) {
            return;
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(lastReceiver);
        lastReceiver = null;
    }

    /**
     * Hides the keyboard using the window token of the inflated panel, so it is skipped before the
     * first inflation.
     */
    private void hideSoftKeyboard () {
        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange ) {
            ipChange.ipc$dispatch("hideSoftKeyboard.()V", new Object[]{this});
            return;
        }
        Context context = getContext();
        if ( context == null ) {
            return;
        }
        if ( contentView == null ) {
            return;
        }
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if ( imm != null ) {
            imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
        }
    }

    /**
     * Picks the parent method to call from the hash code of the given string and calls the
     * matching super$ helper with the unpacked arguments; an unknown string throws
     * InstantReloadException, and any throwable is rethrown unchecked through rethrow$.
     */
    public static Object ipc$super (TagPanelFragment fragment, String str, Object... objArr) {
        try {
            switch ( str.hashCode() ) {
                case -1512649357:
                    fragment.super$onResume();
                    return null;
                case 462397159:
                    fragment.super$onDestroyView();
                    return null;
                case 797441118:
                    fragment.super$onPause();
                    return null;
                case 1257714799:
                    fragment.super$onActivityResult(((Number)objArr[0]).intValue(), ((Number)objArr[1]).intValue(), (Intent)objArr[2]);
                    return null;
                case 1860817453:
                    fragment.super$onViewCreated((View)objArr[0], (Bundle)objArr[1]);
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[]{str, Integer.valueOf(str.hashCode
                            ()), "com/taobao/taopai/container/image/impl/module/tag/TagPanelFragment"}));
            }
        } catch ( Throwable undeclared$ ) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to T is unchecked at run time, so the original throwable is thrown unchanged while
     * the caller needs no throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow$ (Throwable thrown) throws T {
        throw (T)thrown;
    }

    /**
     * These helpers let ipc$super reach the parent class's lifecycle methods, which code outside
     * this instance cannot call through super.
     */
    private void super$onResume () {
        super.onResume();
    }

    private void super$onDestroyView () {
        super.onDestroyView();
    }

    private void super$onPause () {
        super.onPause();
    }

    private void super$onActivityResult (int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void super$onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
