/*
 * Shows the review section title, and a tap on it tracks the click and posts a RateKeywordEvent to
 * open the review list. When PlatformUtils.isTmall() is true, the phrase 宝贝评价 in the title becomes
 * 商品评价 before display.
 */
package app.support;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.detail.kit.utils.PlatformUtils;
import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.sdk.vmodel.main.RateTitleViewModel;
import com.taobao.android.trade.event.EventCenter;

//口碑标题
public class RateTitleHolder extends DetailViewHolder<RateTitleViewModel> implements View.OnClickListener {

    private LinearLayout rootView;
    private TextView titleView;
    
    public RateTitleHolder(Context context) {
        super(context);
    }

    @Override
    protected View inflateView(Context context) {
        rootView = (LinearLayout) View.inflate(context, 2131493302, null);
        titleView = (TextView) rootView.findViewById(R.id.detail_rate_title_text);
        titleView.setOnClickListener(this);
        return rootView;
    }

    @Override
    protected void bindModel(RateTitleViewModel vModel) {
    	// Both branches expect a non-null title; replace swaps every occurrence of the phrase.
    	if (PlatformUtils.isTmall()) {
    		titleView.setText(vModel.title.replace("宝贝评价", "商品评价"));
    	} else {
    		titleView.setText(vModel.title);
    	}

    }

    @Override
    public void onClick(View v) {
    	
        // Only titleView registers this holder as its listener, and the id check still limits the
        // event to that view.
        if (R.id.detail_rate_title_text== v.getId()){
        	ActionTracker.trackRateClick(context);
        	EventCenter.post(context, new RateKeywordEvent());
        }
    }

}
