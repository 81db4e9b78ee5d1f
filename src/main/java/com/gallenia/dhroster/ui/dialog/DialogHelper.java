/*
 * Builds and shows the app's pop-up dialogs: confirm and choice prompts, a tip entry form, a timed
 * advert, a month date picker and a star-rated comment form. Nearly every method inflates a
 * layout, passes it to showDialog(Activity, View, String) to get a dialog that is already showing,
 * then finds views by id and fills in text and click handlers. The CommonDialog and WaitDialog
 * factories are the exception: they only construct and configure, and the caller must show the
 * result. Two static fields hold state across calls: time_handler for the advert's auto-dismiss
 * timer and star_num for the comment rating.
 */
package com.gallenia.dhroster.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.im.activtiy.note.ChatReceiveNoteActivity;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Calendar;
import java.util.Map;

import org.apache.http.Header;

public class DialogHelper {
    /**
     * Returns a CommonDialog using the dialog_common style without showing it, so the caller sets
     * content and calls show().
     */
    public static CommonDialog getPinterestDialog(Context context) {
        return new CommonDialog(context, R.style.dialog_common);
    }

    /**
     * Same as getPinterestDialog, but a tap outside the dialog's window cancels it.
     */
    public static CommonDialog getPinterestDialogCancelable(Context context) {
        CommonDialog dialog = new CommonDialog(context, R.style.dialog_common);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Builds a waiting dialog whose text comes from a string resource id; it is not shown here.
     */
    public static WaitDialog getWaitDialog(Activity context, int messageId) {
        WaitDialog dialog = null;
        try {

            dialog = new WaitDialog(context,
                    R.style.dialog_waiting);
            dialog.setMessage(messageId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    /**
     * String-message variant of getWaitDialog; it also returns null if construction throws.
     */
    public static WaitDialog getWaitDialog(Activity context, String message) {
        WaitDialog dialog = null;
        try {

            dialog = new WaitDialog(context,
                    R.style.dialog_waiting);
            dialog.setMessage(message);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    /**
     * Like getWaitDialog(Activity, String), but the back key can cancel it; a touch outside is not
     * set to cancel it here.
     */
    public static WaitDialog getCancelableWaitDialog(final Activity context, String message) {
        WaitDialog dialog = null;
        try {

            dialog = new WaitDialog(context,
                    R.style.dialog_waiting);
            dialog.setMessage(message);
            dialog.setCancelable(true);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    /**
     * Shows a title and content card that neither the back key nor an outside tap can close, so
     * the close button is the only way out.
     */
    public static Dialog showGroupDialog(final Activity context, String title, String content) {
        final Dialog dialog = showDialog(context, context.getLayoutInflater().inflate(R.layout.group_info_view3_4, null),
                "");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        final TextView titleview = (TextView) dialog.findViewById(R.id.title);
        final TextView contentview = (TextView) dialog.findViewById(R.id.content);
        ImageButton close_ib = (ImageButton) dialog.findViewById(R.id.close_ib);
        titleview.setText(title);
        contentview.setText(content);
        close_ib.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Shared base for most dialogs here: it wraps the given view in a dialog_style Dialog, makes
     * it cancelable by back and outside tap, and shows it at once.
     */
    public static Dialog showDialog(Activity context, View contentView, String mode) {
        Dialog f = new Dialog(context, R.style.dialog_style);
        f.setContentView(contentView);
        f.setCancelable(true);
        try {
            f.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        return f;
    }

    /**
     * Shows the call_us_dialog layout; its choose_tv button only dismisses, so any other actions
     * must be wired by the caller on the returned dialog.
     */
    public static Dialog showCallUsDialog(final Activity context) {
        final Dialog dialog = showDialog(context,
                context.getLayoutInflater().inflate(R.layout.call_us_dialog, null),
                "");
        TextView choose_tv = (TextView) dialog.findViewById(R.id.choose_tv);
        choose_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Two-button prompt on the jion_dh_dialog layout, with the cancel text taken from
     * R.string.cancel.
     */
    public static Dialog showDialog(Activity context, String title, String content, String chooseStr,
                                    OnClickListener listener) {
        final Dialog dialog = showDialog(context,
                context.getLayoutInflater().inflate(R.layout.jion_dh_dialog, null),
                "");
        TextView title_tv = (TextView) dialog.findViewById(R.id.title_tv);
        title_tv.setText(title);
        TextView content_tv = (TextView) dialog.findViewById(R.id.content_tv);
        content_tv.setText(content);
        TextView choose_tv = (TextView) dialog.findViewById(R.id.choose_tv);
        choose_tv.setText(chooseStr);
        TextView cancel_tv = (TextView) dialog.findViewById(R.id.cancel_tv);
        cancel_tv.setText(context.getString(R.string.cancel));
        cancel_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A non-null listener replaces the default dismiss, so the listener must dismiss the
        // dialog itself if it should close; with null, the confirm button just closes it.
        if (listener != null) {
            choose_tv.setOnClickListener(listener);
        } else {
            choose_tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        return dialog;
    }

    /**
     * Passes an empty title to showChooseDialogWithTitle, which then hides the title row.
     */
    public static Dialog showChooseDialogNoTitle(Activity context, String content, String chooseStr,
                                                 OnClickListener listener) {
        return showChooseDialogWithTitle(context, "", content, chooseStr, listener);
    }

    /**
     * Choice prompt on the choice_dialog layout; the click handlers go on the button layouts, not
     * on the text views, so the whole button area responds.
     */
    public static Dialog showChooseDialogWithTitle(Activity context, String title, String content, String chooseStr,
                                                   OnClickListener listener) {
        final Dialog dialog = showDialog(context,
                context.getLayoutInflater().inflate(R.layout.choice_dialog, null),
                "");
        TextView title_tv = (TextView) dialog.findViewById(R.id.title_tv);
        title_tv.setText(title);
        View title_line = dialog.findViewById(R.id.title_line);
        TextView content_tv = (TextView) dialog.findViewById(R.id.content_tv);
        content_tv.setText(content);
        TextView choose_tv = (TextView) dialog.findViewById(R.id.choose_tv);
        choose_tv.setText(chooseStr);
        TextView cancel_tv = (TextView) dialog.findViewById(R.id.cancel_tv);
        cancel_tv.setText(context.getString(R.string.cancel));
        LinearLayout cancel_tv_layout = (LinearLayout) dialog.findViewById(R.id.cancel_tv_layout);
        LinearLayout choose_tv_layout = (LinearLayout) dialog.findViewById(R.id.choose_tv_layout);
        // With a null or empty title (as StringUtils.isEmpty judges it), the title and its divider
        // line are hidden and the content is centred, giving a body-only prompt.
        if (StringUtils.isEmpty(title)) {
            title_tv.setVisibility(View.GONE);
            title_line.setVisibility(View.GONE);
            content_tv.setGravity(Gravity.CENTER);
        }
        cancel_tv_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // As in the other prompts, a supplied listener replaces the dismiss action on the confirm
        // area.
        if (listener != null) {
            choose_tv_layout.setOnClickListener(listener);
        } else {
            choose_tv_layout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        return dialog;
    }

    /**
     * Same as the five-argument showDialog prompt except that the cancel button's label comes from
     * cancelStr instead of the string resource.
     */
    public static Dialog showDialog(Activity context, String title, String content, String chooseStr, String cancelStr,
                                    OnClickListener listener) {
        final Dialog dialog = showDialog(context,
                context.getLayoutInflater().inflate(R.layout.jion_dh_dialog, null),
                "");
        TextView title_tv = (TextView) dialog.findViewById(R.id.title_tv);
        title_tv.setText(title);
        TextView content_tv = (TextView) dialog.findViewById(R.id.content_tv);
        content_tv.setText(content);
        TextView choose_tv = (TextView) dialog.findViewById(R.id.choose_tv);
        choose_tv.setText(chooseStr);
        TextView cancel_tv = (TextView) dialog.findViewById(R.id.cancel_tv);
        cancel_tv.setText(cancelStr);
        cancel_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (listener != null) {
            choose_tv.setOnClickListener(listener);
        } else {
            choose_tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        return dialog;
    }

    /**
     * Prompt with a third clickable "know detail" text; an outside tap does not close it, though
     * the back key still does because showDialog sets it cancelable.
     */
    public static Dialog showHighNoteDialog(Activity context, String title, String content, String chooseStr,
                                            String cancelStr, OnClickListener listener, OnClickListener listener2) {
        final Dialog dialog = showDialog(context,
                context.getLayoutInflater().inflate(R.layout.high_note_dialog, null),
                "");
        dialog.setCanceledOnTouchOutside(false);
        TextView title_tv = (TextView) dialog.findViewById(R.id.title_tv);
        title_tv.setText(title);
        TextView content_tv = (TextView) dialog.findViewById(R.id.content_tv);
        content_tv.setText(content);
        TextView choose_tv = (TextView) dialog.findViewById(R.id.choose_tv);
        choose_tv.setText(chooseStr);
        TextView cancel_tv = (TextView) dialog.findViewById(R.id.cancel_tv);
        cancel_tv.setText(cancelStr);
        cancel_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView know_detail_tv = (TextView) dialog.findViewById(R.id.know_detail_tv);
        if (listener != null) {
            choose_tv.setOnClickListener(listener);
        } else {
            choose_tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        // When listener2 is null the detail text gets no handler, so tapping it does nothing.
        if (listener2 != null) {
            know_detail_tv.setOnClickListener(listener2);
        }

        return dialog;
    }

    /**
     * Static timer handler shared by all advert dialogs; each call of showAdvertisingDialog with a
     * positive count replaces it, and it is nulled when that dialog closes by timer or by the
     * close button.
     */
    static Handler time_handler;

    /**
     * Shows a title, an empty EditText with the given hint, and confirm and cancel buttons; the
     * caller reads the typed text from the returned dialog's content_et in its listener.
     */
    public static Dialog showAddTagDialog(Activity context, String title, String editText_hint, String chooseStr,
                                          OnClickListener listener) {
        final Dialog dialog = showDialog(context,
                context.getLayoutInflater().inflate(R.layout.dialog_addtag_dh, null),
                "");
        TextView title_tv = (TextView) dialog.findViewById(R.id.title_tv);
        title_tv.setText(title);
        EditText content_tv = (EditText) dialog.findViewById(R.id.content_et);
        content_tv.setHint(editText_hint);
        TextView choose_tv = (TextView) dialog.findViewById(R.id.choose_tv);
        choose_tv.setText(chooseStr);
        TextView cancel_tv = (TextView) dialog.findViewById(R.id.cancel_tv);
        cancel_tv.setText(context.getString(R.string.cancel));
        cancel_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (listener != null) {
            choose_tv.setOnClickListener(listener);
        } else {
            choose_tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        return dialog;
    }

    /**
     * Tip entry form; the context must be a ChatReceiveNoteActivity, because the cast below fails
     * for any other activity before the dialog can be used.
     */
    public static Dialog showGiveMoneyDialog(final Activity context, String message) {

        final Dialog dialog = showDialog(context,
                context.getLayoutInflater().inflate(R.layout.give_money_dialog, null),
                "");

        final ChatReceiveNoteActivity chatReceiveNoteActivity = (ChatReceiveNoteActivity) context;

        final EditText et_money = (EditText) dialog.findViewById(R.id.et_money);
        final EditText et_message = (EditText) dialog.findViewById(R.id.et_message);
        TextView tv_cancle = (TextView) dialog.findViewById(R.id.tv_cancle);
        TextView tv_config = (TextView) dialog.findViewById(R.id.tv_config);

        et_message.setHint(message);

        tv_cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        // Confirm checks, in order: input not blank, amount at most 200, amount not above the
        // current user's coin balance; only when all pass does it hand off to the activity and
        // close.
        tv_config.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: with a balance of 100, "150" fails the second check and shows the
                // low-balance toast, while "50" passes; "abc" passes the blank check but
                // Float.valueOf throws, which is caught below with the enter-amount toast.
                if (et_money.getText().toString().trim().length() > 0) {
                    try {
                    if (Float.valueOf(et_money.getText().toString().trim()) > 200f) {
                        ToastUtil.showCustomToast(context, "打赏最多200黑豆", 3, 1);
                    } else if (Float.valueOf(et_money.getText().toString().trim()) > RosterData.getInstance().getMy().getCoin()) {
                        ToastUtil.showCustomToast(context, "黑豆不足,请充值", 3, 1);
                    } else {
                        if (et_message.getText().toString().trim().length() > 0) {
                            // The amount is passed untrimmed even though the checks used the
                            // trimmed text; when no message is typed, the hint text given as
                            // message is sent instead.
                            chatReceiveNoteActivity.configGiveMoney(et_money.getText().toString(), et_message.getText().toString());
                        } else {
                            chatReceiveNoteActivity.configGiveMoney(et_money.getText().toString(), et_message.getHint().toString());
                        }
                        dialog.dismiss();
                    }
                    } catch (NumberFormatException e) {
                        ToastUtil.showCustomToast(context, "请输入打赏黑豆数量", 3, 1);
                    }
                } else {
                    ToastUtil.showCustomToast(context, "请输入打赏黑豆数量", 3, 1);
                }
            }
        });

        return dialog;
    }

    /**
     * Advert pop-up: an image loaded from advertis_pic, a close button, an optional link opened on
     * image tap, and an auto-close after count seconds when count is positive.
     */
    public static Dialog showAdvertisingDialog(Activity context, String advertis_pic, final int count,
                                               final String advertis_link) {
        final Dialog dialog = showDialog(context,
                context.getLayoutInflater().inflate(R.layout.show_advertis_dialog, null),
                "");
        final ImageView advertis_pic_img = (ImageView) dialog.findViewById(R.id.image);
        TextView view = (TextView) dialog.findViewById(R.id.count_tv);
        final Activity act = context;
        final ImageView close_iv = (ImageView) dialog.findViewById(R.id.close_iv);
        close_iv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Nulling the shared handler here drops the reference only; it does not remove the
                // delayed message already queued.
                if (count > 0) {
                    time_handler = null;
                }
            }
        });
        // Glide loads the bitmap asynchronously; the close button is set visible only in this
        // callback, so it appears once the image has loaded.
        Glide.with(context).load(advertis_pic).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                advertis_pic_img.setImageBitmap(bitmap);
                close_iv.setVisibility(View.VISIBLE);
            }
        });
        advertis_pic_img.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The link is passed to CommonUtils.handleScheme only when
                // DHRosterUIUtils.isNotEmpty accepts it, so an empty link makes the image inert.
                if (DHRosterUIUtils.isNotEmpty(advertis_link)) {
                    CommonUtils.handleScheme(act, advertis_link);
                }
            }
        });
        // For count 0 or below no handler is created and the advert stays until closed by hand or
        // by the back key.
        if (count > 0) {
            // Message 1 schedules the auto-dismiss (-1) after count seconds
            time_handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case -1:
                            dialog.dismiss();
                            time_handler = null;
                            break;
                        case 1:
                            // Example: count 3 queues message -1 for 3000 ms after message 1 is
                            // handled; count * 1000 is int arithmetic.
                            time_handler.sendEmptyMessageDelayed(-1, count * 1000);
                            break;
                    }
                }

            };
            // Message 1 is sent at once and its handler queues the timed dismiss.
            time_handler.sendEmptyMessage(1);
        }
        return dialog;
    }

    /**
     * Purchase prompt showing price and brief texts; choose_tv keeps its layout label because no
     * text is set on it here.
     */
    public static Dialog showBuyClassDialog(Activity context, String price_desc, String brief_desc,
                                            OnClickListener listener) {
        final Dialog dialog = showDialog(context,
                context.getLayoutInflater().inflate(R.layout.buy_class_dialog, null),
                "");
        TextView tv_price_desc = (TextView) dialog.findViewById(R.id.price_desc);
        tv_price_desc.setText(price_desc);
        TextView tv_brief_desc = (TextView) dialog.findViewById(R.id.brief_desc);
        tv_brief_desc.setText(brief_desc);
        TextView choose_tv = (TextView) dialog.findViewById(R.id.choose_tv);
        TextView cancel_tv = (TextView) dialog.findViewById(R.id.cancel_tv);
        cancel_tv.setText(context.getString(R.string.cancel));
        cancel_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (listener != null) {
            choose_tv.setOnClickListener(listener);
        } else {
            choose_tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        return dialog;
    }


    /**
     * Receives the date string reported by the DatePicker library's pick callback.
     */
    public interface IDateCallBack {
        void getDate(String date);
    }

    public static Dialog showPersonInfoDialog(Activity activity, String userId) {
        return null;
    }



    /**
     * Month picker opened on the current month; every pick is reported to callBack at once, and
     * the OK button only closes the dialog.
     */
    public static Dialog selectDateDialog(Activity context, final IDateCallBack callBack) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        final Dialog dialog = showDialog(context,
                context.getLayoutInflater().inflate(R.layout.select_date_dialog, null),
                "");
        final TextView tv_ok = (TextView) dialog.findViewById(R.id.tv_ok);
        final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.date_picker);
        // SINGLE mode selects one day at a time, so each onDatePicked call carries a single date.
        datePicker.setMode(DPMode.SINGLE);
        // Calendar.MONTH is zero-based while setDate takes a one-based month, hence the +1: March
        // is 2 in Calendar and 3 here.
        datePicker.setDate(year, month + 1);
        datePicker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
            @Override
            public void onDatePicked(String date) {
                // callBack must be non-null, and it may be called several times before OK if the
                // user picks more than once.
                callBack.getDate(date);
            }
        });
        tv_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * The star rating is held in one static field, shared by every comment dialog. It starts at 5
     * and is reset to 5 whenever a comment dialog opens.
     */
    private static int star_num = 5;

    /**
     * Read at submit time, so the value sent is whatever the shared field holds when submit is
     * tapped.
     */
    public static int getStar_num() {
        return star_num;
    }

    public static void setStar_num(int star_num) {
        DialogHelper.star_num = star_num;
    }

    /**
     * Called after a comment is accepted so the caller can reload its data.
     */
    public interface IRefreshDataCallback {
        void refresh();
    }

    /**
     * Comment form with five tappable stars and a text box; submit sends the rating and text for
     * the given studio and classroom, then refreshes and closes on success.
     */
    public static Dialog replayCommentDialog(final Activity activity, final String studio_id, final String classroom_id,
                                             final IRefreshDataCallback callback) {
        final Dialog dialog = showDialog(activity,
                activity.getLayoutInflater().inflate(R.layout.replay_comment_dialog, null),
                "");
        // The rating starts at 5, matching the case where the user taps no star and a full
        // five-star rating is sent.
        setStar_num(5);

        final EditText input_et = (EditText) dialog.findViewById(R.id.input_et);
        final ImageView img_star_1 = (ImageView) dialog.findViewById(R.id.img_star_1);
        final ImageView img_star_2 = (ImageView) dialog.findViewById(R.id.img_star_2);
        final ImageView img_star_3 = (ImageView) dialog.findViewById(R.id.img_star_3);
        final ImageView img_star_4 = (ImageView) dialog.findViewById(R.id.img_star_4);
        final ImageView img_star_5 = (ImageView) dialog.findViewById(R.id.img_star_5);
        final TextView submit_tv = (TextView) dialog.findViewById(R.id.submit_tv);

        // Each star's handler sets the rating to its own position n and paints stars 1 to n yellow
        // and the rest gray; tapping star 3 stores 3, so stars 1 to 3 turn yellow and 4 and 5
        // gray.
        img_star_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setStar_num(1);
                img_star_1.setImageResource(R.drawable.v3_3_yellow_star);
                img_star_2.setImageResource(R.drawable.v3_3_gray_star);
                img_star_3.setImageResource(R.drawable.v3_3_gray_star);
                img_star_4.setImageResource(R.drawable.v3_3_gray_star);
                img_star_5.setImageResource(R.drawable.v3_3_gray_star);
            }
        });
        img_star_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setStar_num(2);
                img_star_1.setImageResource(R.drawable.v3_3_yellow_star);
                img_star_2.setImageResource(R.drawable.v3_3_yellow_star);
                img_star_3.setImageResource(R.drawable.v3_3_gray_star);
                img_star_4.setImageResource(R.drawable.v3_3_gray_star);
                img_star_5.setImageResource(R.drawable.v3_3_gray_star);

            }
        });
        img_star_3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setStar_num(3);
                img_star_1.setImageResource(R.drawable.v3_3_yellow_star);
                img_star_2.setImageResource(R.drawable.v3_3_yellow_star);
                img_star_3.setImageResource(R.drawable.v3_3_yellow_star);
                img_star_4.setImageResource(R.drawable.v3_3_gray_star);
                img_star_5.setImageResource(R.drawable.v3_3_gray_star);
            }
        });
        img_star_4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setStar_num(4);
                img_star_1.setImageResource(R.drawable.v3_3_yellow_star);
                img_star_2.setImageResource(R.drawable.v3_3_yellow_star);
                img_star_3.setImageResource(R.drawable.v3_3_yellow_star);
                img_star_4.setImageResource(R.drawable.v3_3_yellow_star);
                img_star_5.setImageResource(R.drawable.v3_3_gray_star);
            }
        });
        img_star_5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setStar_num(5);
                img_star_1.setImageResource(R.drawable.v3_3_yellow_star);
                img_star_2.setImageResource(R.drawable.v3_3_yellow_star);
                img_star_3.setImageResource(R.drawable.v3_3_yellow_star);
                img_star_4.setImageResource(R.drawable.v3_3_yellow_star);
                img_star_5.setImageResource(R.drawable.v3_3_yellow_star);
            }
        });

        submit_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty treats null and zero-length text as empty; whitespace-only
                // input is not empty, so it is submitted.
                if (!TextUtils.isEmpty(input_et.getText())) {
                    UserApi.repalyCommentSubmit(studio_id, classroom_id, getStar_num(), input_et.getText().toString(), new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes) {
                            // The response body is decoded with the platform default charset and
                            // parsed into a map whose "code" entry must be an Integer.
                            Map<?, ?> map = JsonParse.getJsonParse().parseCommon(new String(bytes));
                            int code = (Integer) map.get("code");
                            // Only code 0 counts as success; any other code leaves the dialog open
                            // with no message, so the user can submit again.
                            if (code == 0) {
                                ToastUtil.showToast(activity, "评论成功");
                                if (callback != null) {
                                    callback.refresh();
                                }
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                        }
                    });
                } else {
                    // Blank input sends no request and only shows a toast asking for content.
                    ToastUtil.showToast(activity, "请输入内容");
                }
            }
        });
        return dialog;
    }
}
