/*
 * Lists the comments on an activity detail page and lets the user like or unlike each one. The
 * adapter must be built with an ActivityDetailForActivity, because it reads the activity id from
 * that screen's intent. It also reports each successful like change back through
 * updateCommentList. A click on the like button checks the comment's current flag and sends either
 * the like or the unlike request. On success the count and icon on the row are updated from the
 * server's reply. Error codes 4101 and 2000 get special handling, and a parse error is routed to
 * onFailure, which only prints the stack trace.
 */
package com.gallenia.dhroster.ui.adapter.active;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.base.RosterListAdapter;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.active.ModelActiveDetailComment;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.ui.activity.active.ActivityDetailForActivity;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DateUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;

public class ActivityDetailForAdapter extends RosterListAdapter {

    private Context context;
    private Animation animation;
    private ActivityDetailForActivity activityDetailForActivity;

    public ActivityDetailForAdapter(RosterAbscractActivity context, ListData<BaseItem> articleList) {
        super(context, articleList);
        this.context = context;
        // Any other RosterAbscractActivity passed in here fails this cast with a
        // ClassCastException.
        activityDetailForActivity = (ActivityDetailForActivity)context;

        // A single animation instance is loaded once and shared by every row's "+1" label.
        animation = AnimationUtils.loadAnimation(context, R.anim.support_anim);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ModelActiveDetailComment getItem(int position) {
        return (ModelActiveDetailComment) super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.active_comment_listitem, parent, false);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            viewHolder.tv_support_count = (TextView) convertView.findViewById(R.id.tv_support_count);
            viewHolder.rl_support = (RelativeLayout) convertView.findViewById(R.id.rl_support);
            viewHolder.iv_support = (ImageButton) convertView.findViewById(R.id.iv_support);
            viewHolder.tv_support_plus = (TextView) convertView.findViewById(R.id.tv_support_plus);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Set visible again on every bind so that a recycled row always shows the like area.
        viewHolder.rl_support.setVisibility(View.VISIBLE);
        final ModelActiveDetailComment modelActiveDetailComment = getItem(position);
        // The stored avatar value is turned into a full image URL before Glide loads it into a
        // circular crop.
        String avatarUrl = OSSUtil.getBigHeadUrl(modelActiveDetailComment.getAvatar());

        Glide.with(context)
                .load(avatarUrl)
                .error(R.drawable.user_icon)
                .placeholder(R.drawable.user_icon)
                .crossFade()
                .transform(new GlideCircleTransform(context)).into(viewHolder.iv_icon);

        if (TextUtils.isEmpty(modelActiveDetailComment.getTruename())) {
            viewHolder.tv_name.setText(context.getString(R.string.default_string));// 设置默认用户名
        } else {
            viewHolder.tv_name.setText(modelActiveDetailComment.getTruename());
        }
        viewHolder.tv_time.setVisibility(View.VISIBLE);
        viewHolder.tv_time.setTextColor(context.getResources().getColor(R.color.gray));
        // created_at is a numeric string; a value that is not a number makes parseLong throw
        // NumberFormatException.
        viewHolder.tv_time.setText(DateUtil.getShowTime(Long.parseLong(modelActiveDetailComment.getCreated_at())));

        viewHolder.tv_support_count.setText("(" + modelActiveDetailComment.getComment_support() + ")");

        // "1" means the current user has already liked this comment. Any other value shows the
        // unliked icon, and a null flag would throw here.
        if (modelActiveDetailComment.getIs_support().equals("1")) {
            viewHolder.iv_support.setImageResource(R.drawable.icon_zan);
        } else {
            viewHolder.iv_support.setImageResource(R.drawable.icon_zan_nomal);
        }

        // The listener is set again on every bind, so it always captures the comment and holder of
        // the row's current position.
        viewHolder.iv_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The decision rests on the model's flag. The flag is expected to change through
                // updateCommentList after a successful request, so each tap alternates between
                // like and unlike.
                if (modelActiveDetailComment.getIs_support().equals("1")) {
                    removeSupportComment(modelActiveDetailComment, viewHolder.iv_support, viewHolder.tv_support_count);

                } else {
                    supportComment(modelActiveDetailComment, viewHolder.iv_support, viewHolder.tv_support_count);
                    // The "+1" label appears as soon as the request is sent, before any reply
                    // arrives. The handler hides it again after 1000 ms.
                    viewHolder.tv_support_plus.setVisibility(View.VISIBLE);
                    viewHolder.tv_support_plus.startAnimation(animation);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewHolder.tv_support_plus.setVisibility(View.GONE);
                        }
                    }, 1000);
                }


            }
        });


        viewHolder.tv_desc.setText(modelActiveDetailComment.getComment_message());

        viewHolder.iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar opens that commenter's profile; the context is cast to
                // Activity to start the screen.
                ChatUIUitl.startUserDetail((Activity) context, modelActiveDetailComment.getUser_id());
            }
        });

        return convertView;
    }


    class ViewHolder {
        TextView tv_name;
        TextView tv_time;
        ImageView iv_icon;
        TextView tv_desc;
        TextView tv_support_count;
        RelativeLayout rl_support;
        ImageButton iv_support;
        TextView tv_support_plus;
    }

    @Override
    public int getMaxid() {
        // Always returns 0 for this list.
        return 0;
    }

    // 点赞
    private void supportComment(final ModelActiveDetailComment modelActiveDetailComment, final ImageView iv_support, final TextView tv_support_count) {
        // The activity this page was opened for, with the comment's own id.
        String activity_id = activityDetailForActivity.getIntent().getStringExtra("activity_id");
        String comment_id = modelActiveDetailComment.getComment_id();

        // The request is sent asynchronously. Its handler is created inside the click, on the UI
        // thread, so by loopj's default its callbacks run on that thread and may touch the row
        // views.
        UserApi.supportActiveDetailComment(activity_id, comment_id, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform's default charset.
                String result = new String(responseBody);
                LogFactory.createLog("RosterListAdapter                                                                   ").d("remote result:" + result);
                Map<String, Object> map = JsonParse.getJsonParse().parseSupportNoteComment(result);
                try {
                    // If "code" is missing, unboxing throws NullPointerException. The catch below
                    // then routes that exception to onFailure.
                    int code = (Integer) map.get("code");
                    String msg = (String) map.get("msg");
                    // Code 0 means success. The server's new count replaces the displayed one
                    // rather than adding to it locally, and the activity is told that the comment
                    // is now liked ("1").
                    if (code == 0) {
                        String support = (String) map.get("support");
                        tv_support_count.setText("(" + support + ")");
                        iv_support.setImageResource(R.drawable.icon_zan);

                        activityDetailForActivity.updateCommentList(modelActiveDetailComment, support, "1");

                    } else if (code == 4101) {
                        ToastUtil.showCustomToast((Activity) context, msg, 2, 0);
                    } else if (code == 2000) {
                        Message msgHandle = new Message();
                        msgHandle.what = AppConstant.TOKEN_CODE_ERROR;
                        msgHandle.obj = code;
                        RosterApplication.getContext().handler.sendMessage(msgHandle);
                    } else {
                        ToastUtil.showToast(context, msg);
                    }

                } catch (Exception e) {
                    // Any failure while parsing or updating the views lands here. onFailure only
                    // prints the stack trace, so the user sees no change.
                    onFailure(statusCode, headers, responseBody, e);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }

        });
    }

    // 取消点赞
    private void removeSupportComment(final ModelActiveDetailComment modelActiveDetailComment, final ImageView iv_support, final TextView tv_support_count) {
        // Mirrors supportComment, but calls the unlike endpoint for the same activity and comment
        // ids.
        String activity_id = activityDetailForActivity.getIntent().getStringExtra("activity_id");
        String comment_id = modelActiveDetailComment.getComment_id();

        UserApi.removeSupportActiveDetailComment(activity_id, comment_id, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                LogFactory.createLog("RosterListAdapter                                                                   ").d("remote result:" + result);
                Map<String, Object> map = JsonParse.getJsonParse().parseSupportNoteComment(result);
                try {
                    int code = (Integer) map.get("code");
                    String msg = (String) map.get("msg");
                    if (code == 0) {
                        String support = (String) map.get("support");
                        tv_support_count.setText("(" + support + ")");
                        // On success the count again comes from the server, and the row switches
                        // to the icon_dianzan drawable.
                        iv_support.setImageResource(R.drawable.icon_dianzan);

                        // Tells the activity that the comment is no longer liked ("0").
                        activityDetailForActivity.updateCommentList(modelActiveDetailComment, support, "0");
                    } else if (code == 4101) {
                        ToastUtil.showCustomToast((Activity) context, msg, 2, 0);
                    } else if (code == 2000) {
                        Message msgHandle = new Message();
                        msgHandle.what = AppConstant.TOKEN_CODE_ERROR;
                        msgHandle.obj = code;
                        RosterApplication.getContext().handler.sendMessage(msgHandle);
                    } else {
                        ToastUtil.showToast(context, msg);
                    }

                } catch (Exception e) {
                    onFailure(statusCode, headers, responseBody, e);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }

        });
    }
}
