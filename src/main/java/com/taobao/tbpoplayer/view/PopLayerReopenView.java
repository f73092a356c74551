/*
 * Shows a prompt that returns the user to the page recorded before the app last exited, or jumps
 * there directly. init reads the recorded page JSON from LastOpenPageStore and checks it against
 * the layer params, an age limit and the configured white list. It then rebuilds the original
 * Intent with its saved extras and either calls directlyJump or inflates a tips banner. Banner
 * images load asynchronously: each pending URL sits in mResUrls, and tryToDisplay shows the view
 * only once that list is empty and the A/B check passes. Each failure path calls close with a
 * reason string naming the step that stopped it, and init returns right after.
 */
package com.taobao.tbpoplayer.view;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.layermanager.f;
import com.alibaba.poplayer.track.module.OnePopModule;
import com.alibaba.poplayer.trigger.CommonConfigRule;
import com.alibaba.poplayer.trigger.e;
import com.alibaba.poplayer.utils.c;
import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.taobao.tbpoplayer.R;
import com.taobao.tbpoplayer.util.PopUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.support.ConfigSwitchManager;
import app.support.JumpTrackHelper;
import app.support.LastOpenPageStore;
import app.support.PopLayerConfigManager;

/**
 * Each path through init that neither shows the banner nor jumps ends in close, so the layer is
 * always released with a reason.
 */
public class PopLayerReopenView extends PopLayerBaseView<View, e> {
    public static final String VIEW_TYPE = "native_reopen";

    private ImageView bgImageView, arrowImageView;
    private TextView mainTextView;

    /**
     * Image URLs still loading. An entry is added before its fetch starts and removed only when a
     * drawable arrives, so an empty list means every requested image is ready.
     */
    private List<String> mResUrls = new ArrayList<>();
    /**
     * A/B module names from the params. When one is empty, its check falls back to a fixed
     * default: the reopen check returns true and the Android 11 jump check returns false.
     */
    private String mEnableABModule = "", m11JumpEnableABModule = "";
    /**
     * Fade-in duration in milliseconds. The params may override it, alpha clamps it to 1000, and 0
     * or less skips the animation.
     */
    private int mAlphaAnimDuring = 500;
    /**
     * Choose whether the request's s() call runs when the banner is shown (mDisplayPlusTime) or
     * when the user is sent to the page (mJumpPlusTime).
     */
    private boolean mDisplayPlusTime = false, mJumpPlusTime = false;

    public PopLayerReopenView(Context context) {
        super(context);
    }

    @Override
    public void init(final Context context, final e popRequest) {
        super.init(context, popRequest);
        // The view stays invisible while the checks and image loads run; it is only shown later
        // through displayMe.
        setVisibility(View.INVISIBLE);
        c.a("PopLayerReopenView.init.", new Object[0]);
        // Expected absences (disabled, already displayed, no record, expired, not whitelisted)
        // close with OnViewJSClose, while malformed or unusable data closes with OnViewErrorClose.
        if (!PopLayerConfigManager.getInstance().isReopenEnable()) {
            c.a("PopLayerReopenView.isNotEnable.", new Object[0]);
            close(OnePopModule.OnePopLoseReasonCode.OnViewJSClose, "NotEnable", "", "");
            return;
        }
        // This is set before the remaining checks, so it stays set even when a later check closes
        // the layer.
        ConfigSwitchManager.getInstance().setReopenActive(true);
        int curLayerDisplayedCount = f.a().d(popRequest);
        // Any positive curLayerDisplayedCount closes the layer; for example, 1 gives the detail
        // curDisplayedCount=1.
        if (curLayerDisplayedCount > 0) {
            close(OnePopModule.OnePopLoseReasonCode.OnViewJSClose, "curLayerDisplayed", String.format("curDisplayedCount=%s", curLayerDisplayedCount), "");
            return;
        }
        JSONObject paramsJsonObj = null;
        // A parse exception closes with PARAMS_PARSE_ERROR, while an empty params string skips
        // parsing, leaves paramsJsonObj null and closes with PARAMS_PARSE_NULL.
        try {
            String params = popRequest.u().params;
            if (!TextUtils.isEmpty(params)) {
                paramsJsonObj = JSONObject.parseObject(params);
            }
        } catch (Throwable throwable) {
            c.a("PopLayerReopenView.init.fail.", throwable);
            close(OnePopModule.OnePopLoseReasonCode.OnViewErrorClose, "PARAMS_PARSE_ERROR", String.format("params=%s", popRequest.u().params), "");
            return;
        }
        if (paramsJsonObj == null) {
            close(OnePopModule.OnePopLoseReasonCode.OnViewErrorClose, "PARAMS_PARSE_NULL", String.format("params=%s", popRequest.u().params), "");
            return;
        }
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(li == null) {
            close(OnePopModule.OnePopLoseReasonCode.OnViewErrorClose, "getInflaterError", "", "");
            return;
        }
        // modalThreshold is scaled to a 0..255 alpha with truncation; for example, 0.5 gives (int)
        // 127.5 = 127.
        setPenetrateAlpha((int) (popRequest.u().modalThreshold * 255));
        setPopRequest(popRequest);
        String jsonStr = "";
        String lastOpenPageUrl = "";
        String lastOpenPageUri = "";
        String lastOpenPageIntentUri = "";
        // These are assigned only inside the try below. Every catch path returns, so they are
        // definitely assigned afterwards.
        String recordReopenPageBundleBase64;
        long recordReopenPageRecordTime;
        String recordTimeType;
        try {
            jsonStr = LastOpenPageStore.getLastOpenPage(getContext());
            if (TextUtils.isEmpty(jsonStr)) {
                c.a("PopLayerReopenView.getLastOpenPage.IsEmpty.error.");
                close(OnePopModule.OnePopLoseReasonCode.OnViewJSClose, "getLastOpenPageEmpty", "", "");
                return;
            }

            JSONObject jObj = JSON.parseObject(jsonStr);
            lastOpenPageUrl = jObj.getString("pageUrl");
            lastOpenPageUri = jObj.getString("pageUri");
            lastOpenPageIntentUri = jObj.getString("intentUri");
            recordReopenPageBundleBase64 = jObj.getString("bundle");
            // getLongValue gives 0 for a missing key, and the recordTime check below rejects that
            // value.
            recordReopenPageRecordTime = jObj.getLongValue("recordTime");
            recordTimeType = jObj.getString("recordTimeType");
        } catch (Throwable e) {
            c.a("PopLayerReopenView.getLastOpenPageJSON.error.");
            close(OnePopModule.OnePopLoseReasonCode.OnViewErrorClose, "getLastOpenPageJSONError", jsonStr, "");
            return;
        }
        // The tracking fields go into the request's at map before the intent and uri checks, so
        // they stay attached even if those checks close the layer. They are added only when the
        // record carries a recordTimeType.
        if (!TextUtils.isEmpty(recordTimeType)) {
            popRequest.p().at.put("recordTimeType", recordTimeType);
            popRequest.p().at.put("lastOpenPageUrl", lastOpenPageUrl);
            popRequest.p().at.put("lastOpenPageUri", lastOpenPageUri);
            popRequest.p().at.put("recordTime", recordReopenPageRecordTime);
        }
        if (TextUtils.isEmpty(lastOpenPageIntentUri)) {
            c.a("PopLayerReopenView.getLastOpenPageIntentUri.error.");
            close(OnePopModule.OnePopLoseReasonCode.OnViewErrorClose, "getLastOpenPageIntentUriError", jsonStr, "");
            return;
        }
        if (TextUtils.isEmpty(lastOpenPageUri)) {
            c.a("PopLayerReopenView.getLastOpenPageUri.error.");
            close(OnePopModule.OnePopLoseReasonCode.OnViewErrorClose, "getLastOpenPageUriError", jsonStr, "");
            return;
        }
        if (recordReopenPageRecordTime <= 0) {
            c.a("PopLayerReopenView.getRecordTime.error.");
            close(OnePopModule.OnePopLoseReasonCode.OnViewErrorClose, "getRecordTimeError", recordReopenPageRecordTime + "", "");
            return;
        }

        long onTimeSecParam = paramsJsonObj.getLongValue("onTimeSec");
        long curTime = PopLayer.getReference().getCurrentTimeStamp(false);
        // onTimeSec is a lifetime in seconds, counted from recordTime in milliseconds. For
        // example, onTimeSec 600 with recordTime 1,000,000 allows curTime up to 1,600,000. A value
        // of zero or a missing key means no limit.
        if (onTimeSecParam > 0 && curTime > onTimeSecParam * 1000 + recordReopenPageRecordTime) {
            c.a("PopLayerReopenView.OutOfRecordTime.error.");
            close(OnePopModule.OnePopLoseReasonCode.OnViewJSClose, "OutOfRecordTime", "curTime=" + curTime + ".recordTime=" + recordReopenPageRecordTime, "");
            return;
        }

        // Each white-list entry is a JSON string holding comma-separated uris plus paramContains,
        // jumpMode and sysKillJumpMode. The first entry wins if its uris list holds the exact
        // recorded pageUri and its paramContains rule passes against the recorded URL. The split
        // does not trim, so "a, b" yields " b", which does not equal "b".
        List<String> whiteList = PopLayerConfigManager.getInstance().getReopenWhiteList();
        boolean canReopen = false;
        String jumpTypeValue = "";
        String preInteractionValue = "";
        if (whiteList != null) {
            for (String str: whiteList) {
                try {
                    JSONObject itemObject = JSONObject.parseObject(str);
                    String recordReopenPageUrlStringInWhiteList = itemObject.getString("uris");
                    String recordReopenPageParamsInWhiteList = itemObject.getString("paramContains");
                    String[] splits = recordReopenPageUrlStringInWhiteList.split(",");
                    List<String> recordReopenPageUrlListInWhiteList = Arrays.asList(splits);
                    if (recordReopenPageUrlListInWhiteList.contains(lastOpenPageUri) && CommonConfigRule.a(lastOpenPageUrl, e.c(popRequest), recordReopenPageParamsInWhiteList)) {
                        canReopen = true;
                        jumpTypeValue = itemObject.getString("jumpMode");
                        preInteractionValue = itemObject.getString("sysKillJumpMode");
                        break;
                    }
                } catch (Throwable throwable) {
                    c.a("PopLayerReopenView.whiteListCheck.error.");
                    close(OnePopModule.OnePopLoseReasonCode.OnViewErrorClose, "whiteListCheckError", "recordReopenPageString=" + str, "");
                    return;
                }
            }
        }
        // A null white list also lands here, because canReopen stays false.
        if (!canReopen) {
            c.a("PopLayerReopenView.recordPageWhiteListCheck.failed.");
            close(OnePopModule.OnePopLoseReasonCode.OnViewJSClose, "recordPageWhiteListCheckFail", jsonStr, "");
            return;
        }

        // The recorded extras are stored as a Base64-encoded parcel.
        Bundle recordReopenPageBundle = new Bundle();
        // An empty bundle string leaves the extras empty rather than failing.
        try {
            if (!TextUtils.isEmpty(recordReopenPageBundleBase64)) {
                byte[] recordReopenPageBundleData = Base64.decode(recordReopenPageBundleBase64, Base64.DEFAULT);
                Parcel parcel = com.alibaba.poplayer.utils.f.a(recordReopenPageBundleData);
                recordReopenPageBundle.readFromParcel(parcel);
            }
        } catch (Throwable e) {
            c.a("PopLayerReopenView.generateBundle.error.", e);
            close(OnePopModule.OnePopLoseReasonCode.OnViewErrorClose, "generateBundleError", jsonStr, "");
            return;
        }
        Intent intent;
        try {
            // URI_INTENT_SCHEME parses the intent: form of the recorded page; the saved extras are
            // then merged on top of any extras that URI carried.
            intent = Intent.parseUri(lastOpenPageIntentUri, Intent.URI_INTENT_SCHEME);
            intent.putExtras(recordReopenPageBundle);
        } catch (Throwable throwable) {
            c.a("PopLayerReopenView.generateIntent.error.", throwable);
            close(OnePopModule.OnePopLoseReasonCode.OnViewErrorClose, "generateIntentError", "lastOpenPageIntentUri=" + lastOpenPageIntentUri, "");
            return;
        }
        // A false result covers both an Intent that resolves to no activity and one whose
        // resolution threw.
        if (!isIntentValid(intent)) {
            close(OnePopModule.OnePopLoseReasonCode.OnViewErrorClose, "intentInValid", "lastOpenPageIntentUri=" + lastOpenPageIntentUri, "");
            return;
        }

        // These are read only after every record check has passed; directlyJump, tryToDisplay and
        // the click handler all depend on them.
        mEnableABModule = paramsJsonObj.getString("enableABModule");
        m11JumpEnableABModule = paramsJsonObj.getString("11JumpEnableABModule");
        mDisplayPlusTime = paramsJsonObj.getBooleanValue("displayPlusTime");
        mJumpPlusTime = paramsJsonObj.getBooleanValue("jumpPlusTime");

        String param = paramsJsonObj.getString("spm");
        // An spm value in the params replaces the spm query parameter of the recorded page URL.
        // After this point that URL only feeds jump tracking, and the Intent built above is what
        // starts the activity, so a failed replace just keeps the original URL.
        if (!TextUtils.isEmpty(param) && !TextUtils.isEmpty(lastOpenPageUrl)) {
            try {
                Uri uri = PopUtils.replaceParam(Uri.parse(lastOpenPageUrl), "spm", param);
                lastOpenPageUrl = uri.toString();
            } catch (Throwable e) {
                c.a("PopLayerReopenView.replaceUriParameter.spm.error.", e);
            }
        }

        // On Android 11+, check whether the last process exit reason is one of the configured kill reasons.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isReason = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Asks for at most one record, the most recent exit of this package; a pid of 0
            // matches any process.
            List<ApplicationExitInfo> list = activityManager.getHistoricalProcessExitReasons(getContext().getPackageName(), 0, 1);
            if (!list.isEmpty()) {
                ApplicationExitInfo exitInfo = list.get(0);
                if (exitInfo != null) {
                    int reason = exitInfo.getReason();
                    popRequest.p().at.put("reopenDeadReason", reason);
                    popRequest.p().at.put("reopenDeadDescription", TextUtils.isEmpty(exitInfo.getDescription()) ? "" : exitInfo.getDescription());
                    popRequest.p().at.put("reopenDeadTime", exitInfo.getTimestamp());
                    c.a("ApplicationExitInfo=" + exitInfo.toString(), new Object[0]);

                    List<String> reasons = PopLayerConfigManager.getInstance().getKillReasons();
                    // Kill reasons are compared as strings, so the config must list the numeric
                    // reason code itself; for example, reason 3 matches only "3".
                    if (reasons != null && reasons.contains(reason + "")) {
                        isReason = true;
                    }
                }
            }
        }

        // The Android 11 kill path needs all three: a matching exit reason, a sysKillJumpMode of
        // directlyJump, and the jumpEnable A/B switch. Below API 30 isReason stays false, so this
        // path cannot run.
        if (isReason && "directlyJump".equals(preInteractionValue) && is11JumpEnable()) {
            popRequest.p().at.put("reopenType", "jump");
            directlyJump(lastOpenPageUrl, intent);
            return;
        }

        // Otherwise the entry's jumpMode alone decides; any value other than directlyJump falls
        // through to the tips banner.
        if ("directlyJump".equals(jumpTypeValue)) {
            popRequest.p().at.put("reopenType", "jump");
            directlyJump(lastOpenPageUrl, intent);
            return;
        }

        popRequest.p().at.put("reopenType", "tips");

        // This is read only on the banner path; directlyJump never animates.
        if (paramsJsonObj.containsKey("alphaAnimDuring")) {
            mAlphaAnimDuring = paramsJsonObj.getIntValue("alphaAnimDuring");
        }

        li.inflate(R.layout.layer_reopen_view, this, true);
        bgImageView = findViewById(R.id.cmptGrowthReopenBGImageView);
        arrowImageView = findViewById(R.id.cmptGrowthArrowImageView);
        mainTextView = findViewById(R.id.cmptGrowthMainTextView);
        // An effectively final copy of the possibly spm-rewritten URL, needed because
        // lastOpenPageUrl is reassigned above and the click lambda cannot capture it.
        String jumpUrl = lastOpenPageUrl;
        // Tapping this view opens the recorded page rather than only dismissing it. The handler
        // tracks the jump, starts the Intent with the context passed to init, and then closes.
        findViewById(R.id.cmptGrowthReopenCloseImageView).setOnClickListener(view -> {
            if (mJumpPlusTime) {
                popRequest.s();
            }
            syncJumpToUrlInfo(jumpUrl);
            setUserResultInTrack("Click");
            context.startActivity(intent);
            close(OnePopModule.OnePopLoseReasonCode.OnViewJSClose, "clickJump", "", "");
        });

        String uiMode = paramsJsonObj.getString("uiMode");
        String mainTextColor = paramsJsonObj.getString("mainTextColor");
        String arrowImageUrlParam = paramsJsonObj.getString("arrowImageUrl");
        // The orange mode uses bundled drawables and needs no background download. An explicit
        // mainTextColor or arrowImageUrl still overrides its white text or bundled arrow further
        // down.
        if ("orange".equals(uiMode)) {
            bgImageView.setImageResource(R.drawable.cmptgrowthreopenbg);
            if (TextUtils.isEmpty(mainTextColor)) {
                mainTextView.setTextColor(Color.WHITE);
            }
            if (TextUtils.isEmpty(arrowImageUrlParam)) {
                arrowImageView.setImageResource(R.drawable.cmptgrowtharrow);
            }
        } else {
            String bgImageUrl = paramsJsonObj.getString("bgImageUrl");
            // Other modes require a bgImageUrl; without one the layer closes before anything is
            // shown.
            if (TextUtils.isEmpty(bgImageUrl)) {
                close(OnePopModule.OnePopLoseReasonCode.OnViewErrorClose, "BgImageParamError", "", "");
                return;
            }

            // The URL is registered before the fetch starts, so the tryToDisplay call at the end
            // of init sees it as pending and waits.
            mResUrls.add(bgImageUrl);
            com.taobao.phenix.intf.b.h().a(bgImageUrl).succListener(successEvent -> {
                if (successEvent != null && successEvent.getDrawable() != null) {
                    bgImageView.setImageDrawable(successEvent.getDrawable());
                    mResUrls.remove(bgImageUrl);
                    tryToDisplay();
                } else {
                    c.a("PopLayerReopenView.Phenix.loadBgImageNoDrawable.imageUrl=" + bgImageUrl);
                    close(OnePopModule.OnePopLoseReasonCode.OnViewErrorClose, "loadBgImageNoDrawable", "url=" + bgImageUrl, "");
                }
                return false;
            }).failListener(failEvent -> {
                c.a("PopLayerReopenView.Phenix.loadBgImageError.imageUrl=" + bgImageUrl);
                close(OnePopModule.OnePopLoseReasonCode.OnViewErrorClose, "loadBgImageError", "url=" + bgImageUrl, "");
                return false;
            }).fetch();
        }

        // The arrow image loads in either mode when a URL is given, and it follows the same
        // pending-list steps as the background.
        if (!TextUtils.isEmpty(arrowImageUrlParam)) {
            mResUrls.add(arrowImageUrlParam);
            com.taobao.phenix.intf.b.h().a(arrowImageUrlParam).succListener(successEvent -> {
                if (successEvent != null && successEvent.getDrawable() != null) {
                    arrowImageView.setImageDrawable(successEvent.getDrawable());
                    mResUrls.remove(arrowImageUrlParam);
                    tryToDisplay();
                } else {
                    c.a("PopLayerReopenView.Phenix.loadArrowImageNoDrawable.imageUrl=" + arrowImageUrlParam);
                    close(OnePopModule.OnePopLoseReasonCode.OnViewErrorClose, "loadArrowImageNoDrawable", "url=" + arrowImageUrlParam, "");
                }
                return false;
            }).failListener(failEvent -> {
                c.a("PopLayerReopenView.Phenix.loadArrowImageError.imageUrl=" + arrowImageUrlParam);
                close(OnePopModule.OnePopLoseReasonCode.OnViewErrorClose, "loadArrowImageError", "url=" + arrowImageUrlParam, "");
                return false;
            }).fetch();
        }

        String mainText = paramsJsonObj.getString("mainText");
        if (!TextUtils.isEmpty(mainText)) {
            mainTextView.setText(mainText);
        }
        // An unparseable colour string is ignored, which keeps the layout's colour or the
        // orange-mode white.
        if (!TextUtils.isEmpty(mainTextColor)) {
            try {
                int color = Color.parseColor(mainTextColor);
                mainTextView.setTextColor(color);
            } catch (Throwable e) {}
        }

        // Shows the banner at once if no image is pending; otherwise the callback that empties
        // mResUrls triggers the display.
        tryToDisplay();

        // A sixty-second guard: if any image is still pending by then, the layer closes with the
        // leftover URLs in the detail.
        if (!mResUrls.isEmpty()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                if (!mResUrls.isEmpty()) {
                    close(OnePopModule.OnePopLoseReasonCode.OnViewJSClose, "loadResOutOfTime", "leftUrls=" + mResUrls.toString(), null);
                }
            }, 60000);
        }
    }

    /**
     * Resolves the Intent against the package manager; an exception leaves resolveActivity false.
     */
    private boolean isIntentValid(Intent intent) {
        boolean resolveActivity = false;
        try {
            resolveActivity = intent.resolveActivity(getContext().getPackageManager()) != null;
            c.a("PopLayerReopenView.isIntentValid=%s", resolveActivity);
        } catch (Throwable e) {
            c.a("PopLayerReopenView.isIntentValid.error.", e);
        }
        return resolveActivity;
    }

    /**
     * The view is displayed, tracked and closed in one pass, with no banner inflated, so only the
     * A/B check can stop the jump. Any exception, for example from startActivity, closes with
     * directlyJumpError.
     */
    private void directlyJump(String lastOpenPageUrl, Intent intent) {
        try {
            if (!isABEnable()) {
                close(OnePopModule.OnePopLoseReasonCode.OnViewJSClose, "isABUnable", "", "");
                return;
            }
            displayMe();
            if (mJumpPlusTime) {
                mPopRequest.s();
            }
            setUserResultInTrack("Click");
            syncJumpToUrlInfo(lastOpenPageUrl);
            getContext().startActivity(intent);
            close(OnePopModule.OnePopLoseReasonCode.OnViewJSClose, "directlyJump", "", "");
        } catch (Throwable e) {
            c.a("PopLayerReopenView.directlyJump.error.", e);
            close(OnePopModule.OnePopLoseReasonCode.OnViewErrorClose, "directlyJumpError", null, null);
        }
    }

    /**
     * Called once from init and once per successful image callback. It returns early while any URL
     * is pending, so only the call that empties the list goes on to show the view.
     */
    private void tryToDisplay() {
        try {
            if (!mResUrls.isEmpty()) {
                return;
            }
            if (!isABEnable()) {
                close(OnePopModule.OnePopLoseReasonCode.OnViewJSClose, "isABUnable", "", "");
                return;
            }
            displayMe();
            alpha(PopLayerReopenView.this);
            if (mDisplayPlusTime) {
                mPopRequest.s();
            }
            // closeOnTime is in seconds; for example, 5 posts a close after 5000 ms on the main
            // looper, while 0 or less keeps the banner until another close.
            int closeOnTime = mPopRequest.u().closeOnTime;
            if (closeOnTime > 0) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    close(OnePopModule.OnePopLoseReasonCode.OnViewJSClose, "closeOnTime", null, null);
                }, closeOnTime * 1000);
            }
        } catch (Throwable e) {
            c.a("PopLayerReopenView.tryToDisplay.error.", e);
            close(OnePopModule.OnePopLoseReasonCode.OnViewErrorClose, "tryToDisplayError", null, null);
        }
    }

    /**
     * Defaults to enabled: an empty module, a missing variation or any exception all return true,
     * and only an explicit reopenEnable value can turn the check off.
     */
    private boolean isABEnable() {
        try {
            if (TextUtils.isEmpty(mEnableABModule)) {
                return true;
            }
            Variation variation = UTABTest.activate("PopLayer", mEnableABModule).getVariation("reopenEnable");
            if (variation != null) {
                boolean reopenEnableVal = variation.getValueAsBoolean(true);
                c.a("PopLayerReopenView.isABEnable.reopenEnableVal=%s", reopenEnableVal);
                return reopenEnableVal;
            }
        } catch (Throwable e) {
            c.a("PopLayerReopenView.isABEnable.error.", e);
        }
        return true;
    }

    /**
     * The reverse of isABEnable's default: the Android 11 direct jump runs only when the
     * jumpEnable variation explicitly says true.
     */
    private boolean is11JumpEnable() {
        try {
            if (TextUtils.isEmpty(m11JumpEnableABModule)) {
                return false;
            }
            Variation variation = UTABTest.activate("PopLayer", m11JumpEnableABModule).getVariation("jumpEnable");
            if (variation != null) {
                boolean reopenEnableVal = variation.getValueAsBoolean(false);
                c.a("PopLayerReopenView.is11JumpEnable.jumpEnableVal=%s", reopenEnableVal);
                return reopenEnableVal;
            }
        } catch (Throwable e) {
            c.a("PopLayerReopenView.is11JumpEnable.error.", e);
        }
        return false;
    }

    /**
     * Clamps the stored duration in place, so a configured 3000 becomes 1000 for this call and any
     * later one. The fade runs once, from fully transparent to opaque.
     */
    public void alpha(View view) {
        if (mAlphaAnimDuring > 1000) {
            mAlphaAnimDuring = 1000;
        }
        if (mAlphaAnimDuring > 0) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f ,1.0f);
            alphaAnimation.setDuration(mAlphaAnimDuring);
            alphaAnimation.setRepeatCount(0);
            view.startAnimation(alphaAnimation);
        }
    }

    @Override
    public void syncJumpToUrlInfo(String url) {
        super.syncJumpToUrlInfo(url);
        JumpTrackHelper.track(mPopRequest);
    }
}
