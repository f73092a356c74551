/*
 * Wheel-based date and time picker with an optional list of named periods. Year, month, day, hour
 * and minute wheels are kept in step with currentDate: change listeners copy each wheel's index
 * into currentDate and notify the listener, while scroll-finished listeners pull the wheels back
 * inside the optional minDate and maxDate bounds. setMinDate and setMaxDate belong before
 * setCurrentDate, because they set the year range the year wheel and its index are built from.
 */
package com.taobao.android.purchase.kit.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.android.trade.ui.widget.wheel.WheelView;
import com.taobao.android.trade.ui.widget.wheel.ArrayWheelAdapter;
import com.taobao.android.trade.ui.widget.wheel.NumericWheelAdapter;
import com.taobao.android.trade.ui.widget.wheel.OnWheelChangedListener;
import com.taobao.android.trade.ui.widget.wheel.OnWheelScrollListener;

import java.util.Calendar;
import java.util.List;

public class DatePickerBoard extends LinearLayout {
    private WheelView wvMonth;
    private WheelView wvDay;
    private WheelView wvYear;
    private WheelView wvPeriod;

    /**
     * Labels only; a wheel index equals Calendar.MONTH, which starts at 0 for the first month.
     */
    private final String[] months = new String[]{ "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" };
    /**
     * Year wheel range; a year's wheel index is year minus minYear.
     */
    private int minYear = 1900;
    private int maxYear = 2030; // default range: 1900-2030

    /**
     * null means the date has no bound on that side.
     */
    private Calendar minDate;
    private Calendar maxDate;
    /**
     * The value reported by getCurrentDate and the listener; tmpDate is scratch space used to
     * position the wheels.
     */
    private Calendar currentDate;
    private Calendar tmpDate;

    private WheelView wvHour;
    private WheelView wvMinute;

    private List<String> periods;

    public DatePickerBoard(Context context) {
        super(context);
        init(context);
    }
    
    public DatePickerBoard(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    /**
     * Narrows the year wheel to start at this year, but the wheels are not rebuilt until
     * updateWheels runs.
     */
    public void setMinDate(long timeMillis) {
        minDate = Calendar.getInstance();
        minDate.setTimeInMillis(timeMillis);
        minYear = minDate.get(Calendar.YEAR);
    }
    
    public void setMaxDate(long timeMillis) {
        maxDate = Calendar.getInstance();
        maxDate.setTimeInMillis(timeMillis);
        maxYear = maxDate.get(Calendar.YEAR);
    }

    /**
     * Clamps the time into the bounds. For example, with minDate 10 March and an input of 1 March,
     * both currentDate and tmpDate become 10 March. In range, tmpDate already holds the input.
     */
    public void setCurrentDate(long timeMillis) {
        tmpDate.setTimeInMillis(timeMillis);
        if (minDate != null && tmpDate.compareTo(minDate) < 0) {
            currentDate.setTimeInMillis(minDate.getTimeInMillis());
            tmpDate.setTimeInMillis(minDate.getTimeInMillis());
        } else if (maxDate != null && tmpDate.compareTo(maxDate) > 0) {
            currentDate.setTimeInMillis(maxDate.getTimeInMillis());
            tmpDate.setTimeInMillis(maxDate.getTimeInMillis());
        } else {
            currentDate.setTimeInMillis(timeMillis);
        }
        updateWheels(tmpDate);
    }
    
    /**
     * Rebuilds every wheel adapter from the calendar. With minYear 1900, the year 2020 lands at
     * index 120. The day range follows the month, so February 2024 gives 1 to 29 and day 15
     * becomes index 14.
     */
    private void updateWheels(Calendar calendar) {
        Context context = this.getContext();
        
        // year
        final int currentYear = calendar.get(Calendar.YEAR);
        wvYear.setViewAdapter(new NumericWheelAdapter(context, minYear, maxYear));
        wvYear.setCurrentItem(currentYear - minYear);

        // month
        final int currentMonth = calendar.get(Calendar.MONTH);
        wvMonth.setViewAdapter(new ArrayWheelAdapter<>(context, months));
        wvMonth.setCurrentItem(currentMonth);

        // day
        final int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        wvDay.setViewAdapter(new NumericWheelAdapter(context, 1, maxDay));
        wvDay.setCurrentItem(currentDay - 1);

        
        // hour
        final int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        wvHour.setViewAdapter(new NumericWheelAdapter(context, 0, 23));
        wvHour.setCurrentItem(currentHour);

        // minute
        final int currentMinute = calendar.get(Calendar.MINUTE);
        // Pads minutes to two digits, so 5 shows as 05.
        wvMinute.setViewAdapter(new NumericWheelAdapter(context, 0, 59, "%02d"));
        wvMinute.setCurrentItem(currentMinute);
    }

    public long getCurrentDate() {
        return currentDate.getTimeInMillis();
    }
    
    private void init(Context context) {
        // The layout must contain every wheel and divider id looked up in this class.
        inflate(context, R.layout.mbuy_purchase_date_picker, this);
        currentDate = Calendar.getInstance();
        tmpDate = Calendar.getInstance();

        wvMonth = (WheelView)findViewById(R.id.day_slot_month);
        wvYear = (WheelView)findViewById(R.id.day_slot_year);
        wvDay = (WheelView)findViewById(R.id.day_slot_day);
        wvHour = (WheelView)findViewById(R.id.time_slot_hour);
        wvMinute = (WheelView)findViewById(R.id.time_slot_minute);
        wvPeriod = (WheelView)findViewById(R.id.period_slot);
        
        wvYear.setVisibleItems(5);
        wvMonth.setVisibleItems(5);
        wvDay.setVisibleItems(5);
        wvHour.setVisibleItems(5);
        wvMinute.setVisibleItems(5);
        wvPeriod.setVisibleItems(5); // Number of items

        // Month, day, hour and minute wrap around; year and period stop at their ends.
        wvMonth.setCyclic(true);
        wvDay.setCyclic(true);
        wvHour.setCyclic(true);
        wvMinute.setCyclic(true);

        // A year or month change rebuilds the day range, since the month length may change.
        OnWheelChangedListener linkDaysListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                linkDays();
                notifyDateChanged();
            }
        };
        OnWheelChangedListener dayListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDay(newValue);
                notifyDateChanged();
            }
        };
        OnWheelChangedListener hourListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateHour(newValue);
                notifyDateChanged();
            }
        };
        OnWheelChangedListener minuteListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateMinute(newValue);
                notifyDateChanged();
            }
        };
        
        // Changing listeners fire as a wheel moves; the scrolling listeners added below run once a
        // scroll ends.
        wvHour.addChangingListener(hourListener);
        wvMinute.addChangingListener(minuteListener);

        wvYear.addChangingListener(linkDaysListener);
        wvMonth.addChangingListener(linkDaysListener);
        wvDay.addChangingListener(dayListener);

        OnWheelScrollListener validateDaysListener = new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                validateDays();
            }
        };

        OnWheelScrollListener validateMonthsListener = new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                validateMonths();
            }
        };

        OnWheelScrollListener validateTimeListener = new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                validateTime();
            }
        };

        wvYear.addScrollingListener(validateMonthsListener);
        wvMonth.addScrollingListener(validateMonthsListener);
        wvDay.addScrollingListener(validateDaysListener);
        wvHour.addScrollingListener(validateTimeListener);
        wvMinute.addScrollingListener(validateTimeListener);

    }

    /**
     * Only the month and day are adjusted. For example, with minDate 10 Mar 2024 and currentDate 5
     * Jan 2024, the month wheel moves to index 2 and currentDate becomes 5 Mar. validateDays still
     * finds it early and moves the day wheel to index 9.
     */
    private void validateMonths() {
        if (minDate != null && currentDate.compareTo(minDate) < 0) {
            int min = minDate.get(Calendar.MONTH);
            wvMonth.setCurrentItem(min, true);
            currentDate.set(Calendar.MONTH, min);
        } else if (maxDate != null && currentDate.compareTo(maxDate) > 0) {
            int max = maxDate.get(Calendar.MONTH);
            wvMonth.setCurrentItem(max, true);
            currentDate.set(Calendar.MONTH, max);
        }
        validateDays();
    }
    
    private void validateDays() {
        if (minDate != null && currentDate.compareTo(minDate) < 0) {
            int min = minDate.get(Calendar.DAY_OF_MONTH);
            // The wheel index is the day minus 1.
            wvDay.setCurrentItem(min - 1, true);
        } else if (maxDate != null && currentDate.compareTo(maxDate) > 0) {
            int max = maxDate.get(Calendar.DAY_OF_MONTH);
            wvDay.setCurrentItem(max - 1, true);
        }
    }

    /**
     * Snaps hour and minute to the bound's time when currentDate falls outside the bounds.
     */
    private void validateTime() {
        if (minDate != null && currentDate.compareTo(minDate) < 0) {
            wvHour.setCurrentItem(minDate.get(Calendar.HOUR_OF_DAY), true);
            wvMinute.setCurrentItem(minDate.get(Calendar.MINUTE), true);
        } else if (maxDate != null && currentDate.compareTo(maxDate) > 0) {
            wvHour.setCurrentItem(maxDate.get(Calendar.HOUR_OF_DAY), true);
            wvMinute.setCurrentItem(maxDate.get(Calendar.MINUTE), true);
        }
    }

    private void updateMinute(int newValue) {
        currentDate.set(Calendar.MINUTE, newValue);
    }

    private void updateHour(int newValue) {
        currentDate.set(Calendar.HOUR_OF_DAY, newValue);
    }

    private void updateDay(int newValue) {
        // Wheel index 0 is day 1.
        currentDate.set(Calendar.DAY_OF_MONTH, newValue + 1);
    }
    
    /**
     * Recomputes currentDate from the year and month wheels and clamps the day. The day is set to
     * 1 before the month so a lenient Calendar cannot roll over: 31 Jan with the month set to
     * February would become early March. For example, day index 30 in February 2023 (28 days)
     * gives mDay 28, so index 27.
     */
    private void linkDays() {
        currentDate.set(Calendar.YEAR, minYear + wvYear.getCurrentItem());
        currentDate.set(Calendar.DAY_OF_MONTH, 1);
        currentDate.set(Calendar.MONTH, wvMonth.getCurrentItem());
        int max = currentDate.getActualMaximum(Calendar.DAY_OF_MONTH);
        wvDay.setViewAdapter(new NumericWheelAdapter(getContext(), 1, max));
        int mDay = Math.min(max, wvDay.getCurrentItem() + 1);
        wvDay.setCurrentItem(mDay - 1);
        currentDate.set(Calendar.DAY_OF_MONTH, wvDay.getCurrentItem() + 1);
    }

    public void setPeriods(List<String> data) {
        periods = data;
        // A null or empty list hides the period wheel and its divider.
        if (periods == null || periods.size() == 0) {
            wvPeriod.setVisibility(View.GONE);
            findViewById(R.id.period_divider).setVisibility(View.GONE);
            return;
        }
        wvPeriod.setVisibility(View.VISIBLE);
        findViewById(R.id.period_divider).setVisibility(View.VISIBLE);
        String[] arr = periods.toArray(new String[periods.size()]);
        wvPeriod.setViewAdapter(new ArrayWheelAdapter<>(getContext(), arr));
    }

    public void setCurrentPeriod(String period) {
        if (periods == null || periods.size() <= 0) {
            return;
        }
        // An unknown period leaves the wheel where it is.
        if (periods.contains(period)) {
            int i = periods.indexOf(period);
            wvPeriod.setCurrentItem(i);
        }
    }

    public String getCurrentPeriod() {
        if (periods != null && !periods.isEmpty()) {
            // Returns null when there are no periods.
            return periods.get(wvPeriod.getCurrentItem());
        }
        return null;
    }
    
    public void setShowTimePickerBoard(boolean flag) {
        if (flag) {
            wvHour.setVisibility(View.VISIBLE);
            wvMinute.setVisibility(View.VISIBLE);
            findViewById(R.id.time_divider).setVisibility(View.VISIBLE);
        } else {
            // Hiding the time wheels leaves currentDate's hour and minute unchanged.
            wvHour.setVisibility(View.GONE);
            wvMinute.setVisibility(View.GONE);
            findViewById(R.id.time_divider).setVisibility(View.GONE);
        }
    }

    /**
     * Holds a single listener; setting a new one replaces the old.
     */
    private OnDateChangedListener onDateChangedListener;

    @SuppressWarnings("UnusedDeclaration")
    public void setDateChangedListener(OnDateChangedListener onDateChangedListener) {
        this.onDateChangedListener = onDateChangedListener;
    }

    @SuppressWarnings("UnusedDeclaration")
    public void removeDateChangedListener() {
        this.onDateChangedListener = null;
    }

    private void notifyDateChanged() {
        if (onDateChangedListener != null) {
            // Passes currentDate itself, not a copy, so later wheel moves change the object the
            // listener received.
            onDateChangedListener.onDateChanged(currentDate);
        }
    }

    public interface OnDateChangedListener {
        /**
         * Called when date is changed.
         */
        void onDateChanged(Calendar calendar);
    }
}
