/*
 * Builds a horizontal action bar out of three slot layouts: a fixed-width left slot holding a back
 * icon, a centre slot that takes the remaining width, and a fixed-width right slot. Every
 * constructor runs initView, which sizes the slots from two dimension resources and adds them in
 * left, centre, right order. It then puts the back icon in the left slot and makes a click on that
 * slot call the hosting Activity's onBackPressed. setCenterView and setRightView swap a slot's
 * content and discard whatever was there. When $ipChange is set, each method forwards its call to
 * it and returns without running its own body.
 */
package com.taobao.homeai.view.actionbar;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.view.DisplayUtil2;

public class IHomeActionBar extends LinearLayout {
    public static transient volatile IpChange $ipChange;

    /**
     * Slot containers created once in initView; the setters replace their children, never the
     * containers.
     */
    private LinearLayout             leftView;
    private LinearLayout             centerView;
    private LinearLayout             rightView;

    private View                   backView;

    public IHomeActionBar(Context context) {
        super(context);
        initView(context);
    }

    public IHomeActionBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IHomeActionBar(Context context, @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public IHomeActionBar(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    private void initView(Context context){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initView.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        // backViewWidth serves as the left slot's width and as the height of all three slots;
        // menuViewWidth sets only the right slot's width.
        int backViewWidth = (int) context.getResources().getDimension(2131165755);
        int menuViewWidth = (int) context.getResources().getDimension(2131165756);
        leftView = new LinearLayout(context);
        leftView.setOrientation(HORIZONTAL);
        LayoutParams leftLayouParams = new LayoutParams(backViewWidth, backViewWidth);
        leftLayouParams.weight = 0f;
        leftView.setLayoutParams(leftLayouParams);

        centerView = new LinearLayout(context);
        centerView.setOrientation(HORIZONTAL);
        // With WRAP_CONTENT width and weight 1, the centre slot takes whatever width the two
        // weight-0 slots leave over, after its 42 dp left margin.
        LayoutParams centerLayouParams = new LayoutParams(LayoutParams.WRAP_CONTENT, backViewWidth);
        centerLayouParams.leftMargin = DisplayUtil2.dpToPx(42);
        centerLayouParams.weight = 1f;
        centerView.setLayoutParams(centerLayouParams);

        rightView = new LinearLayout(context);
        rightView.setOrientation(HORIZONTAL);
        LayoutParams rightLayouParams = new LayoutParams(menuViewWidth, backViewWidth);
        rightLayouParams.weight = 0f;
        rightView.setLayoutParams(rightLayouParams);

        // Horizontal orientation makes the weights share out width rather than height.
        setOrientation(HORIZONTAL);
        addView(leftView);
        addView(centerView);
        addView(rightView);

        setGravity(Gravity.CENTER_VERTICAL);

        // Both steps must come after leftView is created, since each uses it.
        initBackView(context);
        initEvent();
    }

    private void initBackView(Context context){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initBackView.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        backView = new View(context);
        backView.setBackgroundResource(2131232282);

        // The 20 dp left padding sets the 20x16 dp icon in from the bar's edge inside the square
        // slot.
        leftView.setPadding(DisplayUtil2.dpToPx(20), 0, 0, 0);

        ViewGroup.LayoutParams backViewLp = new ViewGroup.LayoutParams(
                DisplayUtil2.dpToPx(20),
                DisplayUtil2.dpToPx(16));

        backView.setLayoutParams(backViewLp);
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        leftView.addView(backView);
    }

    private void initEvent(){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initEvent.()V", new Object[]{this});
            return;
        }
        // The listener sits on the whole left slot, so a click anywhere in it, padding included,
        // triggers back.
        leftView.setOnClickListener(new OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                Context context = null;
                if (v != null) {
                    context = v.getContext();
                }
                // The view's context is not unwrapped, so a context that is not itself an
                // Activity, such as a wrapper around one, leaves the click with no effect.
                if (context != null && context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.onBackPressed();
                }
            }
        });
    }

    private void setLeftView(View view){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLeftView.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        // Replacing the content removes the back icon, but the click listener on leftView stays
        // and still triggers back.
        leftView.removeAllViews();
        leftView.addView(view);
    }

    public void setCenterView(View view){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCenterView.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        // Android throws IllegalStateException if the given view already has a parent.
        centerView.removeAllViews();
        centerView.addView(view);
    }

    public void setRightView(View view){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRightView.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        rightView.removeAllViews();
        rightView.addView(view);
    }

    /**
     * Never returns: it throws InstantReloadException naming the requested string and its hash
     * code.
     */
    public static Object ipc$super(IHomeActionBar bar, String s, Object... os) throws InstantReloadException {
        s.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s,
                Integer.valueOf(s.hashCode()), "com/taobao/homeai/view/actionbar/IHomeActionBar"));
    }
}
