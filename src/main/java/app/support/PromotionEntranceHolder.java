/*
 * Turns a promotion view model into a row of icon-and-text entries with a trailing label, and
 * opens the full promotion list on tap. inflateView builds the EntranceList and registers the
 * holder as its click listener. bindModel then rebuilds the entries, replaces the right-hand label
 * and registers exposure tracking on each generated view. The promotions field is shared between
 * binding and onClick, so a tap acts on the list from the latest bind.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.detail.kit.utils.StyleSwitch;
import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.kit.view.widget.EntranceList;
import com.taobao.android.detail.kit.view.widget.base.DetailIconFontTextView;
import com.taobao.android.detail.sdk.event.basic.PromotionEvent;
import com.taobao.android.detail.sdk.model.node.ResourceNode;
import com.taobao.android.detail.sdk.vmodel.main.PromotionEntranceViewModel;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.taobao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 入口组件。<br/>
 */
public class PromotionEntranceHolder extends DetailViewHolder<PromotionEntranceViewModel> implements View.OnClickListener {
    /**
     * Created once in inflateView and reused; each bind clears and refills it.
     */
    private EntranceList entranceList;
    private List<EntranceList.EntranceItem> promotionEntries;
    /**
     * The full, uncapped list from the last bind. onClick posts all of it, while only the first
     * foldNum items are shown.
     */
    private List<ResourceNode.ShopPromotion> promotions;
    private String rightText = "";

    public PromotionEntranceHolder(Context context) {
        super(context);
    }

    @Override
    protected View inflateView(Context context) {
        EntranceList view = new EntranceList(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));//初始化布局参数
        entranceList = view;
        entranceList.setOnClickListener(this);
        return view;
    }

    @Override
    protected void bindModel(PromotionEntranceViewModel vmodel) {
        int fold_num = vmodel.foldNum;
        promotions = vmodel.promotionList;
        rightText = vmodel.rightText;

        if (promotions != null) {
            promotionEntries = new ArrayList<EntranceList.EntranceItem>();
            // Shows at most foldNum entries. With 5 promotions and foldNum 3, size is 3; with 2
            // promotions it is 2; a foldNum of zero or less shows none.
            int size = promotions.size() < fold_num ? promotions.size() : fold_num;
            for (int i = 0; i < size; i++) {
                ResourceNode.ShopPromotion shopPromotion = promotions.get(i);
                List<String> contentList = shopPromotion.content;
                String subtitle = "";
                // Joins the content strings with ';' and adds no trailing separator, so ["A", "B"]
                // becomes "A;B". A null list leaves the subtitle empty.
                if (contentList != null) {
                    StringBuilder contentBuilder = new StringBuilder();
                    for (int j = 0; j < contentList.size(); j++) {
                        contentBuilder.append(contentList.get(j));
                        if (j != contentList.size() - 1) {
                            contentBuilder.append(';');
                        }
                    }
                    subtitle = contentBuilder.toString();
                }
                promotionEntries.add(new EntranceList.EntranceItem(shopPromotion.iconText, subtitle));
            }
        } else {
            // A null promotion list still yields an empty entry list, so setData never receives
            // null.
            promotionEntries = new ArrayList<EntranceList.EntranceItem>();
        }
        // Clearing first stops a rebind from stacking new entry views on top of the previous ones.
        entranceList.removeAllViews();
        entranceList.setData(promotionEntries, 1);
        DetailIconFontTextView view = new DetailIconFontTextView(entranceList.getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(this.context.getResources().getColor(R.color.detail_gray_light));
        // In the new style the label shows rightText only when it is non-empty (null counts as
        // empty); otherwise the label stays blank. The old style always shows a fixed string
        // resource.
        if (StyleSwitch.isNewStyle()) {
            if (!TextUtils.isEmpty(rightText)) {
                view.setText(rightText);
            }
        } else {
            view.setText(R.string.detail_demotion_gotopromotion);
        }
        entranceList.setRightView(view);
        // Tracking runs after setData and setRightView, so the icon and text views it walks belong
        // to the current bind.
        ExposureTracker.track(view, viewModel, "EntranceIcon");
        ExposureTracker.track(entranceList, viewModel, "Entrance");
        List<View> entranceIconList = entranceList.getIcons();
        if (entranceIconList != null) {
            for (View v : entranceIconList) {
                ExposureTracker.track(v, viewModel, "EntranceLg");
            }
        }
        List<TextView> entranceTextList = entranceList.getTexts();
        if (entranceTextList != null) {
            for (TextView t : entranceTextList) {
                ExposureTracker.track(t, viewModel, "EntranceTlt");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps with no promotions, or before any bind, post nothing.
        if (promotions != null && promotions.size() > 0) {
            EventCenter.post(context, new PromotionEvent(promotions));
        }
    }
}
