/*
 * Renders a list of service rights as a title plus a wrapping row of item views, and opens a
 * detail list or posts an event when the row is tapped. populateRights rebuilds the items in one
 * of two layouts. The vertical one has full-width items that also show their description; the
 * other fits items to one line. adjustHeights then sizes the list and title from the Rights
 * component's height and paddingTop values, read through ExposureTracker, with 32 dp as the
 * fallback. onClick drops repeated taps and reads the same viewModel fields the bind used.
 */
package app.support;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.detail.kit.fragment.RightListFragment;
import com.taobao.android.detail.kit.utils.DetailConfig;
import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.kit.view.widget.base.AutoWrapLineLayout;
import com.taobao.android.detail.sdk.event.params.TextFlagParams;
import com.taobao.android.detail.sdk.model.node.RightsNode;
import com.taobao.android.detail.sdk.vmodel.main.RightsViewModel;
import com.taobao.android.trade.event.EventCenter;

import java.util.List;

public class RightsViewHolder extends DetailViewHolder<RightsViewModel> implements View.OnClickListener {

    public static final String TAG = "RightsViewHolder";
    private LinearLayout root;

    private TextView titleView;
    private AutoWrapLineLayout rights_list;
    /**
     * Time in milliseconds of the last tap, used by onClick for its 500 ms debounce.
     */
    private long lastClickTime = 0;

    public RightsViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View inflateView(Context context) {
        root = (LinearLayout) View.inflate(context, R.layout.info_tips, null);
        rights_list = (AutoWrapLineLayout) root.findViewById(R.id.rights_list);
        rights_list.setItemSpacing(context.getResources().getDimensionPixelSize(R.dimen.rights_item_spacing));
        rights_list.setLineSpacing(context.getResources().getDimensionPixelSize(R.dimen.rights_line_spacing));
        titleView = (TextView) root.findViewById(R.id.info_tips_text);
        // The whole row is the click target, handled by this holder's onClick.
        root.setOnClickListener(this);
        return root;
    }

    @Override
    protected void bindModel(RightsViewModel data) {
        populateRights(data);
    }

    private void populateRights(RightsViewModel data) {
        List<RightsNode.RightItem> rightsList = data.rightItems;
        // A null or empty list returns before anything is cleared, leaving any earlier items in
        // place.
        if (rightsList == null || rightsList.size() == 0) {
            return;
        }

        if (rights_list.getChildCount() > 0) {
            rights_list.removeAllViews();
        }

        // The vertical layout applies only outside compact style. There, items fill the width, the
        // simplified mode gets 4 instead of 1, and with two or more items the title is
        // bottom-aligned.
        boolean isAlone = data.isVerticalStyle() && !DetailConfig.isCompactStyle();
        if (isAlone) {
            rights_list.setSimplifiedMode(true, 4);
            if (rightsList.size() > 1) {
                titleView.setGravity(Gravity.BOTTOM);
            }
        } else {
            rights_list.setSimplifiedMode(true, 1);
            titleView.setGravity(Gravity.CENTER);
        }
        int idx = 0;
        for (RightsNode.RightItem item : rightsList) {
            RelativeLayout.LayoutParams itemParams = isAlone ? (new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
                                                             : (new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Only the first item is passed as a full-icon item, and createRightItemView honours
            // that only in compact style.
            rights_list.addView(createRightItemView(item, isAlone, idx == 0), itemParams);
            idx++;
        }
        adjustHeights();
    }

    private View createRightItemView(RightsNode.RightItem item, boolean isMultiline, boolean isFullIcon) {
        // Outside compact style every item shows its icon; in compact style the first item hides
        // it.
        if (!DetailConfig.isCompactStyle()) isFullIcon = false;
        LinearLayout child = (LinearLayout) View.inflate(context, R.layout.info_item, null);
        TextView iconView = (TextView) child.findViewById(R.id.item_icon);
        TextView titleView = (TextView) child.findViewById(R.id.item_title);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        child.setLayoutParams(llp);
        if (item.title != null) {
            titleView.setText(item.title);
        }
        if (isFullIcon) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
        }

        // Descriptions appear only in the vertical layout, which is passed in as isMultiline.
        if (isMultiline) {
            TextView helperView = (TextView) child.findViewById(R.id.item_desc);
            helperView.setText(item.desc);
            helperView.setVisibility(View.VISIBLE);
        }

        // Each item binds the root again for exposure tracking, and also binds its own icon and
        // title views to the same view model.
        ExposureTracker.bindComponent(root, viewModel, "Rights");
        ExposureTracker.bindComponent(iconView, viewModel, "RightsIcon");
        ExposureTracker.bindComponent(titleView, viewModel, "RightsText");
        return child;
    }

    /**
     * 根据配置的高度和顶部间距调整服务列表和标题
     */
    private void adjustHeights(){
        Object heightObj = ExposureTracker.getComponentValue(viewModel, "Rights", "height");
        Object pheightObj = ExposureTracker.getComponentValue(viewModel, "Rights", "paddingTop");
        // Without a configured height, the list and title are 32 dp tall and pheight stays 0.
        int height = DeviceInfo2.toPx(32);
        int pheight = 0;
        try {
            if (heightObj != null) {
                // Both values are reduced by 7 before conversion, the padding only when it is
                // above 7. For height 40 and paddingTop 10 this gives 33 and 3, which
                // NumberParser2.parseSize then converts. A parse failure, or a null paddingTop
                // whose toString throws, resets height to the 32 dp default.
                height = Integer.parseInt(heightObj.toString());
                height -= 7;

                pheight = Integer.parseInt(pheightObj.toString());
                if (pheight > 7) {
                    pheight -= 7;
                }
                height = NumberParser2.parseSize(String.valueOf(height));
                pheight = NumberParser2.parseSize(String.valueOf(pheight));
            }
        } catch (Throwable e) {
            height = DeviceInfo2.toPx(32);
        }
        try {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) rights_list.getLayoutParams();
            // Views without layout params get new ones. The same height is then set on both list
            // and title, so they share one row height.
            if (param == null) {
                param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height);
            }
            param.height = height;
            rights_list.setLayoutParams(param);
            param = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            if (param == null) {
                param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, height);
            }
            param.height = height;
            titleView.setLayoutParams(param);

            int p2 = rights_list.getPaddingLeft();
            int p4 = rights_list.getPaddingTop();
            int p6 = rights_list.getPaddingRight();
            int p8 = rights_list.getPaddingBottom();

            // The padding steps below depend on whether pheight and the list's current top padding
            // are zero. If both are zero or both are nonzero, list and title take the list's
            // current padding. If exactly one is nonzero, the root's top and bottom padding are
            // cleared and pheight becomes the top padding of list and title. So a zero pheight
            // with a padded list ends with no top padding.
            if (pheight == 0 && p4 != 0){
                rights_list.setPadding(p2, p4, p6, p8);
                titleView.setPadding(p2, p4, p6, p8);
            }

            if (pheight == 0 && p4 == 0){
                rights_list.setPadding(p2, p4, p6, p8);
                titleView.setPadding(p2, p4, p6, p8);
            } else if (pheight != 0 && p4 != 0){ // 全指定时
                rights_list.setPadding(p2, p4, p6, p8);
                titleView.setPadding(p2, p4, p6, p8);
            } else { // 一个有指定，另一个需要默认的情况
                int lp2 = root.getPaddingLeft();
                int lp4 = root.getPaddingTop();
                int lp6 = root.getPaddingRight();
                int lp8 = root.getPaddingBottom();
                root.setPadding(lp2, 0, lp6, 0);
                rights_list.setPadding(p2, pheight, p6, p8);
                titleView.setPadding(p2, pheight, p6, p8);
            }
        } catch (Throwable e) {
            // Do nothing.
        }
    }

    @Override
    public void onClick(View v) {
        if (viewModel == null) {
            return;
        }

        long curTime = System.currentTimeMillis();
        // Taps within 500 ms of the previous one are dropped, but they still move lastClickTime
        // forward, so a steady run of quick taps is dropped entirely. With a first tap at t, taps
        // at t+300 and t+700 are dropped and one at t+1300 goes through.
        if (curTime - lastClickTime <= 500) {
            lastClickTime = curTime;
            return;
        } else {
            lastClickTime = curTime;
        }

        // Without a jump URL, the rights open in RightListFragment, but only from a
        // FragmentActivity context; list style passes rightItems and other styles pass
        // detailItems. With a URL, only jumpType "0" posts a TextFlagEvent carrying the URL and
        // detailItems.
        if (TextUtils.isEmpty(viewModel.jumpUrl)) {
            if (context instanceof FragmentActivity) {
                if (viewModel.isListStyle()) {
                    RightListFragment.startFragment((FragmentActivity) context,
                        "服务说明", viewModel.rightItems);
                } else {
                    RightListFragment.startFragment((FragmentActivity) context,
                        "服务说明", viewModel.detailItems);
                }
            }
        } else {
            if ("0".equals(viewModel.jumpType)) {
                EventCenter.getInstance(context)
                    .postEvent(new TextFlagEvent(new TextFlagParams(
                        viewModel.jumpUrl, false, viewModel.detailItems)));
            }
        }
        // Tracking runs for every tap that passed the debounce, whether or not anything was
        // opened.
        ActionTracker.trackRightsClick(context);
    }
}
