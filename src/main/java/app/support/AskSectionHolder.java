/*
 * Wraps a DetailAskView, created in the constructor, as a detail section. inflateView returns that
 * view. bindModel passes the model's JSON as a string to it, along with a tracking parameter built
 * from the page name and item id.
 */
package app.support;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.sdk.vmodel.main.AskModel;
import com.taobao.detail.ask.DetailAskView;
import com.taobao.detail.ask.IAskView;
import com.taobao.detail.ask.TrackParam;

public class AskSectionHolder extends com.taobao.android.detail.kit.view.holder.DetailViewHolder<AskModel> {
	private IAskView askView;

	/**
	 * 构造方法
	 */
	public AskSectionHolder(Context context) {
		super(context);
		askView = new DetailAskView(context);
	}

	@Override
	protected View inflateView(Context context) {
		return askView.getView();
	}

	@Override
	protected void bindModel(AskModel vModel) {
		JSONObject askEntityJson = vModel.getJson();
		// With no JSON, the view keeps whatever data and tracking it already had.
		if(askEntityJson == null){
			return;
		}
		
		askView.setData(askEntityJson.toJSONString());

		TrackParam trackParams = new TrackParam();
		trackParams.setPageName(vModel.getPageName());
		trackParams.setItemId(vModel.getItemId());
		askView.setTrackParam(trackParams);
	}

}
