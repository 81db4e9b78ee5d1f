// Stand-in for the date picker library's DatePicker (cn.aigestudio.datepicker): a month grid with
// previous/next month buttons; in SINGLE mode a tapped day is reported as "year-month-day"
// (month 1-based, no zero padding, e.g. "2016-3-5").
package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import cn.aigestudio.datepicker.cons.DPMode;

/**
 * Draws the month as rows of TextViews: a row of weekday names, then blank cells for the weekdays
 * before the 1st, then the day numbers, then blanks that pad the last row to seven. A tap is
 * reported only while the mode is SINGLE, and the mode stays null until setMode is called.
 */
public class DatePicker extends LinearLayout {

    public interface OnDatePickedListener {
        void onDatePicked(String date);
    }

    private static final String WEEK = "日一二三四五六";

    private final TextView mTitle;
    private final LinearLayout mDays;
    private DPMode mMode;
    private int mYear;
    private int mMonth;
    private OnDatePickedListener mListener;

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        TextView prev = cell("<");
        TextView next = cell(">");
        mTitle = cell("");
        header.addView(prev, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        prev.setOnClickListener(v -> setDate(mYear, mMonth - 1));
        next.setOnClickListener(v -> setDate(mYear, mMonth + 1));
        addView(header);
        mDays = new LinearLayout(context);
        mDays.setOrientation(VERTICAL);
        addView(mDays);
        Calendar now = Calendar.getInstance();
        setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
    }

    public void setMode(DPMode mode) {
        mMode = mode;
    }

    /** Shows the month (1-based; 0 and 13 roll over into the next year). */
    public void setDate(int year, int month) {
        Calendar c = new GregorianCalendar(year, month - 1, 1);
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH) + 1;
        mTitle.setText(mYear + "年" + mMonth + "月");
        mDays.removeAllViews();
        LinearLayout row = row();
        for (int i = 0; i < 7; i++) {
            row.addView(cell(String.valueOf(WEEK.charAt(i))), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        int blanks = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < blanks + days; i++) {
            if (i % 7 == 0) {
                row = row();
            }
            final TextView day = cell(i < blanks ? "" : String.valueOf(i - blanks + 1));
            if (i >= blanks) {
                day.setOnClickListener(v -> pick(day));
            }
            row.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        while (row.getChildCount() < 7) {
            row.addView(cell(""), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        mListener = listener;
    }

    private void pick(TextView day) {
        if (mMode != DPMode.SINGLE) {
            return;
        }
        for (int r = 1; r < mDays.getChildCount(); r++) {
            LinearLayout row = (LinearLayout) mDays.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                row.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
            }
        }
        day.setBackgroundColor(Color.LTGRAY);
        if (mListener != null) {
            mListener.onDatePicked(mYear + "-" + mMonth + "-" + day.getText());
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        mDays.addView(row);
        return row;
    }

    private TextView cell(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        return tv;
    }
}
