/*
 * Adapts an arbitrary View to the RefreshComponent contract. It reports the view and resolves a
 * spinner style. On initialization, it asks the kernel to draw the background color taken from the
 * layout params. Every other callback does nothing, horizontal drag is unsupported, and onFinish
 * returns 0.
 */
package app.support;

import tb.RefreshHandle;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ViewRefreshComponent implements RefreshComponent {

    private SpinnerStyle spinnerStyle;
    private View view;

    public ViewRefreshComponent(View view){
        this.view = view;
    }

    @Override
    @NonNull
    public View getView() {
        return view;
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        // The style is cached after the first call, so later changes to the layout params are not
        // picked up.
        if(spinnerStyle!=null){
            return spinnerStyle;
        }

        //在布局文件中设置样式
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Resolution order is an explicit style in SmartRefreshLayout.LayoutParams, then Scale for
        // MATCH_PARENT height, else Translate. For example, a WRAP_CONTENT view with no style gets
        // Translate.
        if (lp instanceof SmartRefreshLayout.LayoutParams) {
            spinnerStyle = ((SmartRefreshLayout.LayoutParams) lp).spinnerStyle;
            if (spinnerStyle != null) {
                return spinnerStyle;
            }
        }
        if (lp != null && lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {//高度为 MATCH_PARENT 时使用拉伸样式
            return spinnerStyle = SpinnerStyle.Scale;
        }
        return spinnerStyle = SpinnerStyle.Translate;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof SmartRefreshLayout.LayoutParams) {
            SmartRefreshLayout.LayoutParams params = (SmartRefreshLayout.LayoutParams) lp;
            // Only SmartRefreshLayout layout params carry a backgroundColor, so other params leave
            // the kernel untouched.
            kernel.requestDrawBackground(params.backgroundColor);
        }
    }

    @Override
    public void onPullingDown(float percent, int offset, int height, int maxDragHeight) {}

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {}

    @Override
    public void onStartAnimator(@NonNull RefreshHandle refreshLayout, int height, int maxDragHeight) {}

    @Override
    public int onFinish(@NonNull RefreshHandle refreshLayout, boolean success) {
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {}

    @Override
    public void onRefreshReleased(@NonNull RefreshHandle refreshLayout, int height, int maxDragHeight){}

    @Override
    public void onStateChanged(@NonNull RefreshHandle refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {}
}
