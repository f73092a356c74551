/*
 * Presents a DatePickerBoard in the animated bottom sheet and checks each picked date before the
 * OK button can be used. bindData copies the title, range, starting date and mode from
 * DatePickerData into the board and into local Calendar bounds. Each change on the board calls
 * onDateChanged, which checks the date against those bounds and an optional DateStatusProvider,
 * then sets a message and enables or disables tv_ok. Pressing OK runs confirm through the base
 * class, which passes the chosen millis and period to the OnDateSelectListener.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.kit.view.widget.DatePickerBoard;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.DatePickerData;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.DatePickerMode;

import java.util.Calendar;

public class DatePickerPanel extends AnimatedPopupPanel implements DatePickerBoard.OnDateChangedListener {
    private DatePickerBoard datePicker;
    private TextView tvMessage;
    private TextView tvOK;

    private Calendar minDate;
    private Calendar maxDate;
    private OnDateSelectListener dateSelectListener;
    private DateStatusProvider dateValidator;

    public DatePickerPanel(Activity activity) {
        super(activity);
    }

    @Override
    public View inflate() {
        View view = View.inflate(activity, R.layout.tpl_delivery_time_picker, null);

        datePicker = (DatePickerBoard) view.findViewById(R.id.date_picker);
        tvMessage = (TextView) view.findViewById(R.id.tv_message);
        tvOK = (TextView) view.findViewById(R.id.tv_ok);
        // The panel listens to its own board, so every user change runs the range and validator
        // checks.
        datePicker.setDateChangedListener(this);
        return view;
    }

    public void bindData(DatePickerData data) {
        DatePickerMode mode = data.getMode();

        long min = data.getMinDate();
        long max = data.getMaxDate();
        long current = data.getCurrentDate();
        // A current date of -1 means none was given, and the picker then opens on the minimum
        // date.
        current = current == -1 ? min : current;

        setTitle(data.getTitle());
        // The bounds are set before the current date, so minDate and maxDate already exist when
        // onDateChanged reads them.
        setMinDate(min);
        setMaxDate(max);
        setCurrentDate(current);
        setShowTimePicker(mode == DatePickerMode.DATE_AND_TIME);
    }

    @Override
    public void fillData(Object data) {
        bindData((DatePickerData)data);
    }

    @Override
    public void confirm() {
        // With no listener set, the choice is discarded silently.
        if (dateSelectListener == null) return;

        long currentDate = datePicker.getCurrentDate();
        String currentPeriod = datePicker.getCurrentPeriod();
        dateSelectListener.onDateSelected(currentDate, currentPeriod);
    }

    public static interface OnDateSelectListener {
        /**
         * @param date 选中的日期
         * @param additionInfo 选中的时间段
         */
        public void onDateSelected(long date, String additionInfo);
    }

    public static interface DateStatusProvider {
        /**
         *
         * @param date
         * @return 包含两个属性：
         * <ul>
         *  <li>Boolean-是否可选</li>
         *  <li>String-对该选项，要展示的文案</li>
         * </ul>
         */
        public Pair<Boolean, String> getDateStatus(long date);
    }

    @Override
    public void onDateChanged(Calendar currentDate) {
        // Calendar months start at 0, so the +1 shows March as 3 in the message.
        if (currentDate.compareTo(minDate) < 0) {
            tvMessage.setText("选择日期不能早于" + minDate.get(Calendar.YEAR)
                    + "年" + (minDate.get(Calendar.MONTH) + 1)
                    + "月" + minDate.get(Calendar.DAY_OF_MONTH) + "日");
            // tvOK is the same view the base class wires to confirm, so disabling it blocks an
            // out-of-range choice.
            tvOK.setEnabled(false);
        } else if (currentDate.compareTo(maxDate) > 0) {
            tvMessage.setText("选择日期不能晚于" + maxDate.get(Calendar.YEAR)
                    + "年" + (maxDate.get(Calendar.MONTH) + 1)
                    + "月" + maxDate.get(Calendar.DAY_OF_MONTH) + "日");
            tvOK.setEnabled(false);
        } else if (dateValidator != null) {
            // The provider is consulted only for dates inside the range. Its Boolean enables OK,
            // and its String becomes the message.
            Pair<Boolean, String> status = dateValidator.getDateStatus(currentDate.getTimeInMillis());

            boolean availableDate = status.first;
            String message = status.second;

            tvOK.setEnabled(availableDate);
            // A null message shows a single space rather than an empty string.
            tvMessage.setText(message == null ? " " : message);
        } else {
            // With no provider, every in-range date is accepted and the message is cleared.
            tvMessage.setText("");
            tvOK.setEnabled(true);
        }
    }

    public void setDateSelectListener(OnDateSelectListener dateSelectListener) {
        this.dateSelectListener = dateSelectListener;
    }

    public void setDateValidator(DateStatusProvider dateValidator) {
        this.dateValidator = dateValidator;
    }

    public void setMinDate(long millisecond) {
        datePicker.setMinDate(millisecond);
        // A separate Calendar copy is kept for the comparisons and messages in onDateChanged.
        minDate = Calendar.getInstance();
        minDate.setTimeInMillis(millisecond);
    }

    public void setMaxDate(long millisecond) {
        datePicker.setMaxDate(millisecond);
        maxDate = Calendar.getInstance();
        maxDate.setTimeInMillis(millisecond);
    }

    public void setCurrentDate(long millisecond) {
        datePicker.setCurrentDate(millisecond);
    }

    public void setShowTimePicker(boolean showTimePicker) {
        datePicker.setShowTimePickerBoard(showTimePicker);
    }
}
