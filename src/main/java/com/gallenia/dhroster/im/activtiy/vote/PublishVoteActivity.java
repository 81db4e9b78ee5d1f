/*
 * Screen for composing a vote for a group: a title, two to fifteen option rows, single or multiple
 * choice, and an end date, all sent through UserApi.publishVote. onCreate reads group_id, then
 * initView builds the two fixed option rows and the date dialog before initListener attaches
 * watchers to them. Each edit, row removal and date pick runs checkEmpty, which turns tv_commit on
 * only when nothing is blank. The commit click gathers the rows into a JsonArray and formats
 * mYear, mMonth and mDay as yyyyMMdd. The server reply either opens VoteDetailsActivity with the
 * returned sid and closes this screen, or re-enables tv_commit.
 */
package com.gallenia.dhroster.im.activtiy.vote;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.im.activtiy.ChatNewActivity;
import com.gallenia.dhroster.im.activtiy.ChatNewFragment;
import com.gallenia.dhroster.ui.dialog.DialogHelper;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.Util;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class PublishVoteActivity extends RosterAbscractActivity {

    @InjectView(R.id.left_iv)
    ImageView left_iv;
    @InjectView(R.id.center_tv_title)
    TextView center_tv_title;
    @InjectView(R.id.right_btn)
    Button right_btn;
    @InjectView(R.id.lay_option)
    LinearLayout lay_option;
    @InjectView(R.id.tv_add_one)
    TextView tv_add_one;
    @InjectView(R.id.tv_commit)
    TextView tv_commit;
    @InjectView(R.id.tv_date)
    TextView tv_date;
    @InjectView(R.id.et_title)
    EditText et_title;
    @InjectView(R.id.rb_mul)
    TextView rb_mul;
    @InjectView(R.id.rb_single)
    TextView rb_single;
    @InjectView(R.id.main_layout)
    LinearLayout main_layout;

    /**
     * Static reference to the current instance, used as the Context for toasts, the progress
     * dialog and the date dialog; onCreate sets it before initView needs it.
     */
    private static Activity activity;
    /**
     * The two fixed option fields created in initView. Their rows have no close icon, so
     * lay_option always keeps at least these two rows.
     */
    private EditText input;
    private EditText input2;
    /**
     * 0 for single choice and 1 for multiple choice, passed to publishVote as the type; it starts
     * at 0.
     */
    private int vote_type = 0;

    /**
     * Date dialog built once in initView and shown on each tv_date click; its callback passes the
     * picked date to checkDate.
     */
    private Dialog datepicker;
    /**
     * End date sent with the vote. The month is 1-based here. They start as today, the date
     * tv_date shows, and checkDate changes them.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private DatePickerDialog dateDialog;
    /**
     * Today's date, read once in initView. todayMonth keeps Calendar's 0-based month, so every use
     * adds 1: a Calendar.MONTH of 2 is shown and compared as month 3.
     */
    private int todayYear, todayMonth, todayDay;
    /**
     * Option texts in row order, cleared and refilled on each commit.
     */
    private List<String> optionArray = new ArrayList<>();
    /**
     * Group id from the "group_id" intent extra. It stays null when there are no extras, and the
     * commit check then refuses to publish.
     */
    private String group_id;


    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_vote;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        // Registers the activity with AppManager so that dispose can remove it again through
        // finishActivity.
        AppManager.getAppManager().addActivity(this);
        activity = this;
        if (getIntent().getExtras() != null) {
            group_id = getIntent().getExtras().getString("group_id");
        }
        ChatNewActivity.isRefresh = true;
        ChatNewFragment.isRefresh = true;
        // initView must run first because it creates input and input2, which initListener attaches
        // watchers to; in the other order those calls would hit null fields.
        initView();
        initListener();
    }

    private void initView() {
        center_tv_title.setText("发布投票");
        // Starts disabled because the title and both option rows start empty.
        tv_commit.setEnabled(false);
        // Each option row is an inflated list_vote_option_item holding an et_input field and an
        // iv_close icon; checkEmpty and the commit loop find the fields by that id.
        View list_item = View.inflate(this, R.layout.list_vote_option_item, null);
        input = (EditText) list_item.findViewById(R.id.et_input);
        input.setHint("选项一");
        list_item.findViewById(R.id.iv_close).setVisibility(View.GONE);
        lay_option.addView(list_item);

        View list_item2 = View.inflate(this, R.layout.list_vote_option_item, null);
        input2 = (EditText) list_item2.findViewById(R.id.et_input);
        input2.setHint("选项二");
        list_item2.findViewById(R.id.iv_close).setVisibility(View.GONE);

        lay_option.addView(list_item2);
        // The end date starts as today, with mMonth stored 1-based so it matches what tv_date
        // shows and what checkDate parses.
        Calendar c = Calendar.getInstance();
        todayYear = c.get(Calendar.YEAR);
        todayMonth = c.get(Calendar.MONTH);
        todayDay = c.get(Calendar.DAY_OF_MONTH);
        int mm = todayMonth + 1;
        mYear = todayYear;
        mMonth = mm;
        mDay = todayDay;
        tv_date.setText(todayYear + "-" + mm + "-" + todayDay);
        // A picked date arrives as a string and goes to checkDate, which either accepts it or
        // resets the end date to today.
        datepicker = DialogHelper.selectDateDialog(activity, new DialogHelper.IDateCallBack() {

            @Override
            public void getDate(String date) {
                checkEmpty();
                checkDate(date);
            }
        });
        // Dismissed straight away so it stays hidden until tv_date is clicked.
        datepicker.dismiss();
    }

    private void initListener() {
        left_iv.setVisibility(View.VISIBLE);
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dispose();
            }
        });
        // These three views are handled by this activity's onClick, which switches on the view id.
        tv_add_one.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        // Choosing a type swaps the two indicator drawables: the clicked item gets v2_rbox2 and
        // the other gets v2_rbox1.
        rb_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vote_type = 0;
                Drawable emptyDrawable = getResources().getDrawable(
                        R.drawable.v2_rbox2);
                // setCompoundDrawables draws a drawable inside its own bounds, so the bounds are
                // set to the minimum size first; with the default empty bounds the icon would not
                // show.
                emptyDrawable.setBounds(0, 0, emptyDrawable.getMinimumWidth(),
                        emptyDrawable.getMinimumHeight());
                Drawable sDrawable = getResources().getDrawable(
                        R.drawable.v2_rbox1);
                sDrawable.setBounds(0, 0, sDrawable.getMinimumWidth(),
                        sDrawable.getMinimumHeight());
                rb_single.setCompoundDrawables(emptyDrawable, null, null, null);
                rb_mul.setCompoundDrawables(sDrawable, null, null, null);
            }
        });
        rb_mul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                vote_type = 1;
                Drawable emptyDrawable = getResources().getDrawable(
                        R.drawable.v2_rbox2);
                emptyDrawable.setBounds(0, 0, emptyDrawable.getMinimumWidth(),
                        emptyDrawable.getMinimumHeight());
                Drawable sDrawable = getResources().getDrawable(
                        R.drawable.v2_rbox1);
                sDrawable.setBounds(0, 0, sDrawable.getMinimumWidth(),
                        sDrawable.getMinimumHeight());
                rb_single.setCompoundDrawables(sDrawable, null, null, null);
                rb_mul.setCompoundDrawables(emptyDrawable, null, null, null);

            }
        });
        // Watchers on both fixed options and on the title re-run checkEmpty after every edit, so
        // tv_commit follows the current contents.
        input2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkEmpty();
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkEmpty();
            }
        });
        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkEmpty();
            }
        });

    }

    /**
     * Removes the activity from AppManager's list before finishing it; used by the back icon and
     * after a successful publish.
     */
    private void dispose() {
        AppManager.getAppManager().finishActivity(this);
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_one:
                // The count includes the two fixed rows, so at most 13 extra rows can be added
                // before the limit toast appears.
                if (lay_option.getChildCount() >= 15) {
                    ToastUtil.showToast(activity, "选项最多只能15个");
                } else {
                    View list_item = View.inflate(this, R.layout.list_vote_option_item, null);
                    // Only added rows get a close listener; a click on it lands in the iv_close
                    // case below.
                    list_item.findViewById(R.id.iv_close).setOnClickListener(this);
                    EditText et_input = (EditText) list_item.findViewById(R.id.et_input);
                    et_input.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            checkEmpty();
                        }
                    });

                    // A new row is empty, so committing stays blocked until it is filled.
                    tv_commit.setEnabled(false);

                    lay_option.addView(list_item);
                }

                break;
            case R.id.tv_date:
                datepicker.show();
                break;
            case R.id.tv_commit:
                // Skips the click when Util.isFastClick() returns true. Otherwise it disables
                // tv_commit and shows progress while the options are checked and sent.
                if (!Util.isFastClick()) {
                    tv_commit.setEnabled(false);
                    ProgressUtil.showProgressDialog(activity, getString(R.string.please_wait));
                    optionArray.clear();
                    int count = lay_option.getChildCount();
                    if (count > 0) {
                        // Collects option texts in row order. At the first empty row it shows a
                        // toast and stops, so optionArray then holds only the rows before that
                        // one.
                        for (int i = 0; i < count; i++) {
                            View child = lay_option.getChildAt(i);
                            EditText child_et = (EditText) child.findViewById(R.id.et_input);
                            if (TextUtils.isEmpty(child_et.getText())) {
                                ToastUtil.showToast(activity, "选项不能为空");
                                tv_commit.setEnabled(true);
                                break;
                            }
                            optionArray.add(child_et.getText().toString());
                        }
                    }
                    // Any failed check re-enables tv_commit and closes the progress dialog without
                    // sending anything.
                    if (TextUtils.isEmpty(et_title.getText()) || TextUtils.isEmpty(mYear + "") || TextUtils.isEmpty(group_id) || optionArray.size() < 2) {
                        tv_commit.setEnabled(true);
                        ProgressUtil.dismissProgressDialog();
                    } else {

                        JsonArray vote_option = null;
                        StringBuffer option_buffer = new StringBuffer();
                        option_buffer.append("[");
                        // each option is written as an escaped JSON string literal
                        for (int i = 0; i < optionArray.size(); i++) {
                            if (i == optionArray.size() - 1) {
                                option_buffer.append(new JsonPrimitive(optionArray.get(i)).toString());
                            } else {
                                option_buffer.append(new JsonPrimitive(optionArray.get(i)).toString());
                                option_buffer.append(",");
                            }
                        }
                        option_buffer.append("]");
                        // Parsing the built text yields the JsonArray sent to the server; for
                        // options Red and Blue the buffer reads ["Red","Blue"].
                        JsonParser parser = new JsonParser();
                        JsonElement el = parser.parse(option_buffer.toString());
                        if (el.isJsonArray()) {
                            vote_option = el.getAsJsonArray();
                        }

                        String m = "";
                        String day = "";
                        // Pads month and day to two digits so that end_at reads yyyyMMdd: month 3
                        // and day 7 become "03" and "07", appended after the year.
                        if (mMonth >= 10) {
                            m = mMonth + "";
                        } else {
                            m = "0" + mMonth;
                        }
                        if (mDay >= 10) {
                            day = mDay + "";
                        } else {
                            day = "0" + mDay;
                        }
                        publishVote(et_title.getText().toString(), mYear + m + day, group_id, vote_type, vote_option);
                    }
                }
                break;
            case R.id.iv_close:
                // Removes the close icon's parent view from lay_option, then re-runs checkEmpty
                // because the removed row may have been the only empty one.
                lay_option.removeView((View) v.getParent());
                checkEmpty();
                break;
        }
    }
    private void publishVote(String title, String end_at, String group_id, int type, JsonArray vote_option) {
        // Every failure branch below re-enables tv_commit and closes the progress dialog, so the
        // user can try again.
        UserApi.publishVote(title, end_at, group_id, type, vote_option, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                tv_commit.setEnabled(true);
                ProgressUtil.dismissProgressDialog();
                throwable.printStackTrace();
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Decodes the body with the platform default charset, then parseVoteCommit turns
                // it into a map holding code, msg and sid.
                String result = new String(bytes);
                LogFactory.createLog("RosterAbscractActivity").d("remote result:" + result);
                Map<String, Object> reslmap = JsonParse.getJsonParse().parseVoteCommit(result);
                try {
                    // A missing code fails when unboxed and a value of the wrong type fails the
                    // cast; both cases land in the catch below.
                    int code = (Integer) reslmap.get("code");
                    String msg = (String) reslmap.get("msg");
                    String sid = (String) reslmap.get("sid");
                    // A code of 0 means success: the new vote's sid is passed to
                    // VoteDetailsActivity and this screen closes.
                    if (code == 0) {
                        tv_commit.setEnabled(true);
                        ToastUtil.showToast(activity, "发布成功");
                        ProgressUtil.dismissProgressDialog();

                        Bundle bundle = new Bundle();
                        bundle.putString("sid", sid);

                        DHRosterUIUtils.startActivity(activity, VoteDetailsActivity.class, bundle);
                        dispose();
                    } else {
                        tv_commit.setEnabled(true);
                        ProgressUtil.dismissProgressDialog();
                        ToastUtil.showToast(activity, msg);
                    }
                } catch (Exception e) {
                    tv_commit.setEnabled(true);
                    ProgressUtil.dismissProgressDialog();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Accepts the picked date only when it is today or later. Otherwise it resets the end date to
     * today and shows a warning toast.
     */
    private void checkDate(String s) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date selectDate = new Date();
        Date todayDate = new Date();
        int month = todayMonth + 1;
        try {
            // Both strings are parsed with the same pattern to midnight, so picking today compares
            // equal and passes. Today's string is built without zero padding, which the numeric
            // fields of the pattern still read. If parsing fails, the variable keeps the current
            // instant assigned above.
            selectDate = dateFormat.parse(s);
            todayDate = dateFormat.parse(todayYear + "-" + month + "-" + todayDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (selectDate.getTime() >= todayDate.getTime()) {
            try {
                // Splitting on '-' gives three parts: year, month and day, with the month stored
                // 1-based as picked.
                String[] strs = s.split("-");
                mYear = Integer.valueOf(strs[0]);
                mMonth = Integer.valueOf(strs[1]);
                mDay = Integer.valueOf(strs[2]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_date.setText(s);
        } else {
            // These reset values match initView's defaults, again with the month stored 1-based.
            mYear = todayYear;
            mMonth = todayMonth + 1;
            mDay = todayDay;
            tv_date.setText(todayYear + "-" + month + "-" + todayDay);
            ToastUtil.showToast(activity, "截止日期不能小于当前日期");
        }
    }

    /**
     * Enables tv_commit only when the title, the tv_date text and every option row are all
     * non-empty.
     */
    private void checkEmpty() {

        int count = lay_option.getChildCount();
        boolean flag = false;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = lay_option.getChildAt(i);
                EditText child_et = (EditText) child.findViewById(R.id.et_input);
                // A single empty row is enough to block committing, so the loop stops there.
                if (TextUtils.isEmpty(child_et.getText())) {
                    flag = true;
                    break;
                }
            }
        }

        if (TextUtils.isEmpty(et_title.getText()) || TextUtils.isEmpty(tv_date.getText()) || flag == true) {
            tv_commit.setEnabled(false);
        } else {
            tv_commit.setEnabled(true);
        }
    }
}
