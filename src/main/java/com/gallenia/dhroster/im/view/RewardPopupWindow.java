/*
 * Shows a popup for sending paid gifts with the user's coin balance. The gifts are laid out as
 * ViewPager pages of four-column grids, with one dot per page. The constructors run init, which
 * inflates the views, builds one GiftAdapter-backed grid for every eight gifts from the shared
 * gift menu, and wires the listeners. The buy button checks the first gift in GiftAdapter's static
 * selection against the cached balance, then posts an order. A gift with series value 0 also opens
 * a three-second combo window, and during it the combo button places repeat orders. A successful
 * order updates the balance and forwards the gift, with a running count, to the screen chosen by
 * type. Closing the popup resets GiftAdapter's static flags and the counter.
 */
package com.gallenia.dhroster.im.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.im.activtiy.ChatNewFragment3_3;
import com.gallenia.dhroster.im.adapter.GiftAdapter;
import com.gallenia.dhroster.im.adapter.MyViewPagerAdapter;
import com.gallenia.dhroster.im.bean.GiftMenuEntity;
import com.gallenia.dhroster.im.bean.custom.GiftEntity;
import com.gallenia.dhroster.qav.activity.AvActivity;
import com.gallenia.dhroster.qav.activity.RePlayActivity;
import com.gallenia.dhroster.ui.activity.myself.myaccount.MyAccountTotal;
import com.gallenia.dhroster.ui.dialog.DialogHelper;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.niceapp.lib.tagview.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class RewardPopupWindow extends PopupWindow implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    private List<GridView> gridViews;
    private MyViewPagerAdapter adapter;
    private List<GiftAdapter> giftAdapters;
    private ImageView[] dots;
    private View popupWindow_view;
    private RelativeLayout popup_layout;
    private String groupId;
    private String liveId;
    private Activity activity;
    private TextView my_heidou_tv;
    private ImageButton close_ib;
    /**
     * Static handle to the most recently built popup; each constructor overwrites it.
     */
    public static RewardPopupWindow rewardPopupWindow;
    private String top = "";
    /**
     * One of the TYPE_ constants. It is passed to every GiftAdapter and decides which screen
     * getGiftOrder forwards a bought gift to.
     */
    private int type = 0;

    private TextView bug_tv;
    private List<GiftEntity> gifts;
    private LinearLayout dot_layout;

    /**
     * Combo button that replaces the buy button while the countdown runs.
     */
    private RelativeLayout series_click_layout;
    private TextView tv_series_click;

    public static final int TYPE_FROM_CHAT_NEW = 1;
    public static final int TYPE_FROM_AV = 2;
    public static final int TYPE_FROM_REPLAY = 3;
    public static final int TYPE_FROM_RTMP = 4;
    public static final int TYPE_COMMON = 0;
    /**
     * Combo count sent with each forwarded gift. It is incremented before sending, so the first
     * gift carries 1. It returns to 0 when the countdown ends or the popup closes.
     */
    private int count = 0;
    /**
     * A three-second window ticking every 100 ms; the label shows the tenths left, e.g. 2450 ms
     * left displays 24.
     */
    private CountDownTimer timer = new CountDownTimer(3000, 100) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_series_click.setText("连击\n" + millisUntilFinished / 100);
        }

        @Override
        public void onFinish() {
            finishTime();
        }
    };

    /**
     * Ends the combo window: the buy button comes back, clicks in GiftAdapter are enabled again
     * and the combo count returns to 0.
     */
    public void finishTime() {
        if (timer != null) {
            timer.cancel();
            series_click_layout.setVisibility(View.GONE);
            bug_tv.setVisibility(View.VISIBLE);
            GiftAdapter.isCanClick = true;
            count = 0;
        }
    }

    /**
     * This constructor leaves liveId null, and that null is passed unchanged to the order request.
     */
    public RewardPopupWindow(Activity activity, String groupId, int type) {
        this.groupId = groupId;
        rewardPopupWindow = this;
        this.activity = activity;
        this.type = type;
        init();
    }

    public RewardPopupWindow(Activity activity, String groupId, String liveId, int type) {
        this.liveId = liveId;
        this.groupId = groupId;
        rewardPopupWindow = this;
        this.activity = activity;
        this.type = type;
        init();
    }

    /**
     * The order matters. The views must be found before the grids are built, because the dots go
     * into dot_layout. The grids must exist before initView hands them to the pager adapter.
     */
    private void init() {
        initPopuWindow();
        initGridView();
        initView();
        initListener();
        initBaseSetting();
    }

    private void initView() {
        // Shows the balance cached at construction; it is refreshed after each successful order.
        my_heidou_tv.setText("我的黑豆:" + RosterData.getInstance().getMy().getCoin());
        adapter = new MyViewPagerAdapter(activity, gridViews);
        viewPager.setAdapter(adapter);
    }

    private void initListener() {
        close_ib.setOnClickListener(this);
        bug_tv.setOnClickListener(this);
        series_click_layout.setOnClickListener(this);
        my_heidou_tv.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
    }


    /**
     * Takes the page count as a double from Math.ceil and truncates it, e.g. 17 gifts give
     * ceil(2.125) = 3 dots. The dot at select_position, which is still 0 here, is drawn bright and
     * the rest are dim.
     */
    private void initDotUi(double page) {
        int dotNum = (int) (page);
        dots = new ImageView[dotNum];
        for (int i = 0; i < dots.length; i++) {
            ImageView imageView = new ImageView(activity);
            // addView below passes LinearLayout params with 5 px side margins, and those replace
            // these.
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(10, 10);
            imageView.setLayoutParams(params);
            dots[i] = imageView;
            if (i == select_position) {
                dots[i].setBackgroundResource(R.drawable.oval_small8_white_bg);
            } else {
                dots[i].setBackgroundResource(R.drawable.oval_small8_white40_bg);
            }
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(layoutParams);
            params1.leftMargin = 5;
            params1.rightMargin = 5;
            dot_layout.addView(imageView, params1);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Highlights the dot that matches the newly shown page.
        setImageBackground(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Read only when the dots are first built; page changes go through setImageBackground and do
     * not update this field.
     */
    private int select_position = 0;

    private void setImageBackground(int selectItems) {
        for (int i = 0; i < dots.length; i++) {
            if (i == selectItems) {
                dots[i].setBackgroundResource(R.drawable.oval_small8_white_bg);
            } else {
                dots[i].setBackgroundResource(R.drawable.oval_small8_white40_bg);
            }
        }
    }

    /**
     * Inflates the layout without a parent and caches every child view used later. Every other
     * init step depends on these fields.
     */
    private void initPopuWindow() {
        popupWindow_view = LayoutInflater.from(activity).inflate(
                R.layout.reward_popu_layout, null, false);
        viewPager = (ViewPager) popupWindow_view.findViewById(R.id.myviewpager);
        popup_layout = (RelativeLayout) popupWindow_view.findViewById(R.id.popup_layout);
        close_ib = (ImageButton) popupWindow_view.findViewById(R.id.close_ib);
        my_heidou_tv = (TextView) popupWindow_view.findViewById(R.id.my_heidou_tv);
        bug_tv = (TextView) popupWindow_view.findViewById(R.id.bug_tv);
        series_click_layout = (RelativeLayout) popupWindow_view.findViewById(R.id.series_click_layout);
        tv_series_click = (TextView) popupWindow_view.findViewById(R.id.tv_series_click);
        dot_layout = (LinearLayout) popupWindow_view.findViewById(R.id.dot_layout);
    }


    public void showSeriesLayout(GiftEntity giftEntity) {
        // Only gifts whose series value is 0 start a combo window: the buy button is hidden,
        // GiftAdapter clicks are blocked and the countdown starts.
        if (giftEntity.getGiftSeries() == 0) {
            series_click_layout.setVisibility(View.VISIBLE);
            bug_tv.setVisibility(View.INVISIBLE);
            GiftAdapter.isCanClick = false;
            timer.start();
        }
    }

    public void initGridView() {

        GiftMenuEntity giftMenuEntity = RosterData.getInstance().getGiftMenuEntity();
        gifts = giftMenuEntity.getGiftEntities();
        // Eight gifts per page: 8 gifts give 1 page, 9 give 2, and 0 gifts give 0 pages, so there
        // are no grids and no dots.
        double PageCount = Math.ceil(gifts.size() * 1.0 / 8);
        initDotUi(PageCount);
        gridViews = new ArrayList<GridView>();
        giftAdapters = new ArrayList<GiftAdapter>();
        for (int i = 0; i < PageCount; i++) {
            GridView gridView = new GridView(activity);
            // Each adapter receives the full gift list together with its page index and this
            // popup.
            GiftAdapter giftAdapter = new GiftAdapter(activity, this, type, gifts, i);
            giftAdapters.add(giftAdapter);
            gridView.setAdapter(giftAdapter);
            gridView.setNumColumns(4);
            gridView.setGravity(Gravity.CENTER);
            gridView.setVerticalSpacing(DHRosterUIUtils.dip2px(activity, 8));
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridViews.add(gridView);
        }
    }

    /**
     * index is a page position in giftAdapters; a value outside 0 to pageCount-1 throws.
     */
    public void refreshGridView(int index) {
        giftAdapters.get(index).notifyDataSetChanged();
    }

    public void setBackGroundColor(int color) {
        popup_layout.setBackgroundColor(color);
    }

    /**
     * 设置窗口的相关属性
     */
    private void initBaseSetting() {

        // Focusable in touch mode so that the content view can receive the back key in the key
        // listener below.
        popupWindow_view.setFocusableInTouchMode(true);
        this.setContentView(popupWindow_view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // Sets the activity window back to full opacity; closePopupWindow does the same.
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 1f;
        activity.getWindow().setAttributes(layoutParams);
        this.setAnimationStyle(R.style.AnimationFade);
        this.update();
        // Returning false means this listener never consumes the touch.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                //触摸时关闭窗口
                closePopupWindow();
                return false;
            }
        });
        popupWindow_view.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                boolean isOnKey = false;
                // Any key event clears the popup's focusable flag before the back key is checked.
                setFocusable(false);
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    closePopupWindow();
                    isOnKey = true;
                }
                return isOnKey;
            }
        });

    }

    /**
     * Does nothing unless the popup is showing. Otherwise it clears GiftAdapter's static
     * selection, sets its selected page to -1 and enables clicks again. It also zeroes the combo
     * count and stops the timer, so the next popup starts with nothing selected.
     */
    public void closePopupWindow() {
        if (this != null && this.isShowing()) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
            GiftAdapter.selectGistEntity.clear();
            GiftAdapter.selectPage = -1;
            GiftAdapter.isCanClick = true;
            count = 0;
            LogFactory.createLog().e("CountDownTimercount0——closePopupWindow");
            if (timer != null) {
                timer.cancel();
            }
            this.dismiss();
        }
    }

    /**
     * Replaces the buy button's listener, so the bug_tv branch of onClick below no longer runs for
     * it.
     */
    public void setOnClickListener(View.OnClickListener clickListener) {
        bug_tv.setOnClickListener(clickListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_ib:
                closePopupWindow();
                break;

            case R.id.my_heidou_tv:
                closePopupWindow();
                DHRosterUIUtils.startActivity(activity, MyAccountTotal.class);
                break;

            // Only the first selected gift is used. The price is checked against the cached
            // balance: a price of 10 with a balance of 9 opens the recharge dialog, and a balance
            // of 10 goes on to order.
            case R.id.bug_tv:  //打赏

                if (GiftAdapter.selectGistEntity.size() != 0 && GiftAdapter.selectGistEntity.get(0) != null) {
                    GiftEntity giftEntity = GiftAdapter.selectGistEntity.get(0);
                    if (giftEntity.getGiftCoin() > RosterData.getInstance().getMy().getCoin()) {
                        payDialog = DialogHelper.showChooseDialogNoTitle(activity, "黑豆不足",
                                "去充值", onClickListener);
                    } else {
                        if (giftEntity.getGiftSeries() == 0) {
                            getGiftOrder(giftEntity);
                            showSeriesLayout(giftEntity);
                        } else {
                            getGiftOrder(giftEntity);
                        }
                    }

                } else {
                    ToastUtil.showCustomToast(activity, "请选择礼物!", 3, 1);
                }
                break;

            // Each combo press restarts the three-second countdown from full and then orders
            // again, so the window closes only after three seconds without a press.
            case R.id.series_click_layout: //连击
                if (GiftAdapter.selectGistEntity.size() != 0 && GiftAdapter.selectGistEntity.get(0) != null) {
                    GiftEntity giftEntity = GiftAdapter.selectGistEntity.get(0);
                    if (giftEntity.getGiftCoin() > RosterData.getInstance().getMy().getCoin()) {
                        payDialog = DialogHelper.showChooseDialogNoTitle(activity, "黑豆不足",
                                "去充值", onClickListener);
                    } else {
                        timer.cancel();
                        timer.start();
                        getGiftOrder(giftEntity);
                    }

                } else {
                    ToastUtil.showCustomToast(activity, "请选择礼物!", 3, 1);
                }
                break;
        }
    }

    /**
     * Kept so that the recharge listener can dismiss the dialog it was opened from.
     */
    Dialog payDialog = null;
    /**
     * Recharge action: it opens the account screen, then closes the dialog and this popup.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DHRosterUIUtils.startActivity(activity, MyAccountTotal.class);
            payDialog.dismiss();
            closePopupWindow();
        }
    };


    /**
     * Posts an order for the gift's price in coins, and the response code decides the outcome.
     * Code 0 with an order number updates the balance and forwards the gift. Code 2000 goes to the
     * application handler as a token error. Any other code shows a failure toast.
     */
    public void getGiftOrder(final GiftEntity giftEntity) {
        UserApi.generateGiftOrderByHeiDou(groupId, giftEntity.getGiftId(), giftEntity.getGiftCoin() + "", liveId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ProgressUtil.dismissProgressDialog();
                String result = new String(responseBody);
                LogFactory.createLog("generateGiftOrder").d("remote result:friend"
                        + result);
                Map<String, Object> map = JsonParse.getJsonParse().parseGenerateGiftOrder(result);
                // Casting map values throws if a key is missing or has another type. The catch
                // only prints the trace, so the balance and count stay unchanged.
                try {
                    int code = (int) map.get("code");
                    String msg = (String) map.get("msg");
                    if (code == 0) {
                        if (map.get("order_no") != null) {
                            String order_no = (String) map.get("order_no");
                            int mylittlecoin = (int) map.get("mylittlecoin");
                            LogFactory.createLog().e("mylittlecoin===>"+mylittlecoin);
                            // The server's balance replaces the cached one, so the next price
                            // check uses it.
                            RosterData.getInstance().getMy().setCoin(mylittlecoin);
                            my_heidou_tv.setText("我的黑豆:" + RosterData.getInstance().getMy().getCoin());
                            if (giftEntity != null) {
                                // Forwards the giftEntity parameter, the gift this order was
                                // placed for.
                                // TYPE_FROM_CHAT_NEW and TYPE_COMMON forward nothing and leave
                                // count unchanged.
                                if (type == TYPE_FROM_CHAT_NEW) {
                                } else if (type == TYPE_FROM_AV) {
                                    // If no live-screen instance is registered, the count is not
                                    // incremented and nothing is sent.
                                    AvActivity avActivity = (AvActivity) AppManager.getActivity(AvActivity.class);
                                    if (avActivity != null) {
                                        LogFactory.createLog().e("clikCount===>" + count);
                                        ++count;
                                        avActivity.sendCustomGift(giftEntity, count);
                                    }
                                } else if (type == TYPE_FROM_REPLAY) {
                                    RePlayActivity rePlayActivity = (RePlayActivity) AppManager.getActivity(RePlayActivity.class);
                                    if (rePlayActivity != null) {
                                        ++count;
                                        rePlayActivity.sendCustomGift(giftEntity, count);
                                    }
                                } else if (type == TYPE_FROM_RTMP) {
                                    if (ChatNewFragment3_3.chatNewFragment3_3 != null) {
                                        ++count;
                                        ChatNewFragment3_3.chatNewFragment3_3.sendCustomGift(giftEntity, count);
                                    }
                                }
                            }
                        }
                    } else if (code == 2000) {
                        Message msg1 = new Message();
                        msg1.what = AppConstant.TOKEN_CODE_ERROR;
                        msg1.obj = code;
                        RosterApplication.getContext().handler.sendMessage(msg1);
                    } else {
                        ToastUtil.showToast(activity, activity.getString(R.string.handle_fail));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a network failure only the progress dialog closes. No message is shown, and
                // the balance and count keep their values.
                ProgressUtil.dismissProgressDialog();
            }
        });

    }


}
