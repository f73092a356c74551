/*
 * Implements the header bar of a message container page as a component: it builds a vertical
 * LinearLayout holding an optional status-bar spacer and the HeaderWidget's custom view, then
 * pushes props and notify-event values into that widget. componentWillMount must run before the
 * rendering setters that touch mLinearLayout, because it creates the layout, initialises the
 * widget and applies the first props. Each setter ignores null or empty input and, when called off
 * the main looper, defers the widget call through MDCUtil.post. Header click events pass through
 * intercept, which may rename them, and then handleEvent, which opens http(s) links or finishes
 * the Activity.
 */
package com.taobao.message.container.ui.component.header;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.Space;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.taobao.android.nav.Nav;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.model.Action;
import com.taobao.message.container.common.util.MDCUtil;
import com.taobao.message.container.dynamic.util.SizeUtil;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.container.ui.util.CompatWXViewUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.tao.util.SystemBarDecorator;

import java.util.HashMap;
import java.util.Map;

/**
 * The exported name must match NAME, since getName returns that constant.
 */
@ExportComponent(name = "component.key.base.naviBar", preload = true, register = true)
public class HeaderComponent extends AbsComponent<HeaderContract.Props> implements HeaderContract.Interface{
    public static final String TAG = "HeaderComponent";
    public static final String NAME = "component.key.base.naviBar";

    /**
     * Outer container created in componentWillMount; until then getUIView returns null and the
     * immersive background setters have no view to paint.
     */
    private LinearLayout mLinearLayout;
    /**
     * Set either by the Context constructor or lazily in onCreate, so it exists before
     * componentWillMount calls init on it.
     */
    private HeaderWidget mWidget;

    /**
     * Taken from the runtime context on mount; it is cast to Activity for finishing and for hiding
     * the framework action bar, so it must be an Activity.
     */
    private Context mContext;

    /**
     * Client parameters merged into every URL opened by nav.
     */
    private Bundle mClientParam;

    public HeaderComponent() {

    }

    /**
     * Creating the widget here means onCreate keeps this instance instead of building another.
     */
    public HeaderComponent(Context context) {
        mWidget = new HeaderWidget(context);
    }

    @Nullable
    @Override
    public View getUIView() {
        return mLinearLayout;
    }

    @Override
    public Map<String, Object> getSnapshot() {
        // Captures the widget's current value for each of the five item keys, so a later state can
        // be compared with or restored from it.
        Map<String, Object> map = new HashMap<>();
        map.put("title", mWidget.getItemVO("title"));
        map.put("subtitle", mWidget.getItemVO("subtitle"));
        map.put("left", mWidget.getItemVO("left"));
        map.put("right", mWidget.getItemVO("right"));
        map.put("more", mWidget.getItemVO("more"));
        return map;
    }

    @Override
    public void onCreate(RuntimeContext runtimeContext) {
        super.onCreate(runtimeContext);
        // Only build a widget when none was supplied through the Context constructor.
        if (mWidget == null) {
            mWidget = new HeaderWidget(runtimeContext.getContext());
        }
    }

    @Override
    public void componentWillMount(HeaderContract.Props props) {
        super.componentWillMount(props);

        mContext = getRuntimeContext().getContext();
        mClientParam = getRuntimeContext().getParam();

        mLinearLayout = new LinearLayout(mContext);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);

        //判断是否使用ActionBar。设置props的参数和接口处理
        boolean isUseActionBar = props.isUseActionBar() && mContext instanceof AppCompatActivity;
        // Action-bar mode needs both the prop flag and an AppCompatActivity, because only that
        // class supplies getSupportActionBar; otherwise the widget is initialised the same way but
        // the activity's own bar is hidden so the two headers never show together.
        if (isUseActionBar) {
            mWidget.init(mContext, props.isTitleInCenter(), props.isUseDivideLine());
            mWidget.setActionBar(((AppCompatActivity) mContext).getSupportActionBar());
        } else {
            mWidget.init(mContext, props.isTitleInCenter(), props.isUseDivideLine());
            if (mContext instanceof AppCompatActivity) {
                ActionBar actionBar = ((AppCompatActivity) mContext).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.hide();
                }
            } else {
                // A context that is neither an AppCompatActivity nor an Activity fails this cast,
                // so non-action-bar mode requires an Activity.
                android.app.ActionBar actionBar = ((Activity) mContext).getActionBar();
                if (actionBar != null) {
                    actionBar.hide();
                }
            }
        }

        // Without an action bar the header draws under the status bar, so a Space as tall as the
        // status bar is placed first; the immersive background set on mLinearLayout then also
        // fills that strip.
        if (!isUseActionBar) {
            //非actionbar模式预留状态栏高度
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = SizeUtil.getStatusBarHeight(mContext);
            mLinearLayout.addView(new Space(mContext), layoutParams);
        }

        //从父节点移除customView
        ViewParent parent = mWidget.getCustomView().getParent();
        // A view that already has a parent cannot be added to another, and addView would throw
        // IllegalStateException on a remount, so the custom view is detached first.
        if (parent != null) {
            ((ViewGroup) parent).removeView(mWidget.getCustomView());
        }

        // The header height is 100 width-based units turned into pixels by CompatWXViewUtil, with
        // the fraction dropped by intValue.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Float.valueOf(CompatWXViewUtil.getRealPxByWidth(100f)).intValue());
        mLinearLayout.addView(mWidget.getCustomView(), layoutParams);

        // Lets events bubbling up from the widget reach intercept and handleEvent here.
        mWidget.setDispatchParent(this);//bubble-capture event

        // Runs last so every setter finds the widget initialised and mLinearLayout built.
        update(props);
    }

    @Override
    public void componentWillReceiveProps(HeaderContract.Props props) {
        super.componentWillReceiveProps(props);
        update(props);
    }

    /**
     * Null props are ignored, and each setter skips null or empty fields, so a partial props
     * object changes only the parts it carries; visibility is applied only when the boxed value is
     * present.
     */
    private void update(HeaderContract.Props props) {

        if(props != null) {
            setLeftItem(props.getLeft());
            setRightItem(props.getRight());
            setMoreItem(props.getMore());

            setTitle(props.getTitle());
            setSubTitle(props.getSubTitle());

            setFontColor(props.getFontColor());
            setBackgroundColor(props.getBgColor());
            setBackgroundColorWithImmersive(props.getBgColorImmersive());

            if(props.getVisible() != null){
                setVisibility(props.getVisible());
            }
        }
    }

    @Override
    public void setTitle(DynamicViewVO vo) {
        if (vo == null) {
            return;
        }
        // Same pattern in every setter below: compare the main looper with the caller's looper
        // and, on a background thread, hand the widget call to MDCUtil.post rather than touching
        // views directly.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.setTitle(vo));
        } else {
            mWidget.setTitle(vo);
        }
    }

    @Override
    public void setSubTitle(DynamicViewVO vo) {
        if (vo == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.setSubTitle(vo));
        } else {
            mWidget.setSubTitle(vo);
        }
    }

    @Override
    public void setLeftItem(DynamicViewVO vo) {
        if (vo == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.setLeftItem(vo));
        } else {
            mWidget.setLeftItem(vo);
        }
    }

    @Override
    public void setRightItem(DynamicViewVO vo) {
        if (vo == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.setRightItem(vo));
        } else {
            mWidget.setRightItem(vo);
        }
    }

    @Override
    public void setMoreItem(DynamicViewVO vo) {
        if (vo == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.setMoreItem(vo));
        } else {
            mWidget.setMoreItem(vo);
        }
    }

    @Override
    public void setTips(DynamicViewVO vo) {
        if (vo == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.setTips(vo));
        } else {
            mWidget.setTips(vo);
        }
    }

    @Override
    public void updateTitle(DynamicViewVO vo) {
        if (vo == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.updateTitle(vo));
        } else {
            mWidget.updateTitle(vo);
        }
    }

    @Override
    public void updateSubTitle(DynamicViewVO vo) {
        if (vo == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.updateSubTitle(vo));
        } else {
            mWidget.updateSubTitle(vo);
        }
    }

    @Override
    public void updateLeftItem(DynamicViewVO vo) {
        if (vo == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.updateLeftItem(vo));
        } else {
            mWidget.updateLeftItem(vo);
        }
    }

    @Override
    public void updateRightItem(DynamicViewVO vo) {
        if (vo == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.updateRightItem(vo));
        } else {
            mWidget.updateRightItem(vo);
        }
    }

    @Override
    public void updateMoreItem(DynamicViewVO vo) {
        if (vo == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.updateMoreItem(vo));
        } else {
            mWidget.updateMoreItem(vo);
        }
    }

    @Override
    public void setBackgroundColor(String color) {
        // An empty or null color string is skipped, so a blank value never clears the current
        // color.
        if (TextUtils.isEmpty(color)) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.setBackgroundColor(color));
        } else {
            mWidget.setBackgroundColor(color);
        }
    }

    @Override
    public void setBackground(Drawable drawable) {

        if (drawable == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.setBackground(drawable));
        } else {
            mWidget.setBackground(drawable);
        }
    }

    @Override
    public void setBackgroundColorWithImmersive(String color) {
        // The string reaches Color.parseColor, which throws IllegalArgumentException for a format
        // it does not recognise.
        if (TextUtils.isEmpty(color)) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            // Paints the outer layout, spacer included, rather than only the widget, which is what
            // makes the color reach under the status bar.
            MDCUtil.post(() -> mLinearLayout.setBackgroundColor(Color.parseColor(color)));
        } else {
            mLinearLayout.setBackgroundColor(Color.parseColor(color));
        }
    }

    @Override
    public void setBackgroundWithImmersive(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            // Like the color variant, this targets mLinearLayout instead of the widget.
            MDCUtil.post(() -> ViewCompat.setBackground(mLinearLayout, drawable));
        } else {
            ViewCompat.setBackground(mLinearLayout, drawable);
        }
    }

    @Override
    public void setFontColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.setFontColor(color));
        } else {
            mWidget.setFontColor(color);
        }
    }

    @Override
    public void setStatusFontColor(String color) {
        // Builds a fresh decorator per call; "dark" passes true, "light" passes false, and any
        // other value, null included, changes nothing; unlike the other setters there is no looper
        // check.
        SystemBarDecorator mSystemBarDecorator = new SystemBarDecorator(getRuntimeContext().getContext());
        if ("dark".equals(color)) {
            mSystemBarDecorator.enableImmersiveStatusBar(true);
        } else if ("light".equals(color)) {
            mSystemBarDecorator.enableImmersiveStatusBar(false);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // No range check: any int is passed to the widget, which alone changes visibility, while
        // the spacer in mLinearLayout is left as it is.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.setVisibility(visibility));
        } else {
            mWidget.setVisibility(visibility);
        }
    }

    @Override
    public boolean isActionBar() {
        return mWidget.isActionBar();
    }

    @Override
    public DynamicViewVO getItemVO(String key) {
        return mWidget.getItemVO(key);
    }

    @Nullable
    @Override
    public View getItemView(String key) {
        return mWidget.getItemView(key);
    }

    /**
     * Runs before handleEvent. For a header click whose payload is an Action of type "custom", the
     * event is renamed to that action's value, e.g. actionValue "share" turns the click into an
     * event named "share", so it no longer matches the header cases in handleEvent and is handled
     * by whatever listens for the new name.
     */
    @Override
    public boolean intercept(BubbleEvent<?> event) {
        switch (event.name) {
            case "event.header.title.click":
            case "event.header.subTitle.click":
            case "event.header.right.click":
            case "event.header.more.click":
            case "event.header.left.click": {
                if (event.object != null && event.object instanceof Action) {
                    Action action = (Action) event.object;
                    if ("custom".equals(action.actionType)) {
                        event.name = action.actionValue;
                    }
                }
                break;
            }
        }
        return super.intercept(event);
    }

    /**
     * Returns true only when the click is consumed here; every other path defers to the
     * superclass.
     */
    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        switch (event.name) {
            case "event.header.title.click":
            case "event.header.subTitle.click":
            case "event.header.right.click":
            case "event.header.more.click": {
                if (event.object != null && event.object instanceof Action) {
                    Action action = (Action) event.object;
                    if ("link".equals(action.actionType) && !TextUtils.isEmpty(action.actionValue)
                            && (action.actionValue.startsWith("http://") || action.actionValue.startsWith("https://"))) {
                        nav(action.actionValue);
                        return true;
                    }
                }
                break;
            }
            case "event.header.left.click": {
                // A left click with no Action payload acts as a plain back button and closes the
                // Activity.
                if (event.object == null || !(event.object instanceof Action)) {
                    ((Activity) mContext).finish();
                    return true;
                }
                Action action = (Action) event.object;
                if ("link".equals(action.actionType)) {
                    if (!TextUtils.isEmpty(action.actionValue) && (action.actionValue.startsWith("http://") || action.actionValue.startsWith("https://"))) {
                        nav(action.actionValue);
                        return true;
                    } else {
                        // An invalid link on the left item is only logged; the event then still
                        // reaches super.handleEvent.
                        MessageLog.e(TAG, "actionValue is invalid!!!");
                    }
                } else if ("back".equals(action.actionType)) {
                    ((Activity) mContext).finish();
                    return true;
                }
                break;
            }
            default:break;
        }
        return super.handleEvent(event);
    }

    /**
     * A numeric requestCode query parameter opens the page for a result, e.g. a URL ending in
     * ?requestCode=3 calls forResult(3); a missing or non-integer value opens it normally, and
     * both paths first merge mClientParam into the URL.
     */
    private void nav(String actValue) {
        Uri uri = Uri.parse(actValue);
        String requestCode = uri.getQueryParameter("requestCode");
        if (!TextUtils.isEmpty(requestCode) && MDCUtil.isInteger(requestCode)) {
            Nav.from(mContext).forResult(Integer.valueOf(requestCode)).toUri(URLUtil.bindParamWith$(actValue, mClientParam));
        } else {
            Nav.from(mContext).toUri(URLUtil.bindParamWith$(actValue, mClientParam));
        }
    }

    @Override
    public void onReceive(NotifyEvent<?> notifyEvent) {
        // Forwards to the superclass first, then maps each header "set" event to the matching
        // setter.
        super.onReceive(notifyEvent);
        switch (notifyEvent.name) {
            case "event.header.title.set":
                // Item and background-drawable events check the payload type, so a wrong type is
                // silently ignored.
                if (notifyEvent.object instanceof DynamicViewVO) {
                    setTitle((DynamicViewVO) notifyEvent.object);
                }
                break;
            case "event.header.subTitle.set":
                if (notifyEvent.object instanceof DynamicViewVO) {
                    setSubTitle((DynamicViewVO) notifyEvent.object);
                }
                break;
            case "event.header.left.set":
                if (notifyEvent.object instanceof DynamicViewVO) {
                    setLeftItem((DynamicViewVO) notifyEvent.object);
                }
                break;
            case "event.header.right.set":
                if (notifyEvent.object instanceof DynamicViewVO) {
                    setRightItem((DynamicViewVO) notifyEvent.object);
                }
                break;
            case "event.header.more.set":
                if (notifyEvent.object instanceof DynamicViewVO) {
                    setMoreItem((DynamicViewVO) notifyEvent.object);
                }
                break;
            case "event.header.bgDrawable.set":
                if (notifyEvent.object instanceof Drawable) {
                    setBackground((Drawable) notifyEvent.object);
                }
                break;
            case "event.header.bgDrawableImsv.set":
                if (notifyEvent.object instanceof Drawable) {
                    setBackgroundWithImmersive((Drawable) notifyEvent.object);
                }
                break;
            case "event.header.bgColor.set":
                // Color events prefer the object payload and fall back to strArg0 when it is null;
                // a non-String object would throw ClassCastException on the cast.
                setBackgroundColor(notifyEvent.object==null?notifyEvent.strArg0:(String) notifyEvent.object);
                break;
            case "event.header.bgColorImsv.set":
                setBackgroundColorWithImmersive(notifyEvent.object==null?notifyEvent.strArg0:(String) notifyEvent.object);
                break;
            case "event.header.fontColor.set":
                setFontColor(notifyEvent.object==null?notifyEvent.strArg0:(String) notifyEvent.object);
                break;
            case "event.header.visible.set":
                // The object payload is unboxed to int, so it must be an Integer; otherwise
                // intArg0 is used when the object is null.
                setVisibility(notifyEvent.object==null? notifyEvent.intArg0:(int) notifyEvent.object);
                break;
            default:break;
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        // Fixed at 1 for this component.
        return 1;
    }

}
