/*
 * Shows a row of service icons, each a rounded picture with a small label image under it, above an
 * optional title. Every bind empties the row and rebuilds it from the model's count, icon URLs and
 * label URLs. The icons are chained left to right with a negative margin, so neighbours overlap.
 * The title's top padding and visibility follow whether there are icons and whether the title is
 * empty.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.kit.utils.DetailImageLoader;
import com.taobao.android.detail.kit.view.holder.BaseHolder;
import com.taobao.android.detail.kit.view.widget.base.RoundCornerImageView;
import com.taobao.android.detail.sdk.vmodel.main.ServiceIconsModel;

public class ServiceIconsHolder extends BaseHolder<ServiceIconsModel> {
    private ViewGroup rootView;
    private RelativeLayout itemsLayout;
    private TextView titleView;

    public ServiceIconsHolder(Context context) {
        super(context);
    }

    @Override
    protected View inflateView(Context context) {
        rootView = (ViewGroup) View.inflate(context, R.layout.taodetail_service_icons, null);
        itemsLayout = (RelativeLayout) rootView.findViewById(R.id.service_items);
        titleView = (TextView) rootView.findViewById(R.id.service_title);
        return rootView;
    }

    @Override
    protected void bindModel(ServiceIconsModel viewModel) {
        if (viewModel == null) {
            return;
        }
        itemsLayout.removeAllViews();
        // Icons are added from the last index down; icon i gets id i + 10 and sits right of icon i
        // - 1 (id i + 9) with an 8 dp overlap. With count 3, id 12 sits right of id 11, id 11
        // right of id 10, and id 10 at the start with no margin. Because the left-hand icons are
        // added later, they are drawn over their right neighbours.
        if (viewModel.count > 0) {
            int left = -DeviceInfo2.toPx(8);
            int index = viewModel.count - 1;
            int offset = 10;
            View itemView;
            for (int i = index; i >= 0; i--) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int viewId = i + offset;
                itemView = createIconItem(viewModel.getIconUrl(i), viewModel.getIconText(i));
                itemView.setId(viewId);
                int toRight = i;
                if (toRight != 0) {
                    toRight += (offset - 1);
                    params.addRule(RelativeLayout.RIGHT_OF, toRight);
                    params.setMargins(left, 0, 0, 0);
                } else {
                    // An anchor id of 0 names no sibling, so the first icon starts at the row's
                    // left edge.
                    params.addRule(RelativeLayout.RIGHT_OF, 0);
                    params.setMargins(0, 0, 0, 0);
                }
                itemsLayout.addView(itemView, params);
            }
            titleView.setPadding(0, DeviceInfo2.SIZE_8, 0, 0);
        } else {
            titleView.setPadding(0, 0, 0, 0);
        }
        if (!TextUtils.isEmpty(viewModel.title)) {
            titleView.setText(viewModel.title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    private View createIconItem(String iconUrl, String desc) {
        RelativeLayout layout = new RelativeLayout(context);

        RoundCornerImageView imageView = new RoundCornerImageView(context);
        AdapterRegistry.getDataAdapter();
        // The fixed id 101 lets the label be placed BELOW the picture inside this item's own
        // layout.
        imageView.setId(101);
        loadImage(iconUrl, null, imageView);
        int imageWidth = DeviceInfo2.toPx(40);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
        layout.addView(imageView, params);

        // The label is an image too: desc is loaded as a URL into a view 14 dp high, pulled up 7
        // dp over the picture's bottom edge.
        AliImageView textView = new AliImageView(context);
        loadImage(desc, null, textView);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceInfo2.toPx(14));
        params.addRule(RelativeLayout.BELOW, 101);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, -DeviceInfo2.toPx(7), 0, 0);
        layout.addView(textView, params);

        return layout;
    }

    protected void loadImage(String url, Size2 size, AliImageView imageView) {
        DetailImageLoader.with(context).load(imageView, url, size);
    }

    @Override
    public void release() {
        super.release();
        clearRoot();
    }

    private void clearRoot() {
        if (rootView != null) {
            rootView.removeAllViews();
            rootView = null;
        }
    }

}
