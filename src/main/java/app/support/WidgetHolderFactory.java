/*
 * Maps a widget view model's numeric type to a new holder: two widget holders and eight bottom-bar
 * holders from the kit. A null activity or model, or any other type, returns null, so
 * HolderFactoryManager2 can ask the next factory.
 */
package app.support;

import android.app.Activity;

import com.taobao.android.detail.kit.view.holder.BaseHolder;
import com.taobao.android.detail.kit.view.holder.bottombar.BottomBarHolder20003;
import com.taobao.android.detail.kit.view.holder.bottombar.BottomBarHolder20008;
import com.taobao.android.detail.kit.view.holder.bottombar.BottomBarHolder20013;
import com.taobao.android.detail.kit.view.holder.bottombar.BottomBarHolder20015;
import com.taobao.android.detail.kit.view.holder.bottombar.BottomBarHolder20016;
import com.taobao.android.detail.kit.view.holder.bottombar.BottomBarHolder20017;
import com.taobao.android.detail.kit.view.holder.bottombar.BottomBarHolder20018;
import com.taobao.android.detail.kit.view.holder.bottombar.BottomBarHolder20020;
import com.taobao.android.detail.sdk.vmodel.widget.WidgetViewModel;

public class WidgetHolderFactory implements WidgetViewFactory {

    @Override
    public BaseHolder<? extends WidgetViewModel> create(Activity activity, WidgetViewModel viewModel) {
        if (activity == null || viewModel == null) {
            return null;
        }
        switch (viewModel.getViewModelType()) {
            // Each call builds a new holder, so a caller that binds several models of the same
            // type gets separate holders.
            case 10001: {
                return new WidgetHolder10001(activity);
            }

            case 20003: {
                return new BottomBarHolder20003(activity);
            }

            case 20008: {
                return new BottomBarHolder20008(activity);
            }

            case 20013: {
                return new BottomBarHolder20013(activity);
            }

            case 20020: {
                return new BottomBarHolder20020(activity);
            }

            case 48001: {
                return new WidgetHolder48001(activity);
            }

            case 20015: {
                return new BottomBarHolder20015(activity);
            }

            case 20016: {
                return new BottomBarHolder20016(activity);
            }

            case 20017: {
                return new BottomBarHolder20017(activity);
            }

            case 20018: {
                return new BottomBarHolder20018(activity);
            }
            // ButtonContainerHolder reaches this factory only through HolderFactoryManager2's
            // widget list, where it must first be registered.
            default:
                break;
        }

        return null;
    }
}
