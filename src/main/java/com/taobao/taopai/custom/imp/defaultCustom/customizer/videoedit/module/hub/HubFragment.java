/*
 * Builds the video editor's main screen: a preview top bar, a bottom toolset built from a JSON
 * module config, a play button and a second-level edit top bar. onViewCreated takes the editor
 * host, playback controller and video editor from the module. initData then sorts the config's
 * groups by category, and initView wires the buttons and adds one toolset item per bottomToolSet
 * group. Tapping a panel item sends showCustomModule, swaps to the edit top bar and records
 * mCurrentEditModule. Revert, restore or the back key then go through editDone, which sends
 * rollback or commit plus closeCustomModule and restores the preview bars. PopupSqueeze modules
 * also shrink and lift the preview with popupSqueeze, and depopupSqueeze undoes that.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.videoedit.module.hub;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.CutoutUtils;
import app.support.DisplayUtils2;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.custom.api.TaopaiCustomizer;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.support.InfoReporter;
import app.support.EditorStateListener;
import app.support.EditorController;
import app.support.IntSize;
import app.support.PlaybackController;
import app.support.VideoEditor;
import app.support.ModuleConfig;
import app.support.ModuleGroup;
import app.support.ModuleEventSender;
import app.support.CustomizerRegistry;
import app.support.JsonCustomizer;

/**
 * 主页面模块
 */
public class HubFragment extends CustomFragment<HubFragmentModule> {

    public static final String DEFAULT_ICON_NAME = "icon_default";

    /**
     * Config property holding the page name that non-panel toolset items carry as their tag.
     */
    private static final String PROPERTY_OPEN_PAGE_NAME = "openPageName";

    private View mView;

    private EditorController mEditorSession;

    private VideoEditor mVideoEditor;

    private JsonCustomizer mCustomizerTool;

    private PlaybackController mPlayerController;

    private FrameLayout mTopbarLayout;

    private View mEditTopBar;

    private LinearLayout mToolsetLayout;

    private View mPreviewTopBar;

    private View mTheItalianJobView;

    private TaopaiParams mTaopaoParameters;

    /**
     * Group name of the panel module currently open; null while the preview screen is showing,
     * which makes the back key fall through to the activity.
     */
    private String mCurrentEditModule;

    /**
     * Filled only by addToolsetItem for Popup and PopupSqueeze items and keyed by group name, so
     * panel clicks and editDone lookups depend on the toolset having been built first.
     */
    private HashMap<String, ModuleGroup> mModuleGroupIndexMap; // 模块信息索引

    /**
     * Groups keyed by their "category" value, with "default" for groups that have none.
     */
    private HashMap<String, List<ModuleGroup>> mModuleGroupItems; // 分组的模块信息

    /**
     * The "bottomToolSet" category list; null when the config has no such category or parsing
     * stopped early, and then no toolset items are added.
     */
    private List<ModuleGroup> mToolsetModuleGroups; // 工具栏模块信息
    
    /**
     * Posts the 300 ms UI changes that follow opening and closing a module.
     */
    private final Handler mHandler = new Handler();

    private View mBtnPlay;

    private TextView mModuleNameTextv;

    private HashMap<String, Integer> mResourceMap; // 内部资源映射

    /**
     * Handles taps on Popup and PopupSqueeze toolset items; the view's tag is the group name set
     * in addToolsetItem.
     */
    private final View.OnClickListener mOpenPanelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ModuleGroup moduleInfo = mModuleGroupIndexMap.get(v.getTag());
            buriedPoint(moduleInfo); // 上报
            /*
             * 1、控制模块显示
             */
            new ModuleEventSender(mEditorSession).showCustomModule((String) v.getTag());

            /*
             * 2.显示二级页面顶栏
             */
            mPreviewTopBar.setVisibility(View.GONE);
            mEditTopBar.setVisibility(View.VISIBLE);
            mModuleNameTextv.setText(moduleInfo.getStringOr("name", ""));
            mToolsetLayout.setVisibility(View.GONE);
            // Recorded so editDone and the back key know which module to close.
            mCurrentEditModule = (String) v.getTag();

            /*
             * 3.二级页面组件进入
             */
            if ("PopupSqueeze".equals(moduleInfo.getStringOr("showType", "Popup"))) {
                // Uses the same 300 ms as the delayed play-button reveal below.
                popupSqueeze(300);
            }
            // editDone hides the play button, and it is shown again 300 ms after a module opens.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBtnPlay.setVisibility(View.VISIBLE);
                }
            }, 300);

        }
    };

    /**
     * Handles non-panel toolset items; the tag is the openPageName value, and only "SelectCover"
     * is acted on, by asking the host to launch the activity_selectcover class through a callback
     * command.
     */
    private final View.OnClickListener mOpenPageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ("SelectCover".equals((String) v.getTag())) {
                Map<String, Object> params = new ArrayMap<String, Object>();
                params.put("class", "activity_selectcover");
                mEditorSession.runCallbackCommand("plugin_video_callactivity", params);
            }
        }
    };

    /**
     * Keeps the play button's activated state in step with player events: activated while playing,
     * not while paused; other events and the other callbacks are ignored.
     */
    private EditorStateListener observer = new EditorStateListener() {
        @Override
        public void onEditorDataChanged(String eventId) {
        }

        @Override
        public void onCommandResponse(String command, Object arg) {

        }

        @Override
        public void onPlayStateChanged(String playState, Object data) {
            switch (playState) {
                case "state_player_play":
                    mBtnPlay.setActivated(true);
                    break;
                case "state_player_pause":
                    mBtnPlay.setActivated(false);
                    break;
                default:
                    // to do nothing.
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(2131493517, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        // Host references must be set before initData, which reads mTaopaoParameters to build a
        // default config, and before initView, which reads the toolset list and mVideoEditor.
        mTaopaoParameters = getModule().getParams();
        mEditorSession = getModule().getHost();
        mPlayerController = getModule().getHost().getPlaybackController();
        mVideoEditor = getModule().getHost().getSessionModule();
        // Removed again in onDestroyView, so the listener lives only as long as the view.
        mEditorSession.addListener(observer);
        initData();
        initView(view);
        initKeyEvent(view);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops focus while paused; onResume takes it back so the key listener on this view gets
        // the back key again.
        if (null != mView) {
            mView.setFocusableInTouchMode(false);
            mView.clearFocus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mView) {
            // Focus is requested 200 ms after resume, using a new Handler rather than mHandler.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    mView.setFocusableInTouchMode(true);
                    mView.requestFocus();
                }
            }, 200);
        }
    }

    @Override
    public void onDestroyView() {
        // mEditorSession is only set in onViewCreated, so it can still be null here.
        if (mEditorSession != null) {
            mEditorSession.removeListener(observer);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        mResourceMap = new HashMap<>();
        mModuleGroupItems = new HashMap<>();
        mModuleGroupIndexMap = new HashMap<>();
        // Only a JsonCustomizer can supply a config; any other customizer leaves mCustomizerTool
        // null and the built-in config is used.
        TaopaiCustomizer customizerTool = CustomizerRegistry.getInstance().getCustomizer(2);
        if (customizerTool instanceof JsonCustomizer) {
            mCustomizerTool = (JsonCustomizer) customizerTool;
        }
        {
            // Fills the built-in icon keys before any toolset item resolves its icon.
            mapInnerResource();
            try {
                JSONArray array;
                JSONObject config;
                if (mCustomizerTool == null) {
                    config = null;
                } else {
                    config = mCustomizerTool.getConfigJson();
                }

                // Falls back to a config built from the launch params when no customizer config
                // exists.
                if (config == null) {
                    config = new JSONObject(ModuleConfig.buildModuleConfig(mTaopaoParameters));
                }
                array = config.optJSONArray("groups");

                ModuleGroup tempGroupInfo;
                // A missing "groups" array leaves every category empty and the toolset list null.
                for (int i = 0; (array != null) && (i < array.length()); i++) {
                    tempGroupInfo = ModuleGroup.parse(array.optJSONObject(i));
                    // A group that fails to parse ends parsing here: earlier groups stay sorted,
                    // but mToolsetModuleGroups is never assigned, so no toolset items are added.
                    if (null == tempGroupInfo) {
                        return;
                    }
                    // Groups keep their array order within each category list.
                    String category = tempGroupInfo.getStringOr("category", "default");

                    List<ModuleGroup> moduleList;
                    if (mModuleGroupItems.containsKey(category)) {
                        moduleList = mModuleGroupItems.get(category);
                    } else {
                        moduleList = new LinkedList<>();
                        mModuleGroupItems.put(category, moduleList);
                    }
                    moduleList.add(tempGroupInfo);
                }
                // Only this category is displayed; the other categories are collected but not read
                // anywhere in this class.
                mToolsetModuleGroups = mModuleGroupItems.get("bottomToolSet");
            } catch (JSONException e) {
                // to do nothing.
            }
        }
    }

    private void mapInnerResource() {
        mResourceMap.put("@resid:icon_edittool_cover", 2131233398);
        mResourceMap.put("@resid:icon_edittool_effect", 2131233400);
        mResourceMap.put("@resid:icon_edittool_filter", 2131233401);
        mResourceMap.put("@resid:icon_edittool_music", 2131233403);
        mResourceMap.put("@resid:icon_edittool_cut", 2131233399);
        mResourceMap.put("@resid:icon_edittool_font", 2131233402);
    }

    private void initView(View view) {
        /*
         * 顶栏
         */
        mTopbarLayout = view.findViewById(R.id.topbar);
        mModuleNameTextv = view.findViewById(R.id.topbar_title);
        // The cutout offset needs getRootWindowInsets, which exists from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Activity activity = getActivity();
            if (activity == null) {
                // Without an activity the rest of initView is skipped, so the toolset and buttons
                // stay unwired.
                return;
            }
            WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (CutoutUtils.hasCutout(activity, windowInsets)) {
                // The cutout height becomes the top bar's top margin, pushing the bar below the
                // cutout.
                int cutoutHeight = CutoutUtils.getCutoutHeight(activity, windowInsets);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTopbarLayout.getLayoutParams();
                params.topMargin = cutoutHeight;
            }
        }
        /*
         * 工具集
         */
        mToolsetLayout = view.findViewById(R.id.toolset);
        mPreviewTopBar = view.findViewById(R.id.preview_top_bar);
        // Same id as mTopbarLayout, so the edit top bar is the bar that gets the cutout margin.
        mEditTopBar = view.findViewById(R.id.topbar);
        // Asks the host, through a callback command, to open the activity_mearge class.
        view.findViewById(R.id.btn_double).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> params = new ArrayMap<String, Object>();
                        params.put("class", "activity_mearge");
                        mEditorSession.runCallbackCommand("plugin_video_callactivity", params);
                    }
                }
        );
        view.findViewById(R.id.previewQuicklyNext).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                }
        );
        view.findViewById(R.id.revert_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Revert rolls the open module back; restore commits it.
                        editDone(true);
                    }
                }
        );
        view.findViewById(R.id.restore_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editDone(false);
                    }
                }
        );
        // Starts inactive; the observer updates it from player events.
        mBtnPlay = view.findViewById(R.id.home_play);
        mBtnPlay.setActivated(false);
        mBtnPlay.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles on the controller state: paused plays, playing pauses; any other
                        // state, or no controller, does nothing.
                        if (mPlayerController != null) {
                            if ("state_pause" == mPlayerController.getState()) {
                                mPlayerController.play();
                            } else if ("state_play" == mPlayerController.getState()) {
                                mPlayerController.pause();
                            }
                        }
                    }
                }
        );
        mTheItalianJobView = view.findViewById(R.id.custom_layout);
        // One-shot listener: removes itself on the first layout, then aligns custom_layout with
        // the preview container's top and bottom margins.
        getPreviewContainerView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                    int oldRight, int oldBottom) {
                getPreviewContainerView().removeOnLayoutChangeListener(this);
                ViewGroup.MarginLayoutParams previewLayoutParams = (ViewGroup.MarginLayoutParams) getPreviewContainerView()
                        .getLayoutParams();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTheItalianJobView
                        .getLayoutParams();
                params.setMargins(0, previewLayoutParams.topMargin, 0, previewLayoutParams.bottomMargin);
                // Sizes the overlay to the full screen width at the video's aspect ratio, e.g. a
                // 1080 px screen and a 720×1280 video give 1080×1920; with zero video width the
                // current size is kept.
                if (mVideoEditor.getWidth() > 0) {
                    params.width = DisplayUtils2.getScreenWidth(getContext());
                    params.height = (DisplayUtils2.getScreenWidth(getContext()) * mVideoEditor.getHeight())
                            / mVideoEditor.getWidth();
                }
                mTheItalianJobView.setLayoutParams(params);
            }
        });
        // One item per bottomToolSet group, in config order.
        if (mToolsetModuleGroups != null && mToolsetModuleGroups.size() > 0) {
            for (ModuleGroup index : mToolsetModuleGroups) {
                addToolsetItem(index);
            }
        }

    }

    /**
     * On key release, back closes the open module as a revert and consumes the event; with no
     * module open it returns false so the activity handles back.
     */
    private void initKeyEvent(View view) {
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK //
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    if (mCurrentEditModule != null) {
                        editDone(true);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Sends a click tracking event: five named groups have their own trackers, any other group
     * goes to the generic tracker with its name, and a null group sends nothing.
     */
    private void buriedPoint(ModuleGroup index) {
        if (index == null || index.group == null) {
            return;
        }
        switch (index.group) {
            case "Music":
                TPUTUtil.EditTools.trackMusicClick(mTaopaoParameters);
                break;
            case "Filter":
                TPUTUtil.EditTools.trackFilterClick(mTaopaoParameters);
                break;
            case "Label":
                TPUTUtil.EditTools.trackLabelClick(mTaopaoParameters);
                break;
            case "Effect":
                TPUTUtil.EditTools.trackEffectClick(mTaopaoParameters);
                break;
            case "Cut":
                TPUTUtil.EditTools.trackCutClick(mTaopaoParameters);
                break;
            default:
                TPUTUtil.EditTools.trackModuleClick(mTaopaoParameters, index.group);
                break;
        }
    }

    /*
     * 工具栏项
     */
    private void addToolsetItem(ModuleGroup index) {
        TextView toolsetItem = new TextView(getActivity());
        toolsetItem.setTextColor(Color.WHITE);
        toolsetItem.setCompoundDrawablePadding(topx(5));
        toolsetItem.setText(index.getStringOr("name", "模块"));
        // Popup and PopupSqueeze items open an in-screen panel and are indexed by group name for
        // editDone; any other showType opens a page named by its openPageName tag.
        if ("PopupSqueeze".equals(index.showType) || "Popup".equals(index.showType)) {
            toolsetItem.setOnClickListener(mOpenPanelClickListener);
            toolsetItem.setTag(index.group);
            mModuleGroupIndexMap.put(index.group, index);
        } else {
            toolsetItem.setOnClickListener(mOpenPageClickListener);
            toolsetItem.setTag(index.getStringOr(PROPERTY_OPEN_PAGE_NAME, ""));
        }
        toolsetItem.setGravity(Gravity.CENTER);
        String defaultIconName = DEFAULT_ICON_NAME;
        String iconStr = index.getStringOr("icon", defaultIconName);
        Drawable icon;
        // Only "@resid" values become real icons through getResId; URL, unknown or missing icons
        // show the fixed fallback drawable.
        if (ContentType.RESOURCE == getContentType(iconStr)) {
            icon = getActivity().getResources().getDrawable(getResId(iconStr));
        } else {
            icon = getActivity().getResources().getDrawable(2131233400);
        }

        // Width is fixed at 32 dp and height keeps the aspect ratio, e.g. a 48×36 icon gives
        // 32*36/48 = 24 dp; the integer division truncates before the dp conversion.
        int w = icon.getIntrinsicWidth();
        int h = icon.getIntrinsicHeight();
        icon.setBounds(0, 0, topx(32), topx(32 * h / w));
        toolsetItem.setCompoundDrawables(null, icon, null, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not converted with topx like the icon size.
        params.leftMargin = 40;
        params.rightMargin = 40;
        mToolsetLayout.addView(toolsetItem, params);
    }

    /**
     * Acts only while a panel module is open. Commit also resets the reporter's cut range. Both
     * paths then send closeCustomModule for the same module.
     */
    private void editDone(boolean isRevert) {
        // 模块回调相关
        ModuleGroup moduleInfo = mModuleGroupIndexMap.get(mCurrentEditModule);
        if (null != moduleInfo) {
            if (isRevert) { // 回退
                Map<String, Object> params = new HashMap<>();
                params.put("action", "rollback");
                params.put("module_name", mCurrentEditModule);
                mEditorSession.runCallbackCommand("plugin_video_editor_module", params);
            } else { // 提交
                InfoReporter.getInstance().resetCutRange();
                Map<String, Object> params = new HashMap<>();
                params.put("action", "commit");
                params.put("module_name", mCurrentEditModule);
                mEditorSession.runCallbackCommand("plugin_video_editor_module", params);
            }
            // 回调通用行为
            Map<String, Object> params = new HashMap<>();
            params.put("action", "closeCustomModule");
            params.put("module_name", mCurrentEditModule);
            mEditorSession.runCallbackCommand("plugin_video_editor_module", params);

            // Cleared before the UI is restored, so a second back press goes to the activity.
            mCurrentEditModule = null; // 置空

            // 关闭代码流程
            if ("PopupSqueeze".equals(moduleInfo.getStringOr("showType", "Popup"))) {
                // Undoes the squeeze only for PopupSqueeze modules, mirroring the open path.
                depopupSqueeze();
            }
            mBtnPlay.setVisibility(View.GONE);
            // Playback resumes on close, and the bars swap back after 300 ms, the length of
            // depopupSqueeze.
            mPlayerController.play();
            mHandler.postDelayed(() -> {
                mPreviewTopBar.setVisibility(View.VISIBLE);
                mEditTopBar.setVisibility(View.GONE);
                mToolsetLayout.setVisibility(View.VISIBLE);
            }, 300);
        }
    }

    public static enum ContentType {
        RESOURCE, URL, UNKNOWN
    }

    public static ContentType getContentType(String value) {
        if (TextUtils.isEmpty(value)) {
            return ContentType.UNKNOWN;
        } else if (value.startsWith("@resid")) {
            return ContentType.RESOURCE;
        } else if (value.startsWith("@url")) {
            return ContentType.URL;
        } else {
            return ContentType.URL;
        }
    }


    /**
     * Checks the built-in map first, then the registry; Integer.MIN_VALUE from the registry means
     * not found and yields the fixed fallback drawable id.
     */
    public final int getResId(String key) {
        if (mResourceMap.containsKey(key)) {
            return mResourceMap.get(key);
        } else {
            int resId = CustomizerRegistry.getInstance().getResourceId(key);
            if (resId == Integer.MIN_VALUE) {
                return 2131233400;
            }
            return resId;
        }
    }

    /**
     * Converts dp to px, rounding to nearest: density 2.75 and 32 give 88 + 0.5 = 88.5, which
     * becomes 88.
     */
    private int topx(int px) {
        return (int) (getActivity().getResources().getDisplayMetrics().density * px + 0.5f);
    }

    /*
     * 挤压预览
     */
    protected final View getPreviewContainerView() {
        // Looked up in the activity rather than in this fragment's view.
        return getActivity().findViewById(R.id.custom_layout);
    }

    /**
     * Runs only when width/height truncated to one decimal equals 0.7 or 0.5: 720×960 gives 0.75,
     * then 0.7; 1080×1920 gives 0.5625, then 0.5; 0.55 also matches, while square or landscape
     * videos are left alone. Over the duration, the preview and overlay scale from 1 down to 0.567
     * and move up by 88 dp.
     */
    protected void popupSqueeze(long duration) {
        /*
         * 判断视频比例
         */
        float videoHeight2WidthRatio = new BigDecimal((float) mVideoEditor.getWidth() / mVideoEditor.getHeight())
                .setScale(1, BigDecimal.ROUND_DOWN).floatValue();
        float threeToFourRadio = new BigDecimal(0.75).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
        float nineToSixteenRadio = new BigDecimal(0.5625).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
        if (videoHeight2WidthRatio == threeToFourRadio
                || videoHeight2WidthRatio == nineToSixteenRadio) {
            ValueAnimator translationOpenAnimator;
            final View formerView = getPreviewContainerView();
            translationOpenAnimator = ValueAnimator.ofFloat(0, 1);
            translationOpenAnimator.setDuration(duration);
            translationOpenAnimator.addUpdateListener(
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animatorObj) {
                            // Scaling applies only when the video is taller than it is wide; the
                            // upward shift applies either way.
                            if (getVideoSize().width < getVideoSize().height) {
                                formerView
                                        .setScaleX(1 - 0.433f * (animatorObj.getAnimatedFraction()));
                                mTheItalianJobView
                                        .setScaleX(1 - 0.433f * (animatorObj.getAnimatedFraction()));
                                formerView
                                        .setScaleY(1 - 0.433f * (animatorObj.getAnimatedFraction()));
                                mTheItalianJobView
                                        .setScaleY(1 - 0.433f * (animatorObj.getAnimatedFraction()));
                            }
                            formerView.setTranslationY(-(animatorObj.getAnimatedFraction()) * DisplayUtils2
                                    .dpToPx(getActivity().getApplicationContext(), 88.0f));

                            mTheItalianJobView
                                    .setTranslationY(-(animatorObj.getAnimatedFraction()) * DisplayUtils2
                                            .dpToPx(getActivity().getApplicationContext(), 88.0f));
                        }
                    });
            translationOpenAnimator.start();
            // Clears any touch listener on the preview container.
            formerView.setOnTouchListener(null);
        }
    }

    /**
     * Reverse of popupSqueeze with the same ratio check but a fixed 300 ms: scale goes from 0.567
     * back to 1 and the shift from −88 dp back to 0, so it starts from the squeezed state.
     */
    protected void depopupSqueeze() {
        /*
         * 判断视频比例
         */
        float videoHeight2WidthRatio = new BigDecimal((float) mVideoEditor.getWidth() / mVideoEditor.getHeight())
                .setScale(1, BigDecimal.ROUND_DOWN).floatValue();
        float threeToFourRadio = new BigDecimal(0.75).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
        float nineToSixteenRadio = new BigDecimal(0.5625).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
        if (videoHeight2WidthRatio == threeToFourRadio
                || videoHeight2WidthRatio == nineToSixteenRadio) {
            ValueAnimator translationOpenAnimator;
            final View formerView = getPreviewContainerView();

            translationOpenAnimator = ValueAnimator.ofFloat(0, 1);
            translationOpenAnimator.setDuration(300);
            translationOpenAnimator.addUpdateListener(
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animatorObj) {
                            if (getVideoSize().width < getVideoSize().height) {
                                formerView
                                        .setScaleX(0.567f + 0.433f * (animatorObj.getAnimatedFraction()));
                                mTheItalianJobView
                                        .setScaleX(0.567f + 0.433f * (animatorObj.getAnimatedFraction()));
                                formerView
                                        .setScaleY(0.567f + 0.433f * (animatorObj.getAnimatedFraction()));
                                mTheItalianJobView
                                        .setScaleY(0.567f + 0.433f * (animatorObj.getAnimatedFraction()));
                            }
                            // At fraction 0 the offset is −88 dp; at fraction 1 it is 0.
                            formerView.setTranslationY((animatorObj.getAnimatedFraction() - 1) * DisplayUtils2
                                    .dpToPx(getActivity().getApplicationContext(), 88.0f));
                            mTheItalianJobView
                                    .setTranslationY((animatorObj.getAnimatedFraction() - 1) * DisplayUtils2
                                            .dpToPx(getActivity().getApplicationContext(), 88.0f));
                        }
                    });
            translationOpenAnimator.start();
            formerView.setOnTouchListener(null);
        }
    }

    /**
     * Builds a new size from the editor's current dimensions on every call.
     */
    protected final IntSize getVideoSize() {
        return new IntSize(mVideoEditor.getWidth(), mVideoEditor.getHeight());
    }

}
