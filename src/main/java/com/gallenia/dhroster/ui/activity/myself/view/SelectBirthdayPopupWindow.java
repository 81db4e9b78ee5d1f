/*
 * Shows a bottom popup with year, month and day wheels for choosing a birthday, then submits the
 * choice to the server. The constructor inflates the layout and starts all three wheels at today's
 * date. It attaches one change listener to each wheel, so any turn runs updateDays to rebuild the
 * day wheel for the selected month. Pressing OK in onClick turns the wheel positions into a
 * Calendar, rejects dates later than now, and sends the time in seconds through
 * UserApi.updateUserBirthday. A server code of 0 stores the milliseconds in RosterData, writes the
 * date into the supplied TextView and dismisses; SetDateOkCallback is called as soon as the
 * request has been started.
 */
package com.gallenia.dhroster.ui.activity.myself.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.gallenia.dhroster.widget.wheel.OnWheelChangedListener;
import com.gallenia.dhroster.widget.wheel.WheelView;
import com.gallenia.dhroster.widget.wheel.adapter.NumericWheelAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.apache.http.Header;

/**
 * 设置生日选择框架
 */
public class SelectBirthdayPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * These defaults are replaced in the constructor by today's year, 1-based month and day, which
     * then set the starting index of each wheel.
     */
    private int m_curYear = 80;

    private int m_curMonth = 5;

    private int m_curDay = 14;

    /**
     * Receives the chosen year, 1-based month and 1-based day from onClick whenever the date is
     * not later than now.
     */
    private SetDateOkCallback m_callback;

    private View m_menuView;
    /**
     * Wraps m_menuView as the popup's only content view; flipping is started in showAtLocation.
     */
    private ViewFlipper m_viewFipper;

    private WheelView m_wheelYear;
    private WheelView m_wheelMonth;
    private WheelView m_wheelDay;

    /**
     * The day adapter is replaced on every updateDays call, so its range matches the number of
     * days in the selected month.
     */
    private DateNumericAdapter m_monthAdapter;
    private DateNumericAdapter m_dayAdapter;
    private DateNumericAdapter m_yearAdapter;
    private Button m_btnSubmit;
    private Button m_btnCancel;
    private TextView m_textTitle;
    private TextView m_fillTextView;
    private boolean m_bEnd;

    /**
     * Loaded from R.array.date; entries 0, 1 and 2 are passed to setTextType for the year, month
     * and day adapters, so the array needs at least three entries.
     */
    private String[] m_dateType;

    /**
     * Year wheel range; item index i stands for year m_minYear + i, and every read of the year
     * wheel adds m_minYear back.
     */
    private int m_minYear;
    private int m_maxYear;
    private Activity activity;

    /**
     * 选择出生日期的回调
     *
     */
    public static abstract class SetDateOkCallback {
        /**
         * Year is the full year, month runs from 1 to 12, and day starts at 1.
         */
        public abstract void callback(int year, int month, int day);
    }

    /**
     * 选择出生日期的wheelView控件的Adapter
     *
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        private int currentItem;
        private int currentValue;

        /**
         * Constructor
         */
        public DateNumericAdapter(Context context, int minValue, int maxValue,
                                  int current, int itemResource, int itemTextResource) {
            super(context, minValue, maxValue, itemResource, itemTextResource);
            this.currentValue = current;
            // Every wheel built from this adapter uses text size 24 and, through
            // configureTextView, the sans-serif typeface.
            setTextSize(24);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public CharSequence getItemText(int index) {
            // Records the last index whose label was requested, then returns the parent's text
            // unchanged.
            currentItem = index;
            return super.getItemText(index);
        }
    }

    /**
     * Constructor
     */
    public SelectBirthdayPopupWindow(final Activity activity, TextView fillTextView, SetDateOkCallback callback) {
        super(activity);
        this.activity = activity;

        m_fillTextView = fillTextView;
        m_callback = callback;

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, then placed in the flipper that becomes the
        // popup's content.
        m_menuView = inflater.inflate(R.layout.select_date_birthday, null);

        m_viewFipper = new ViewFlipper(activity);
        m_viewFipper.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout layoutWindow = (RelativeLayout) m_menuView.findViewById(R.id.layout_window);
        // A click on the layout_window container dismisses the popup without submitting and
        // without calling the callback.
        layoutWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        m_wheelYear = (WheelView) m_menuView.findViewById(R.id.year);
        m_wheelMonth = (WheelView) m_menuView.findViewById(R.id.month);
        m_wheelDay = (WheelView) m_menuView.findViewById(R.id.day);
        m_btnSubmit = (Button) m_menuView.findViewById(R.id.btn_date_ok);
        m_btnCancel = (Button) m_menuView.findViewById(R.id.btn_date_cancel);
        m_textTitle = (TextView) m_menuView.findViewById(R.id.set_date_title);

        m_btnSubmit.setOnClickListener(this);
        m_btnCancel.setOnClickListener(this);

        // Shared by all three wheels, so any change recomputes the day range; for example, moving
        // the month from March to February in 2023 shrinks the day wheel to 28 entries.
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(m_wheelYear, m_wheelMonth, m_wheelDay);
            }
        };

        // 获取当前日期
        Calendar calendar = Calendar.getInstance();
        m_curYear = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so 1 is added here and subtracted again when the month
        // wheel index is set.
        m_curMonth = calendar.get(Calendar.MONTH) + 1;
        m_curDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The title shows today's date and is not updated as the wheels turn.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        m_textTitle.setText(format.format(new Date()));

        SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy");
        int curYear = Integer.valueOf(dateformat1.format(new Date()));

        // Years run from 1960 to the current year; in 2024 the wheel has 65 items, and 1990 sits
        // at index 30.
        m_minYear = 1960;
        m_maxYear = curYear;

        m_dateType = activity.getResources().getStringArray(R.array.date);

        m_yearAdapter = new DateNumericAdapter(activity, m_minYear, m_maxYear,
                m_curYear - m_minYear, R.layout.wheel_text, R.id.text_wheel_content);
        m_yearAdapter.setTextType(m_dateType[0]);

        m_wheelYear.setViewAdapter(m_yearAdapter);
        m_wheelYear.setCurrentItem(m_curYear - m_minYear);
        m_wheelYear.addChangingListener(listener);

        m_monthAdapter = new DateNumericAdapter(activity, 1, 12, m_curMonth - 1,
                R.layout.wheel_text, R.id.text_wheel_content);
        m_monthAdapter.setTextType(m_dateType[1]);

        m_wheelMonth.setViewAdapter(m_monthAdapter);
        m_wheelMonth.setCurrentItem(m_curMonth - 1);
        m_wheelMonth.addChangingListener(listener);
        // This first call builds the day adapter for the current month before the day index is
        // set, so the index set below falls within a valid range.
        updateDays(m_wheelYear, m_wheelMonth, m_wheelDay);

        // Today's day becomes the selected index and the second updateDays clamps it. The day
        // listener is added only afterwards, so these setup steps cannot trigger it.
        m_wheelDay.setCurrentItem(m_curDay - 1);
        updateDays(m_wheelYear, m_wheelMonth, m_wheelDay);
        m_wheelDay.addChangingListener(listener);

        m_viewFipper.addView(m_menuView);
        // Only one child is added, so the flipping started in showAtLocation has just this view to
        // show; the interval is 6,000,000 ms, about 100 minutes.
        m_viewFipper.setFlipInterval(6000000);

        // 设置弹出窗体的View
        this.setContentView(m_viewFipper);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);

        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // Applies the size, focus and background settings made above.
        this.update();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The gravity, x and y arguments are ignored; the popup always appears at the bottom with
        // no offset.
        super.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        m_viewFipper.startFlipping();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_date_cancel:
                dismiss();
                break;
            case R.id.btn_date_ok:
                // Wheel indices become values; for example, year item 34 gives 1994, month item 0
                // gives 1, and day item 14 gives 15.
                int iNowYear = m_minYear + m_wheelYear.getCurrentItem();
                int iNowMonth = m_wheelMonth.getCurrentItem() + 1;
                int iNowDay = m_wheelDay.getCurrentItem() + 1;

                // The Calendar starts from the current moment, so hour, minute and second stay as
                // they are now. Today's date therefore passes the check below, while a date one
                // day ahead is rejected.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, m_minYear
                        + m_wheelYear.getCurrentItem());
                calendar.set(Calendar.MONTH, m_wheelMonth.getCurrentItem());
                calendar.set(Calendar.DAY_OF_MONTH,
                        m_wheelDay.getCurrentItem() + 1);

                if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
                    ToastUtil.showToast(activity, "生日不能超过当前时间");
                } else {
                    String strFormat = "yyyy-MM-dd";
                    SimpleDateFormat birthSDF = new SimpleDateFormat(strFormat);
                    final long birthTimeMillis = calendar.getTimeInMillis();
                    final String birthStr = birthSDF.format(birthTimeMillis);
                    try {
                        if (DHRosterUIUtils.isNetworkConnected(activity)) {
                            ProgressUtil.showProgressDialog(activity, "提交中");
                            // The server receives whole seconds, while the local copy saved on
                            // success keeps milliseconds.
                            UserApi.updateUserBirthday(birthTimeMillis / 1000, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    String result = new String(responseBody);

                                    LogFactory.createLog("birthday").d("remote result:" + result);

                                    // If "code" is missing or not an Integer, the cast or unboxing
                                    // throws, and the catch routes to onFailure, which shows the
                                    // failure toast.
                                    Map<String, Object> dataMap = JsonParse.getJsonParse().parseCommon(result);
                                    try {
                                        int code = (Integer) dataMap.get("code");
                                        String msg = (String) dataMap.get("msg");
                                        if (code == 0) {
                                            RosterData.getInstance().getMy().setBirthday(birthTimeMillis);
                                            ToastUtil.showToast(activity, activity.getString(R.string.update_success));

                                            m_fillTextView.setText(birthStr);

                                            dismiss();
                                        } else if (code == 2000) {
                                            Message message = new Message();
                                            message.what = AppConstant.TOKEN_CODE_ERROR;
                                            message.obj = code;
                                            RosterApplication.getContext().handler.sendMessage(message);
                                        } else {
                                            // Any other code shows the server's msg and leaves the
                                            // popup open for another try.
                                            ToastUtil.showToast(activity, msg);
                                        }

                                    } catch (Exception e) {
                                        this.onFailure(statusCode, headers, responseBody, e);
                                    }

                                    // Runs after every branch, including after onFailure was
                                    // called from the catch above.
                                    ProgressUtil.dismissProgressDialog();
                                }

                                @Override
                                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                                    // Also reached from onSuccess when the response cannot be
                                    // read; either way the progress dialog is closed.
                                    throwable.printStackTrace();

                                    ToastUtil.showToast(activity, activity.getString(R.string.handle_fail));
                                    ProgressUtil.dismissProgressDialog();
                                }
                            });
                        } else {
                            // Without a connection only a toast is shown; no request is sent and
                            // the popup stays open.
                            ToastUtil.showToast(activity, activity.getString(R.string.net_broken));
                        }
                    } catch (Exception e) {
                        // Covers exceptions thrown while checking the network or starting the
                        // request. It does not cover errors inside the asynchronous response
                        // handler, which runs later.
                        e.printStackTrace();
                        ToastUtil.showToast(activity, activity.getString(R.string.handle_fail));

                        this.dismiss();
                    }

                    // Runs right after the request is started, before any response arrives. It
                    // also runs when offline or after the catch above, so callers get the wheel
                    // values whatever the server replies.
                    m_callback.callback(iNowYear, iNowMonth, iNowDay);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the day wheel so its range runs from 1 to the number of days in the selected year
     * and month, and keeps the selected day inside that range.
     */
    private void updateDays(WheelView year, WheelView month, WheelView day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, m_minYear + year.getCurrentItem());
        int month_item = month.getCurrentItem();

        // Day is set to 1 so the lenient Calendar resolves to the chosen month; if it were left at
        // 31, choosing February would roll into March and report 31 days.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month_item);
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The initial-index argument is always 0 here because the day field was set to 1.
        m_dayAdapter = new DateNumericAdapter(activity, 1, maxDays,
                calendar.get(Calendar.DAY_OF_MONTH) - 1, R.layout.wheel_text,
                R.id.text_wheel_content);
        m_dayAdapter.setTextType(m_dateType[2]);

        day.setViewAdapter(m_dayAdapter);
        // Clamps the previous selection; with day 31 selected, moving to April gives 30 (index
        // 29), and moving to February 2024 gives 29.
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);
    }
}
