/*
 * Provides the popup's views by inflating fixed layout resources: two plain inflaters and a button
 * view whose retry listener is attached to a child found inside its inflated layout.
 */
package app.support;

import android.content.Context;
import android.view.View;

import com.taobao.tao.purchase.inject.Implementation;
import com.taobao.tao.purchase.inject.InjectType;

/**
 * Registers this class for the PopupViewFactory target with static injection.
 */
@Implementation(target = PopupViewFactory.class, injectType = InjectType.STATIC)
public class DetailViewProvider2 implements ViewProvider {

    @Override
    public ViewInflater createPrimaryInflater() {
        return new ViewInflater() {

            @Override
            public View inflate(Context context) {
                // Inflated without a parent, so no layout params from a container are applied.
                return View.inflate(context, 2131494500, null);
            }
        };
    }

    @Override
    public ViewInflater createSecondaryInflater() {
        return new ViewInflater() {
            @Override
            public View inflate(Context context) {
                return View.inflate(context, 2131494498, null);
            }
        };
    }

    @Override
    public ButtonView createButtonView() {
        return new ButtonView() {

            // Filled only by createView; each ButtonView returned keeps its own reference.
            private View submitView;
            @Override
            public View createView(Context context) {
                View view = View.inflate(context, 2131494499, null);
                submitView = view.findViewById(2131365216);
                return view;
            }

            @Override
            public void setOnRetryClickListener(View.OnClickListener listener) {
                // createView must run first, because before that submitView is still null.
                submitView.setOnClickListener(listener);
            }
        };
    }
}
