/*
 * Turns a list of item logo descriptions into child views of a LinearLayout and shows the layout
 * only when it ends up with children. createLogoView picks a builder by the logo's type string: an
 * inflated image for "icon", a title/value text pair for "text", and a ServicePresenterView of
 * tags for "tag". Any other type, or a logo without fields, yields no view. Icon views carry the
 * view tag "icon" so that renderLogos can find their image and load it through
 * ImageUtil.loadImage.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.cart.kit.view.ServicePresenterView;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemLogo;

import java.util.ArrayList;
import java.util.List;

public class ItemLogoRenderer {

    /**
     * logoList and logoContainer must be non-null. Null entries and logos that produce no view are
     * skipped. Existing children are never removed, so repeated calls append.
     */
    public static void renderLogos(List<ItemLogo> logoList, LinearLayout logoContainer){
        View iconView = null;
        for (ItemLogo itemLogo : logoList) {
            if(itemLogo!=null){
                View view = createLogoView(logoContainer.getContext(), itemLogo);
                if(view!=null){
                    logoContainer.addView(view);
                    if(TextUtils.equals("icon", (String)view.getTag())){
                        iconView = view.findViewById(2131362599);
                        ImageUtil.loadImage((ImageView) iconView, itemLogo.fields.iconUrl);
                    }
                }
            }

        }
        //条目上构建logo信息，如果有值，则显示
        if (logoContainer.getChildCount() > 0) {
            // Counts every child, including any that were in the container before this call.
            logoContainer.setVisibility(View.VISIBLE);
        } else {
            logoContainer.setVisibility(View.GONE);
        }
    }
    private static View createLogoView(Context context, ItemLogo logo){
        // The logo itself must be non-null; renderLogos filters out null entries before calling.
        if (context != null && logo.fields != null) {
            String type = logo.type;
            if (TextUtils.equals("icon", type)) {
                return createIconView(context, logo.fields.iconUrl);
            } else if (TextUtils.equals("text", type)) {
                return createTextView(context, logo);
            } else if (TextUtils.equals("tag", type)) {
                return createTagView(context, logo.fields.tags);
            }
        }
        return null;
    }
    private static View createIconView(Context context, String iconUrl) {
        // A null or empty URL gives no view, so no empty image slot is added.
        if (TextUtils.isEmpty(iconUrl)) {
            return null;
        }

        View root = LayoutInflater.from(context).inflate(2131492913, null);
        root.setTag("icon");

        ImageView imageView = (ImageView)root.findViewById(2131362599);
        // Loads the URL with any trailing _sum.jpg removed.
        ImageLoader7.load(ImageUtil.stripSumSuffix(iconUrl), imageView);

        return root;
    }
    private static View createTextView(Context context, ItemLogo logo) {
        // The title decides whether the row exists: a logo with a value but no title yields null.
        if (TextUtils.isEmpty(logo.fields.title)) {
            return null;
        }

        View root = LayoutInflater.from(context).inflate(2131492915, null);
        TextView titleTextView = (TextView)root.findViewById(2131362600);
        TextView valueTextView = (TextView)root.findViewById(2131362601);

        // This resource color is passed to parseColor as the default for both the title color and
        // the value color.
        int titleValueColor = context.getResources().getColor(2131099923);

        titleTextView.setTextColor(ColorResolver.parseColor(logo.fields.titleColor, titleValueColor));
        valueTextView.setTextColor(ColorResolver.parseColor(logo.fields.valueColor, titleValueColor));

        TextBinder.setText(titleTextView, logo.fields.title);
        TextBinder.setText(valueTextView, logo.fields.value);

        return root;
    }

    private static View createTagView(Context context, List<ItemLogo.ItemTag> tagList) {
        // A null or empty list gives null. Tags that are null or have empty text are dropped, so a
        // list containing only such tags still yields a view with no services.
        if (tagList != null && tagList.size() != 0) {

            ArrayList<ServicePresenterView.ServiceItem> services = new ArrayList<>();
            for (ItemLogo.ItemTag tag : tagList) {
                if (tag != null && !TextUtils.isEmpty(tag.text)) {
                    ServicePresenterView.ServiceItem item = new ServicePresenterView.ServiceItem();
                    item.text = tag.text;
                    item.bgColor = tag.bgColor;
                    item.borderColor = tag.borderColor;
                    services.add(item);
                }
            }

            ServicePresenterView view = (ServicePresenterView)LayoutInflater.from(context).inflate(2131492914, null);
            view.setServices(services);
            return view;
        }

        return null;
    }
}
