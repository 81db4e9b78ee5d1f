/*
 * Binds note comments to list rows and lets the user toggle a like on each comment through a
 * remote call. The constructor casts the host Activity to ChatReceiveNoteActivity, so it must be
 * created from that screen. After a like or unlike succeeds, the adapter updates the row's views
 * directly and passes the new count and flag to noteActivity.updateCommentList. The iszan string
 * holds the like state, with "1" meaning liked. Both network callbacks handle the result the same
 * way: they parse it, branch on the returned code, and send exceptions raised inside the try to
 * onFailure.
 */
package com.gallenia.dhroster.im.adapter.note;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.im.activtiy.note.ChatReceiveNoteActivity;
import com.gallenia.dhroster.im.bean.note.NoteCommentEntity;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class ReceiveNoteCommentAdapter extends BaseAdapter{
    /**
     * Held by reference; getList returns this same instance, not a copy.
     */
    private List<NoteCommentEntity> list;
    private Activity activity;
    /**
     * Loaded once and shared by every row's "+1" view.
     */
    private Animation animation;

    private final String TAG = "ReceiveNoteCommentAdapter";

    private ChatReceiveNoteActivity noteActivity;

    public  ReceiveNoteCommentAdapter(Activity activity, List<NoteCommentEntity> list) {
        this.list = list;
        this.activity = activity;
        // Throws ClassCastException if the host is any other Activity type.
        noteActivity = (ChatReceiveNoteActivity) activity;
        animation = AnimationUtils.loadAnimation(activity, R.anim.support_anim);
    }

    public List<NoteCommentEntity> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing the parent with attach=false applies the item's layout params without adding
            // the view to the list early.
            convertView = LayoutInflater.from(activity).inflate(R.layout.chat_note_receive_comment_listitem, parent, false);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.zan_tv = (TextView) convertView.findViewById(R.id.zan_tv);
            holder.zan_iv = (ImageView) convertView.findViewById(R.id.zan_iv);
            holder.tv_support_plus = (TextView) convertView.findViewById(R.id.tv_support_plus);
            holder.tv_role = (TextView) convertView.findViewById(R.id.tv_role);
            holder.zan_layout = (RelativeLayout) convertView.findViewById(R.id.zan_layout);
            convertView.setTag(holder);

        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final NoteCommentEntity commentEntity = list.get(position);
        // A null entry skips all text, image and listener binding for the row.
        if(commentEntity != null){

            holder.tv_name.setText(commentEntity.getComment_truename());
            Glide.with(activity)
                    .load(OSSUtil.getSmallHeadUrl(commentEntity.getComment_avatar()))
                    .crossFade()
                    .placeholder(R.drawable.user_icon)
                    .error(R.drawable.user_icon)
                    .transform(new GlideCircleTransform(activity))
                    .into(holder.iv_icon);
            // The creation time is in seconds; getShowTime converts it for display.
            holder.tv_time.setText(getShowTime(commentEntity.getComment_created_at()));
            holder.tv_desc.setText(commentEntity.getComment_message());
            // The count is wrapped in parentheses, so a support value of 12 shows as "(12)".
            holder.zan_tv.setText("("+commentEntity.getSupport()+")");
            holder.tv_role.setText(commentEntity.getCorp()+" | "+commentEntity.getPosition());
            // getIszan must not be null, or equals throws. "1" gets the filled icon and red text;
            // any other value gets the outline icon and gray text.
            if(commentEntity.getIszan().equals("1")){
                holder.zan_iv.setImageResource(R.drawable.v2_i_dz1);
                holder.zan_tv.setTextColor(activity.getResources().getColor(R.color.c_red1));
            }else{
                holder.zan_iv.setImageResource(R.drawable.v2_i_dz);
                holder.zan_tv.setTextColor(activity.getResources().getColor(R.color.c_gray2));
            }
            //评论头像点击跳转
            final ViewHolder finalHolder = holder;
            // Opens the commenter's detail page only when a user id is present; an empty or null
            // id does nothing.
            holder.iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(commentEntity.getComment_User_id())){
                        ChatUIUitl.startUserDetail(activity,commentEntity.getComment_User_id());
                    }

                }
            });
            // Listeners are set again on every bind, so a recycled row always acts on its current
            // entity. The like-or-unlike choice reads iszan when the click happens.
            holder.zan_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(commentEntity.getIszan().equals("1")){
                        removeSupportComment(commentEntity,finalHolder.zan_iv, finalHolder.zan_tv);
                    }else{

                        supportComment(commentEntity,finalHolder.zan_iv, finalHolder.zan_tv);
                        // The "+1" animation plays right away, before the server replies, so it
                        // runs even if the request later fails.
                        finalHolder.tv_support_plus.setVisibility(View.VISIBLE);
                        finalHolder.tv_support_plus.startAnimation(animation);
                        // new Handler() binds to the looper of the click thread, which is the main
                        // thread. Hiding the view after 1000 ms therefore runs on the UI thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finalHolder.tv_support_plus.setVisibility(View.GONE);
                            }
                        }, 1000);


                    }

                }
            });

        }

        return convertView;
    }



    //点赞接口
    private void supportComment(final NoteCommentEntity commentEntity, final ImageView iv_support, final TextView tv_support_count){
        final String comment_id = commentEntity.getComment_id();
        UserApi.supportComment(comment_id, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                // Decodes the response body with the platform default charset.
                String result = new String(binaryData);
                LogFactory.createLog(TAG).d("remote result:" + result);
                // Parsing runs before the try block, so exceptions from it do not reach onFailure.
                Map<String, Object> map = JsonParse.getJsonParse().parseSupportNoteComment(result);
                try {
                    // If "code" is missing, the unboxing throws NullPointerException. A wrong type
                    // throws ClassCastException. Either one is caught below and sent to onFailure.
                    int code = (Integer) map.get("code");
                    String msg = (String) map.get("msg");
                    if (code == 0) {
                        String support = (String)map.get("support");
                        tv_support_count.setText("("+support+")");
                        iv_support.setImageResource(R.drawable.v2_i_dz1);
                        tv_support_count.setTextColor(activity.getResources().getColor(R.color.c_red1));
                        noteActivity.updateCommentList(commentEntity,support,"1");
                    } else if(code == 4101){
                        ToastUtil.showCustomToast(activity, msg, 2, 0);
                    }else if(code == 2000){
                        Message msg1 = new Message();
                        msg1.what = AppConstant.TOKEN_CODE_ERROR;
                        msg1.obj = code;
                        RosterApplication.getContext().handler.sendMessage(msg1);
                    } else {
                        ToastUtil.showToast(activity, msg);
                    }
                } catch (Exception e) {
                    // onFailure only prints the stack trace, so the row keeps its earlier icon and
                    // count.
                    onFailure(statusCode, headers, binaryData, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                error.printStackTrace();
            }
        });
    }
    //取消点赞接口
    private void removeSupportComment(final NoteCommentEntity commentEntity,final ImageView iv_support, final TextView tv_support_count){
        final String comment_id = commentEntity.getComment_id();
        UserApi.removeSupportComment(comment_id, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                String result = new String(binaryData);
                LogFactory.createLog(TAG).d("remote result:" + result);
                Map<String, Object> map = JsonParse.getJsonParse().parseSupportNoteComment(result);
                try {
                    int code = (Integer) map.get("code");
                    String msg = (String) map.get("msg");
                    if (code == 0) {
                        String support = (String)map.get("support");
                        tv_support_count.setText("("+support+")");
                        iv_support.setImageResource(R.drawable.v2_i_dz);
                        tv_support_count.setTextColor(activity.getResources().getColor(R.color.c_gray2));
                        noteActivity.updateCommentList(commentEntity, support, "0");

                    } else if(code == 4101){
                        ToastUtil.showCustomToast(activity, msg, 2, 0);
                    }else if(code == 2000){
                        Message msg1 = new Message();
                        msg1.what = AppConstant.TOKEN_CODE_ERROR;
                        msg1.obj = code;
                        RosterApplication.getContext().handler.sendMessage(msg1);
                    } else {
                        ToastUtil.showToast(activity, msg);
                    }
                } catch (Exception e) {
                    onFailure(statusCode, headers, binaryData, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                error.printStackTrace();
            }
        });
    }
    /**
     * Multiplies seconds by 1000 to get epoch milliseconds, so 90 becomes 90000. The result is
     * formatted in the device's default time zone and locale.
     */
    private String getShowTime(long l) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(1000L * l));
    }
    /**
     * Holds the row's views; zan_layout is the click target for toggling the like.
     */
    class ViewHolder{
        TextView tv_name;
        ImageView iv_icon;
        TextView tv_time;
        ImageView zan_iv;
        TextView zan_tv;
        TextView tv_desc;
        TextView tv_support_plus;
        TextView tv_role;
        RelativeLayout zan_layout;
    }
}
