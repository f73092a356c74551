/*
 * Shows a two-line summary in one TextView: the value on the first line, larger and coloured,
 * above the title on the second. A null or invalid model hides the root and removes its children,
 * and release removes them as well.
 */
package app.support;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.detail.kit.utils.CountUtils;
import com.taobao.android.detail.kit.utils.NumberUtils;
import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.sdk.vmodel.main.SummaryViewModel;

public class SummaryViewHolder extends DetailViewHolder<SummaryViewModel> {

    /**
     * Both spans are static, so every instance shares them; the colour is resolved from resources
     * once, when the class is initialised.
     */
    private static final AbsoluteSizeSpan firstLineSize
        = new AbsoluteSizeSpan(16, true);

    private static final ForegroundColorSpan firstLineColor
        = new ForegroundColorSpan(DeviceInfo2.getResources()
        .getColor(R.color.detail_ornaments_a));

    private TextView textView;
    private LinearLayout rootLayout;

    public SummaryViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View inflateView(Context context) {
        rootLayout = (LinearLayout) LayoutInflater.from(context)
            .inflate(R.layout.info_summary, null);

        textView = (TextView) rootLayout
            .findViewById(R.id.text_content);

        textView.setLineSpacing(DeviceInfo2.SIZE_2, 1.0f);
        return rootLayout;
    }

    @Override
    protected void bindModel(SummaryViewModel vm) {
        if (vm == null || !vm.isValid()) {
            rootLayout.setVisibility(View.GONE);
            clearRoot();
            return;
        }

        String top = vm.title;
        String bottom = vm.value;

        // When formatAsNumber is set, a value that parses as an int is reformatted by NumberUtils;
        // any other value is shown as given.
        if (vm.formatAsNumber) {
            try {
                bottom = NumberUtils.format(Integer.parseInt(vm.value));
            } catch (Throwable e) {
                bottom = vm.value;
            }
        }

        bottom += "\n";

        // The spans cover the value and its newline. With an unformatted value 12 and title Sales,
        // the text is 12, a newline, then Sales, and indices 0 to 3 get the 16 dp size and the
        // colour.
        SpannableString cs = new SpannableString(bottom + top);
        cs.setSpan(firstLineSize, 0, bottom.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cs.setSpan(firstLineColor, 0, bottom.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A value that CountUtils parses as zero or less clears the root's background resource and
        // its click listener.
        if (CountUtils.parseCount(vm.value) <= 0) {
            rootLayout.setBackgroundResource(0);
            rootLayout.setOnClickListener(null);
        }

        textView.setText(cs);
    }

    @Override
    public void release(){
        super.release();
        clearRoot();
    }

    private void clearRoot(){
        if (rootLayout != null)
            rootLayout.removeAllViews();
    }
}
