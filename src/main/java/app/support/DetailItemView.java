/*
 * Shows a name, a value and an extra line from the component. The value and extra lines can each
 * take an optional color string. Unlike most sibling rows, this class carries no event
 * annotations.
 */
package app.support;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.wireless.trade.mbuy.sdk.co.biz.j;

public class DetailItemView extends BaseComponent2 {


    public View rootView;
    private TextView nameView;
    private TextView valueView;
    private TextView extraView;



    public DetailItemView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        rootView = View.inflate(context, R.layout.mbuy_view_detail_item, null);
        nameView = (TextView) rootView.findViewById(R.id.name);
        valueView = (TextView) rootView.findViewById(R.id.value);
        extraView = (TextView) rootView.findViewById(R.id.extra);
        return rootView;
    }

    @Override
    protected void bindData() {
        j item = (j) component;
        String name = item.b();
        String value = item.d();
        String extra = item.c();

        String extraColor = item.e();
        String valueColor = item.t();

        // Empty or null fields are skipped rather than cleared, so each view keeps its layout text
        // or the text from a previous bind.
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }

        if (!TextUtils.isEmpty(value)) {
            valueView.setText(value);
        }
        if (!TextUtils.isEmpty(valueColor)) {
            // Color.parseColor throws IllegalArgumentException for strings it does not recognise.
            // The catch swallows that, so the current text color stays.
            try {
                int textColor = Color.parseColor(valueColor);
                valueView.setTextColor(textColor);
            } catch (Exception e) {
            }
        }
        if (!TextUtils.isEmpty(extra)) {
            extraView.setText(extra);
        }
        // The extra line's color follows the same rule: empty strings are skipped, and unparseable
        // ones leave the color unchanged.
        if (!TextUtils.isEmpty(extraColor)) {
            try {
                int textColor = Color.parseColor(extraColor);
                extraView.setTextColor(textColor);
            } catch (Exception e) {
            }
        }

    }

}
