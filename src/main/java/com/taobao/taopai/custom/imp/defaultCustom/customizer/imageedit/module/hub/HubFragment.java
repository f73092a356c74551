/*
 * Hosts the image editor's toolbar hub: it reads tool groups from a JSON config, builds the bottom
 * tool strip and top action bar, and routes taps to editor modules. initData fills the group maps,
 * then initView builds the views from them, so initData must run first. The fragment watches the
 * editor session from onViewCreated until onDestroy. Page changes update the "n/total" title and
 * show "Overlay" modules again. Module open and close responses hide or show the tool strip and
 * slide the toolbar. The back key and the home button both ask for confirmation, and a confirmed
 * result finishes the host activity.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.imageedit.module.hub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import app.support.ScreenUtils;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.tphome.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.support.CustomizerRegistry;
import app.support.JsonCustomizer;
import tb.DefaultConfig;
import app.support.EditorStateListener;
import tb.EditorSession;
import tb.ImageEditor;
import tb.ModuleGroup;
import tb.PluginCompat;

public class HubFragment extends CustomFragment<HubModule> {

    /**
     * When non-null, each method of this class and of its anonymous listeners passes its signature
     * string and arguments to this object and returns that result instead of running its own body.
     */
    public static transient  volatile IpChange $ipChange;


    /**
     * Groups whose category is "bottomToolSet", in config order; initData sets it to an empty list
     * when no such category exists.
     */
    private List<ModuleGroup> mToolsetModuleGroups;
    /**
     * Category name to its groups in config order; a group with no "category" value is filed under
     * "default".
     */
    private HashMap<String, List<ModuleGroup>> mModuleGroupItems;
    /**
     * Group id to group, filled as each tool item is added; click handling looks up the tapped
     * view's id tag here, so a later group with a duplicate id replaces the earlier one for both
     * views.
     */
    private HashMap<String, ModuleGroup> mModuleGroupIndexMap;
    private HashMap<String, Integer> mResourceMap;

    /**
     * Set only when customizer 5 is a JsonCustomizer, otherwise left null so the built-in default
     * JSON is used.
     */
    private JsonCustomizer mCustomizerTool;

    public static final String DEFAULT_ICON_NAME = "icon_default";
    /**
     * Request code given to the quit dialog; onActivityResult matches on it to finish the
     * activity.
     */
    public static final int REQUEST_CODE_FINISH = 1;

    private Toolbar mToolbar;
    private ActionBar mActionBar;
    private LinearLayout mToolsetLayout;
    private TextView mSureView;
    private View mView;

    private ImageEditor imageEditor;
    private EditorSession editorSession;
    /**
     * Wraps the session to open, show and confirm modules by name; built once per view in
     * onViewCreated.
     */
    private PluginCompat pluginCompat;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
          final IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
              ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{ this,savedInstanceState});return;
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
          final IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View)ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{ this,inflater,container,savedInstanceState});
        }

        View view = inflater.inflate(R.layout.lay_default_image_editor_hub,
                container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
          final IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
              ipChange.ipc$dispatch("onViewCreated.(Landroid/view/View;Landroid/os/Bundle;)V", new Object[]{ this,view,savedInstanceState});return;
        }
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        // The session, editor and plugin wrapper must be ready before initView, which reads the
        // page count and shows Overlay modules through them.
        editorSession = getModule().getEditorSession();
        editorSession.addObserver(this.observer);
        imageEditor = editorSession.getImageEditor();
        pluginCompat = new PluginCompat(editorSession);
        // initData must come before initView, because initView iterates mToolsetModuleGroups and
        // addToolsetItem resolves icons through mResourceMap.
        initData();
        initView(view);
    }


    @Override
    public void onResume() {
          final IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
              ipChange.ipc$dispatch("onResume.()V", new Object[]{ this});return;
        }
        super.onResume();
        //延迟获取焦点，开始接收按键
        if (mView != null) {
            // The Handler posts to the looper of the thread calling onResume; after 200 ms the
            // root view takes focus so the key listener from initKeyEvent starts receiving the
            // back key.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                      final IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                          ipChange.ipc$dispatch("run.()V", new Object[]{ this});return;
                    }
                    mView.setFocusableInTouchMode(true);
                    mView.requestFocus();
                }
            }, 200);
        }
    }

    @Override
    public void onPause() {
          final IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
              ipChange.ipc$dispatch("onPause.()V", new Object[]{ this});return;
        }
        super.onPause();
        // Dropping focus here stops the root view's key listener from firing while the fragment is
        // paused.
        if (mView != null) {
            //停止触发按键处理
            mView.setFocusableInTouchMode(false);
            mView.clearFocus();
        }
    }

    @Override
    public void onDestroy() {
          final IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
              ipChange.ipc$dispatch("onDestroy.()V", new Object[]{ this});return;
        }
        super.onDestroy();
        // Pairs with addObserver in onViewCreated so the session stops calling into this fragment
        // after it is destroyed.
        editorSession.removeObserver(this.observer);
    }

    private void initData() {
          final IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
              ipChange.ipc$dispatch("initData.()V", new Object[]{ this});return;
        }
        // The maps are created here because mapInnerResource and the group loop below write into
        // them straight away.
        mResourceMap = new HashMap<>();
        mModuleGroupItems = new HashMap<>();
        mModuleGroupIndexMap = new HashMap<>();
        // The config comes from customizer 5 only if it is a JsonCustomizer and returns a non-null
        // config. Otherwise the built-in default JSON is used.
        TaopaiCustomizer editToolCustomizer = CustomizerRegistry.getInstance().getCustomizer(5);
        if (editToolCustomizer instanceof JsonCustomizer) {
            mCustomizerTool = (JsonCustomizer) editToolCustomizer;
        }
        mapInnerResource();

        JSONObject config = null;
        JSONArray groups;
        try {
            if (mCustomizerTool != null) {
                config = mCustomizerTool.getConfigJson();
            }
            if (config == null)
                config = new JSONObject(DefaultConfig.getDefaultJson());
            groups = config.optJSONArray("groups");
        } catch (JSONException e) {
            return;
        }
        ModuleGroup group;
        int i = 0;
        // Groups are read in array order; the first entry that ModuleGroup.parse rejects ends the
        // loop, so later entries are ignored. A JSONException above returns before any group is
        // read and before mToolsetModuleGroups is assigned.
        while (groups != null && i < groups.length()) {
            group = ModuleGroup.parse(groups.optJSONObject(i));
            if (group == null) {
                break;
            }

            // For example, two groups with category "bottomToolSet" and one with none produce two
            // keys, holding two items and one item.
            String category = group.getString("category", "default");
            List<ModuleGroup> items;
            if (mModuleGroupItems.containsKey(category)) {
                items = mModuleGroupItems.get(category);
            } else {
                items = new LinkedList<>();
                mModuleGroupItems.put(category, items);
            }
            items.add(group);
            i++;
        }
        // Only this category becomes tool strip items; groups of other categories stay in
        // mModuleGroupItems.
        mToolsetModuleGroups = mModuleGroupItems.get("bottomToolSet");
        if (mToolsetModuleGroups == null) {
            mToolsetModuleGroups = new LinkedList<>();
        }
    }

    private void mapInnerResource() {
          final IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
              ipChange.ipc$dispatch("mapInnerResource.()V", new Object[]{ this});return;
        }
        // Icon keys in the config that match these strings resolve to bundled drawables without
        // asking the registry.
        mResourceMap.put("@resid:icon_edittool_image_filter", R.drawable.taopai_ic_new_filter);
        mResourceMap.put("@resid:icon_edittool_image_paster", R.drawable.taopai_ic_new_sticker);
        mResourceMap.put("@resid:icon_edittool_image_edit", R.drawable.taopai_ic_new_edit);
        mResourceMap.put("@resid:icon_edittool_image_cut", R.drawable.taopai_ic_cut);
        mResourceMap.put("@resid:icon_edittool_image_goods", R.drawable.taopai_social_goods);
        mResourceMap.put("@resid:icon_edittool_image_tags", R.drawable.taopai_ic_new_tag);
    }

    private void initView(View view) {
          final IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
              ipChange.ipc$dispatch("initView.(Landroid/view/View;)V", new Object[]{ this,view});return;
        }

        // Looks the pager up in the host activity, not in this fragment's view, and assumes it
        // sits in a FrameLayout; its bottom margin is set to 91dp, converted through dp2px.
        View viewPager = getActivity().findViewById(R.id.ly_image_edit_viewpager);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        params.setMargins(0, 0, 0, dp2px(91));
        viewPager.setLayoutParams(params);

        setupActionBar(view);
        initKeyEvent(view);

        mToolsetLayout = (LinearLayout) view.findViewById(R.id.ly_taopai_image_toolset);
        // The strip starts hidden; the observer shows it once the editor state becomes
        // STATE_IMAGE, and module responses hide and show it later.
        mToolsetLayout.setVisibility(View.GONE);

        mSureView = (TextView) view.findViewById(R.id.ensure);
        mSureView.setOnClickListener(new EnsureClickListener(this));
        for (final ModuleGroup group : mToolsetModuleGroups) {
            addToolsetItem(group);
            // Overlay modules are shown through a post on the strip, so the call runs after the
            // current layout pass rather than during view setup.
            if (group.type.equals("Overlay")) {
                mToolsetLayout.post(new Runnable() {
                    @Override
                    public void run() {
                          final IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                              ipChange.ipc$dispatch("run.()V", new Object[]{ this});return;
                        }
                        pluginCompat.showModule(group.moduleName, null);
                    }
                });
            }
        }
    }


    /**
     * 确定按钮处理
     */
    public final void onEnsureClick(View v) {
          final IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
              ipChange.ipc$dispatch("lambda$initView$41$HubFragment.(Landroid/view/View;)V", new Object[]{ this,v});return;
        }
        // Called with the tapped view; the only work is confirming the current edit through the
        // plugin wrapper.
        pluginCompat.confirm();
    }


    private void setupActionBar(View view) {
          final IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
              ipChange.ipc$dispatch("setupActionBar.(Landroid/view/View;)V", new Object[]{ this,view});return;
        }
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.taopai_pissarro_gray));
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(mToolbar);
        mActionBar = activity.getSupportActionBar();
        setHasOptionsMenu(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeButtonEnabled(true);

        ViewCompat.setElevation(mToolbar, 2);
        Drawable nav_icon = mToolbar.getNavigationIcon();
        if (nav_icon != null) {
            nav_icon.setColorFilter(getResources().getColor(R.color.taopai_pissarro_gray), PorterDuff.Mode.SRC_ATOP);
        }
        // Runs after the gray styling above, so the title text and navigation icon end up white.
        setupActionbar();


    }

    private void setupActionbar() {
          final IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
              ipChange.ipc$dispatch("setupActionbar.()V", new Object[]{ this});return;
        }
        mToolbar.setTitleTextColor(Color.WHITE);
        Drawable nav_icon = mToolbar.getNavigationIcon();
        if(nav_icon != null){
            nav_icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }

        updateActionbarTitle(0);
    }


    private void updateActionbarTitle(int page){
          final IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
              ipChange.ipc$dispatch("updateActionbarTitle.(I)V", new Object[]{ this,new Integer(page)});return;
        }
        // Pages are zero-based here, so page 0 of a 5-page editor shows "1/5".
        mActionBar.setTitle((page+1)+"/"+imageEditor.getPages());
    }

    //////////////////////////////////////////工具函数区///////////////////////////////////////////////////

    public int dp2px(final float dpVal) {
          final IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number)ipChange.ipc$dispatch("dp2px.(F)I", new Object[]{ this,dpVal})).intValue();
        }
        // Rounds to the nearest pixel: at density 2.75, 91dp gives 91 × 2.75 + 0.5 = 250.75, which
        // becomes 250 px.
        return (int) (dpVal * getResources().getDisplayMetrics().density
                + 0.5f);
    }


    private void initKeyEvent(View view) {
          final IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
              ipChange.ipc$dispatch("initKeyEvent.(Landroid/view/View;)V", new Object[]{ this,view});return;
        }
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                  final IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    return (Boolean)ipChange.ipc$dispatch("onKey.(Landroid/view/View;ILandroid/view/KeyEvent;)Z", new Object[]{ this,v,new Integer(keyCode),event});
                }
                // Only the key-up of BACK opens the dialog and is consumed; the key-down and all
                // other keys return false and pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    showAlert();
                    return true;
                }
                return false;
            }

        });
    }

    private void addToolsetItem(ModuleGroup group) {
          final IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
              ipChange.ipc$dispatch("addToolsetItem.(Ltb/fjv;)V", new Object[]{ this,group});return;
        }
        TextView item = new TextView(getActivity());
        item.setTextColor(Color.WHITE);
        item.setCompoundDrawablePadding(dp2px(5f));
        item.setText(group.getString("name", "模块"));
        item.setOnClickListener(mOpenPanelClickListener);
        // The id tag links the view back to its group through mModuleGroupIndexMap in
        // mOpenPanelClickListener.
        item.setTag(group.id);
        mModuleGroupIndexMap.put(group.id, group);
        item.setGravity(Gravity.CENTER);
        Drawable drawable;
        String icon = group.getString("icon", DEFAULT_ICON_NAME);
        // Only "@resid" icons are looked up as resources; URL and empty icon values fall back to
        // the default effect drawable.
        if (ContentType.RESOURCE == getContentType(icon)) {
            drawable = getActivity().getResources().getDrawable(getResId(icon));
        } else {
            //TODO load icon from net.
            drawable = getActivity().getResources().getDrawable(R.drawable.taopai_icon_edittool_effect);
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        // The icon is drawn 32dp wide and keeps its aspect ratio with integer math: a 48×36
        // drawable gives 32 × 36 / 48 = 24, so it is 32dp by 24dp.
        drawable.setBounds(0, 0, dp2px(32), dp2px(32 * height / width));
        item.setCompoundDrawables(null, drawable, null, null);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not dp, so the spacing between items changes with screen
        // density.
        param.leftMargin = 40;
        param.rightMargin = 40;
        mToolsetLayout.addView(item, param);
    }


    /**
     * 工具条按钮点击事件
     */
    private final View.OnClickListener mOpenPanelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
              final IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                  ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{ this,v});return;
            }
            // The view's tag holds the group id set in addToolsetItem.
            ModuleGroup group = mModuleGroupIndexMap.get(v.getTag());
            buriedPoint(group);
            Bundle bundle = new Bundle();
            // Adds extra options by module: Filter gets from=image, and Tag gets good_mode true
            // for id "商品" or false for id "标签". Any other group opens with an empty bundle.
            if (group.moduleName.equals("Filter")) {//滤镜
                bundle.putString("from", "image");
            } else if (group.id.equals("商品") && group.moduleName.equals("Tag")) {
                bundle.putBoolean("good_mode", true);
            } else if (group.id.equals("标签") && group.moduleName.equals("Tag")) {
                bundle.putBoolean("good_mode", false);
            }
            pluginCompat.openModule(group.moduleName, bundle);
        }
    };

    /**
     * Classifies an icon or content string by its namespace prefix.
     */
    public enum ContentType {
        RESOURCE, URL, UNKNOWN;

          public static transient  volatile IpChange $ipChange;

    }

    private static final String NAMESPACE_RESOURCE_ID = "@resid";
    private static final String NAMESPACE_URL = "@url";


    public static ContentType getContentType(String content) {
          final IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ContentType)ipChange.ipc$dispatch("getContentType.(Ljava/lang/String;)Lcom/taobao/taopai/custom/imp/defaultCustom/customizer/imageedit/module/hub/HubFragment$ContentType;", new Object[]{ content});
        }
        // Null or empty input returns UNKNOWN. A string starting with "@resid" returns RESOURCE.
        // Every other string, whether or not it starts with "@url", returns URL.
        if (TextUtils.isEmpty(content)) {
            return ContentType.UNKNOWN;
        }
        if (content.startsWith(NAMESPACE_RESOURCE_ID)) {
            return ContentType.RESOURCE;
        } else if (content.startsWith(NAMESPACE_URL)) {
            return ContentType.URL;
        }
        return ContentType.URL;
    }

    public final int getResId(String content) {
          final IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number)ipChange.ipc$dispatch("getResId.(Ljava/lang/String;)I", new Object[]{ this,content})).intValue();
        }
        int result;
        // Built-in keys win; any other key goes to the registry, whose Integer.MIN_VALUE result
        // means no match and maps to the default effect drawable.
        if (mResourceMap.containsKey(content)) {
            result = mResourceMap.get(content);
        } else {
            int res = CustomizerRegistry.getInstance().getResourceId(content);
            result = res == Integer.MIN_VALUE ? R.drawable.taopai_icon_edittool_effect : res;
        }
        return result;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //按钮处理

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
          final IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Boolean)ipChange.ipc$dispatch("onOptionsItemSelected.(Landroid/view/MenuItem;)Z", new Object[]{ this,item});
        }
        if (item.getItemId() == android.R.id.home) {
            showAlert();
        }
        // The home button opens the quit dialog, but the method still returns the superclass
        // result rather than reporting the item as handled.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a non-cancelable quit dialog targeted at this fragment with REQUEST_CODE_FINISH;
     * showAllowingStateLoss lets it appear even after the fragment state is saved.
     */
    private void showAlert() {
          final IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
              ipChange.ipc$dispatch("showAlert.()V", new Object[]{ this});return;
        }
        ((AlertDialogFragment) ((AlertDialogFragment.Builder) new AlertDialogFragment.Builder()
                .setMessage(R.string.taopai_image_edit_quit_message)
                .setPositiveButton(R.string.taopai_recorder_dlg_record_quit_confirm)
                .setNegativeButton(R.string.taopai_cancel)
                .setCancelable(false)
                .setStyle(1, 0))
                .create(this, REQUEST_CODE_FINISH))
                .showAllowingStateLoss(getFragmentManager(), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
          final IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
              ipChange.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V", new Object[]{ this,new Integer(requestCode),new Integer(resultCode),data});return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for the quit request closes the activity; a cancel or any other request
        // code leaves the editor open.
        if (requestCode == REQUEST_CODE_FINISH && Activity.RESULT_OK == resultCode) {
            getActivity().finish();
        }
    }

    /**
     * Registered with the session in onViewCreated; it reacts to page changes, to the editor
     * reaching image state, and to module open and close responses.
     */
    private EditorStateListener observer = new EditorStateListener() {
        @Override
        public void onEditorDataChanged(String name) {
              final IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                  ipChange.ipc$dispatch("onEditorDataChanged.(Ljava/lang/String;)V", new Object[]{ this,name});return;
            }
            switch (name) {
                case "state_data_image_page_change":
                    // The title tracks the current page, and every Overlay group in the strip is
                    // shown again for the new page.
                    updateActionbarTitle(imageEditor.getCurrentPage());
                    for(ModuleGroup module : mToolsetModuleGroups){
                        if(module.type.equals("Overlay")){
                            pluginCompat.showModule(module.moduleName,null);
                        }
                    }
                    break;
                case "state_data_image_state_change":
                    // The strip is only ever made visible here; other states leave its visibility
                    // as it is.
                    if (imageEditor.getState().equals(ImageEditor.STATE_IMAGE)) {
                        mToolsetLayout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        @Override
        public void onPlayStateChanged(String oldState, Object state) {
              final IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                  ipChange.ipc$dispatch("onPlayStateChanged.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{ this,oldState,state});return;
            }
        }

        @Override
        public void onCommandResponse(String name, Object data) {
              final IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                  ipChange.ipc$dispatch("onCommandResponse.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{ this,name,data});return;
            }
            switch (name) {
                case "plugin_image_editor_module":
                    // The response data is cast to a string map carrying "action" and
                    // "module_name". Opening a custom module hides the strip, and closing a custom
                    // or panel module shows it again.
                    Map<String,String> options=(Map<String, String>)data;
                    String action=options.get("action");
                    if(action.equals("showCustomModule")){
                        mToolsetLayout.setVisibility(View.GONE);
                        if(options.get("module_name").equals("Graffiti")||options.get("module_name").equals("Mosaic")){
                            // For Graffiti and Mosaic the toolbar slides up off screen by its
                            // height plus the status bar height: a 168 px toolbar under a 72 px
                            // status bar moves to -240.
                            mToolbar.animate().translationY(-(mToolbar.getHeight()+ ScreenUtils.getStatusBarHeight(HubFragment.this.getContext()))).start();
                        }
                    }else if(action.equals("closeCustomModule")||action.equals("closePanelModule")){
                        // Closing restores the strip; for Graffiti and Mosaic the toolbar slides
                        // back to translation 0.
                        mToolsetLayout.setVisibility(View.VISIBLE);
                        if(options.get("module_name").equals("Graffiti")||options.get("module_name").equals("Mosaic")){
                            mToolbar.animate().translationY(0).start();
                        }
                    }
                    break;
            }
        }
    };

    private void buriedPoint(ModuleGroup group) {
          final IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
              ipChange.ipc$dispatch("buriedPoint.(Ltb/fjv;)V", new Object[]{ this,group});return;
        }
        // A null group or module name is skipped; the four named modules each match a case, but
        // every case is empty.
        if(group != null && group.moduleName != null){
            switch(group.moduleName){//TODO 添加商品、标签、文字打点
                case "Filter":
                    break;
                case "Overlay":
                    break;
                case "Crop":
                    break;
                case "PIP":
                    break;
            }
        }

    }


}
