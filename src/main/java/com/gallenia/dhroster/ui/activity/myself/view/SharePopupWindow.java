/*
 * A bottom share sheet shown over an Activity. A constructor stores the share payload (title,
 * content, target URL, image URL, an optional Bundle or a Bitmap) and calls init. init inflates
 * share_layout, lets initPopuWindow wire the rows the share type needs, then applies the window
 * settings. While the sheet exists, the host window is dimmed to alpha 0.7; closePopupWindow or
 * dismiss sets it back to 1.0. Tapping a WeChat row shares through YMShareHelper, and text shares
 * are reported using the static values set by saveReportType. The picture and feedback rows open
 * other screens, and each of these and the cancel button close the sheet.
 */
package com.gallenia.dhroster.ui.activity.myself.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.constant.ReportConstant;
import com.gallenia.dhroster.ui.activity.myself.SharePicActivity;
import com.gallenia.dhroster.ui.activity.myself.setting.SuggestionBackActivity;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.youmeng.share.YMShareHelper;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener
{
    /**
     * Several type constants share a value: COMMON and APP are 1, CARD and ALL_FORWARD are 2,
     * CLASSROOM and XUEBA are 3, PIC_PB and LIVE are 4. Callers passing either name get the same
     * rows in initPopuWindow.
     */
    public static final int SHARE_TYPE_COMMON = 1; // 普通分享
    public static final int SHARE_TYPE_APP = 1;
    public static final int SHARE_TYPE_CARD = 2; // 名片分享
    public static final int SHARE_TYPE_CLASSROOM = 3; // 课堂分享
    public static final int SHARE_TYPE_XUEBA = 3;

    public static final int SHARE_TYPE_PIC_PB = 4; // 与SHARE_TYPE_LIVE一致
    public static final int SHARE_TYPE_LIVE = 4;
    public static final int SHARE_TYPE_ALL_FORWARD = 2;
    /**
     * 5, 6 and 7 have no case in initPopuWindow and fall to its default, which wires only the two
     * WeChat rows.
     */
    public static final int SHARE_TYPE_QUEANS = 5;
    public static final int SHARE_TYPE_DATA = 6;
    public static final int SHARE_TYPE_VOTE = 7;

    /**
     * These are static, so one pair of values is shared by every instance. saveReportType sets
     * them, and they stay until the next call. They go out with the stat event of a text share;
     * the defaults are 1 and an empty id.
     */
    private static int reportType = 1;
    private static String id = "";
    private Activity activity;
    private View popupWindow_view = null;
    private LinearLayout weixinFriend, weixinCircleFriends;
    private LinearLayout pic_ll;
    private LinearLayout commit_problem_ll;
    private LinearLayout xueba;
    private TextView shareCancelBtn;

    private String title = "";
    private String content = "";
    private String targetUrl = "";
    private String imgUrl = "";
    /**
     * Passed to SharePicActivity from the picture row; it stays null unless the Bundle constructor
     * was used.
     */
    private Bundle bundle = null;
    /**
     * When non-null, both WeChat rows share this image instead of the text fields and send no
     * report; dismiss clears it.
     */
    private Bitmap bitmap = null;

    // 普通分享
    public SharePopupWindow(Activity activity, String title, String content,
                            String targetUrl, int share_type)
    {
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
        init(activity, share_type);
    }

    // 普通分享
    public SharePopupWindow(Activity activity, String title, String content,
                            String targetUrl, String imgUrl, int share_type)
    {
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
        this.imgUrl = imgUrl;
        init(activity, share_type);
    }

    // 普通分享
    public SharePopupWindow(Activity activity, String title, String content,
                            String targetUrl)
    {
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
        init(activity, SHARE_TYPE_COMMON);
    }

    // 分享带图片
    public SharePopupWindow(Activity activity, String title, String content,
                            String targetUrl, String imgUrl)
    {
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
        this.imgUrl = imgUrl;
        init(activity, SHARE_TYPE_COMMON);
    }

    // 带Bundle，用于打开分享图片页面
    public SharePopupWindow(Activity activity, String title, String content,
                            String targetUrl, String imgUrl, Bundle bundle, int share_type)
    {
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
        this.imgUrl = imgUrl;
        this.bundle = bundle;
        init(activity, share_type);
    }

    // 分享图片
    public SharePopupWindow(Activity activity, Bitmap bitmap)
    {
        this.bitmap = bitmap;
        init(activity, SHARE_TYPE_COMMON);
    }

    /**
     * Leaves title, content, targetUrl and imgUrl at their empty-string defaults, so a WeChat tap
     * shares empty text.
     */
    public SharePopupWindow(Activity activity, int share_type)
    {
        init(activity, share_type);
    }

    /**
     * activity must be set before initBaseSetting, which reads its window. popupWindow_view must
     * be inflated before initPopuWindow, whose helpers look rows up in it.
     */
    private void init(Activity activity, int share_type)
    {
        this.activity = activity;
        if(share_type == SHARE_TYPE_COMMON) {
            popupWindow_view = LayoutInflater.from(activity).inflate(R.layout.share_layout, null, false);
        } else {
            popupWindow_view = LayoutInflater.from(activity).inflate(R.layout.share_layout, null, false);
        }
        initPopuWindow(share_type);
        initBaseSetting();
    }

    private void initBaseSetting()
    {
        popupWindow_view.setFocusableInTouchMode(true);
        this.setContentView(popupWindow_view);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // The host window is dimmed here during construction, not when the sheet is shown, so it
        // stays at 0.7 until closePopupWindow or dismiss resets it.
        android.view.WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        this.setAnimationStyle(R.style.AnimationFade);
        shareCancelBtn = (TextView) popupWindow_view.findViewById(R.id.share_cancel_btn);
        shareCancelBtn.setOnClickListener(this);
        this.update();
        // A non-null background lets PopupWindow dismiss itself on outside touches and the back
        // key; the overridden dismiss then restores the alpha.
        this.setBackgroundDrawable(new BitmapDrawable());
        // Any touch inside the content, including one on a row, closes the sheet; returning false
        // leaves the event unconsumed.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closePopupWindow();
                return false;
            }
        });
        // Every key first clears focusability. Only KEYCODE_BACK closes the sheet and is consumed;
        // other keys pass on.
        popupWindow_view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                setFocusable(false);
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    closePopupWindow();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Each case looks up its rows and attaches listeners to them; the fields for rows a case skips
     * stay null.
     */
    private void initPopuWindow(int share_type)
    {
        switch (share_type)
        {
            case SHARE_TYPE_COMMON :
            // default shares the COMMON branch, so any unlisted type, such as QUEANS, DATA or
            // VOTE, gets the two WeChat rows.
            default :
                initWXCircleShareView();
                initWXFriendShareView();
                break;
            case SHARE_TYPE_CARD:
                initWXCircleShareView();
                initWXFriendShareView();
                initXuebaShareView();
                break;
            // The WeChat rows are still looked up and given listeners so their fields are set,
            // then hidden, which leaves only the xueba row.
            case SHARE_TYPE_CLASSROOM:
                initXuebaShareView();
                initWXCircleShareView();
                initWXFriendShareView();

                weixinCircleFriends.setVisibility(View.GONE);
                weixinFriend.setVisibility(View.GONE);
                break;
            // LIVE (and PIC_PB, which has the same value) adds the feedback and picture rows to
            // the WeChat pair.
            case SHARE_TYPE_LIVE:
                initWXCircleShareView();
                initWXFriendShareView();
            	initCommitPbShareView();
                initPicShareView();
                break;
        }
    }

    private void initWXFriendShareView()
    {
        weixinFriend = (LinearLayout) popupWindow_view.findViewById(R.id.weixin_friend_ll);
        weixinFriend.setOnClickListener(this);
    }

    private void initWXCircleShareView()
    {
        weixinCircleFriends = (LinearLayout) popupWindow_view.findViewById(R.id.weixin_circle_friends_ll);
        weixinCircleFriends.setOnClickListener(this);
    }

    private void initXuebaShareView()
    {
        xueba = (LinearLayout) popupWindow_view.findViewById(R.id.xueba_ll);
        xueba.setVisibility(View.VISIBLE);
        xueba.setOnClickListener(this);
    }

    private void initPicShareView()
    {
        pic_ll = (LinearLayout) popupWindow_view.findViewById(R.id.pic_ll);
        pic_ll.setOnClickListener(this);
        pic_ll.setVisibility(View.VISIBLE);

    }

    private void initCommitPbShareView()
    {
        commit_problem_ll = (LinearLayout) popupWindow_view.findViewById(R.id.commit_problem_ll);
        commit_problem_ll.setOnClickListener(this);
        commit_problem_ll.setVisibility(View.VISIBLE);

    }

    /**
     * Does nothing when the sheet is not showing, so a second call after closing has no effect.
     */
    public void closePopupWindow()
    {
        if (this != null && this.isShowing())
        {
            android.view.WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1.0f;
            activity.getWindow().setAttributes(lp);
            // dismiss repeats the alpha reset and also drops the bitmap.
            this.dismiss();
        }
    }

    @Override
    public void dismiss()
    {
        // The alpha reset and the bitmap release run only while the sheet is showing, but
        // super.dismiss runs every time.
        if (this != null && this.isShowing())
        {
            android.view.WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1.0f;
            // Once a shown sheet has been dismissed, a reused instance takes the text path in
            // onClick.
            bitmap = null;
            activity.getWindow().setAttributes(lp);
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.weixin_friend_ll:
                // A Bitmap payload is shared as an image with no reporting. Otherwise the text
                // fields go out and two report calls follow; the second carries reportType and id
                // from saveReportType.
                if (bitmap != null) {
                    new YMShareHelper(activity).wxShare(bitmap);
                } else {
                    new YMShareHelper(activity).wxShare(title, content,
                            targetUrl, imgUrl);
                    CommonUtils.reportAppInfo(
                            ReportConstant.modules_mine,
                            ReportConstant.tag_sharecardWxfriendcircle, "",
                            ReportConstant.event_click, "");
                    CommonUtils.reportAppStat(
                            ReportConstant.event_shareFriend, "" + reportType, id);
                }

                closePopupWindow();
                break;
            case R.id.weixin_circle_friends_ll:
                // Same split as the friend row, using the timeline share and the circle stat
                // event.
                if (bitmap != null) {
                    new YMShareHelper(activity).wxCircleShare(bitmap);
                } else {
                    new YMShareHelper(activity).wxCircleShare(title, content,
                            targetUrl, imgUrl);
                    CommonUtils.reportAppInfo(
                            ReportConstant.modules_mine,
                            ReportConstant.tag_sharecardWxfriend, "",
                            ReportConstant.event_click, "");
                    CommonUtils.reportAppStat(
                            ReportConstant.event_shareFriendCircle, "" + reportType,
                            "" + id);
                }

                closePopupWindow();
                break;

            case R.id.pic_ll:
                // bundle goes to SharePicActivity as is; it is null when any constructor other
                // than the Bundle one was used.
                DHRosterUIUtils.startActivity(activity, SharePicActivity.class, bundle);
                closePopupWindow();
                break;
            case R.id.commit_problem_ll:
                DHRosterUIUtils.startActivity(activity, SuggestionBackActivity.class);
                closePopupWindow();
                break;
            case R.id.share_cancel_btn:
                closePopupWindow();
                break;
            default :
                break;
        }
    }

    /**
     * Call this before a text share so that the share reports the right type and id; the values
     * also apply to every later instance.
     */
    public static void saveReportType(int type, String sid)
    {
        reportType = type;
        id = sid;
    }
}
