/*
 * Shows a place card with a name, an address, an optional distance or per-price text and an
 * optional enter button, filled from data that is fetched asynchronously. bindModel asks the view
 * model to request the data and passes this holder as the callback. onSuccess hands the result to
 * bindData, and both failure callbacks hide the card. The root starts GONE and is made visible
 * only by bindData once it has a non-null model. A click on the enter button posts a link event
 * with enterUrl, and a click anywhere else on the card posts one with poiUrl; both URLs are read
 * from the view model's queryData.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.detail.kit.R;
import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.sdk.event.basic.LinkEvent;
import com.taobao.android.detail.sdk.request.o2o.QueryO2OData;
import com.taobao.android.detail.sdk.vmodel.main.O2oViewModel;
import com.taobao.android.trade.boost.request.mtop.RequestCallback;
import com.taobao.android.trade.event.EventCenter;

import mtopsdk.mtop.domain.MtopResponse;

public class O2oHolder extends DetailViewHolder<O2oViewModel> implements View.OnClickListener, RequestCallback {
    private TextView enterButton;
    private TextView nameView;
    private TextView addressView;
    private TextView distanceView;

    @Override
    public void onFailure(Object tag) {
        // The tag is cast to the response type, but the card is hidden whatever the response
        // holds.
        showError((MtopResponse) tag);
    }

    @Override
    public void onSuccess(Object tag) {
        // A null tag reaches bindData and hides the card.
        bindData((QueryO2OData) tag);
    }

    public O2oHolder(Context context) {
        super(context);
    }

    @Override
    protected View inflateView(Context context) {
        // Once inflated, the existing root is returned without looking up the child views again,
        // so the fields keep the views found the first time.
        if (itemView!=null){
            return itemView;
        }
        View rootView = View.inflate(context, R.layout.detail_o2o_root, null);
        nameView = (TextView) rootView.findViewById(R.id.poi_name);
        addressView = (TextView) rootView.findViewById(R.id.poi_address);
        enterButton = (TextView) rootView.findViewById(R.id.poi_enter);
        distanceView = (TextView) rootView.findViewById(R.id.poi_distance);
        rootView.setOnClickListener(this);
        enterButton.setOnClickListener(this);
        // The card stays hidden until a successful response has been bound.
        rootView.setVisibility(View.GONE);

        return rootView;
    }



    protected void bindModel(O2oViewModel data) {
        // Nothing is rendered here; the views are filled later by the callbacks, in whatever order
        // the request completes.
        data.requestData(context, this);
    }

    public void bindData(QueryO2OData data) {

        if (data != null && null != data.model) {
            // Null or empty strings become "", so the views never get a null text.
            nameView.setText(TextUtils.isEmpty(data.model.getString("name")) ? "" : data.model.getString("name"));
            addressView.setText(TextUtils.isEmpty(data.model.getString("address")) ? "" : data.model.getString("address"));
            // The name width is reset to 100 ems on every bind and narrowed to 10 only when side
            // text is shown; if both flags are set, the distance text wins.
            nameView.setMaxEms(100);
            if (data.model.getBoolean("distanceEnabled")) {
                nameView.setMaxEms(10);
                distanceView.setText(data.model.getString("distanceText"));
                distanceView.setTextColor(distanceView.getContext().getResources().getColor(R.color.dt_grey));
            } else if (data.model.getBoolean("perPriceEnabled")) {
                nameView.setMaxEms(10);
                distanceView.setText(data.model.getString("perPriceText"));
                distanceView.setTextColor(distanceView.getContext().getResources().getColor(R.color.dt_orange_1));
            }

            if (data.model.getBoolean("enterEnabled")) {
                enterButton.setVisibility(View.VISIBLE);
                // An empty enterText falls back to the default string resource.
                enterButton.setText(TextUtils.isEmpty(data.model.getString("enterText")) ?
                        enterButton.getContext().getResources().getString(R.string.detail_enter_o2o_default) :
                        data.model.getString("enterText"));
            } else {
                enterButton.setVisibility(View.GONE);
            }
            // This is the only place the card becomes visible.
            itemView.setVisibility(View.VISIBLE);
        } else {
            hide();
        }
    }

    private void hide() {
        // The children are removed before the root is hidden; if itemView is not a ViewGroup,
        // nothing changes.
        if (itemView instanceof ViewGroup) {
            ((ViewGroup) itemView).removeAllViews();
            itemView.setVisibility(View.GONE);
        }
    }

    public void showError(MtopResponse response) {
        hide();
    }

    @Override
    public void onSystemFailure(MtopResponse response) {
        hide();
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before the query data and its model exist are ignored.
        if (viewModel == null || ((O2oViewModel) viewModel).queryData == null || ((O2oViewModel) viewModel).queryData.model == null) {
            return;
        }
        ActionTracker.trackClick(context);
        // Only the enter button uses enterUrl; the root, which is the other registered view, uses
        // poiUrl.
        if (v.getId() == R.id.poi_enter) {
            LinkEvent event = new LinkEvent(((O2oViewModel) viewModel).queryData.model.getString("enterUrl"));
            EventCenter.postEvent(context, event);
        } else {
            LinkEvent event = new LinkEvent(((O2oViewModel) viewModel).queryData.model.getString("poiUrl"));
            EventCenter.postEvent(context, event);
        }
    }
}
