/*
 * Binds question items (ModelMainAskInfo) from the inherited list to rows. Each row shows the
 * asker's avatar, name, company and position, the question title, an optional classroom label,
 * comment and like counts, and a VoiceView for the teacher's recorded answer. getView reuses rows
 * through a ViewHolder and sets click handlers on every bind: the avatar opens the user's details,
 * the label opens the lesson detail screen, the like area toggles a like through ChatApi, and the
 * voice view opens AudioPlayActivity after a login check. Like state lives in each item's iszan
 * field, which changes only when the server reports success.
 */
package com.gallenia.dhroster.ui.adapter.active;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.api.RosterApi;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.base.RosterListAdapter;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.active.ModelMainAskInfo;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.ui.activity.active.VisitorsLessonDetailActivity;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.activity.mediaplay.AudioPlayActivity;
import com.gallenia.dhroster.ui.activity.myself.MySelfUtil;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.ImJsonParse;
import com.gallenia.dhroster.widget.player.VoiceView;
import com.gallenia.dhroster.widget.player.bean.PlayerBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;

public class MainAskListForAdapter extends RosterListAdapter {

	private Context context ;
	/**
	 * Loaded once in the constructor, and this one Animation instance is shared by every row's
	 * plus label.
	 */
	private Animation plusAnimation = null ;
	public MainAskListForAdapter(RosterAbscractActivity context,
			ListData<BaseItem> articleList) {
		super(context, articleList);
		this.context = context ;
		plusAnimation = AnimationUtils.loadAnimation(context, R.anim.support_anim);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ModelMainAskInfo getItem(int position) {
		// Casts without checking, so the list passed in must hold only ModelMainAskInfo items.
		return (ModelMainAskInfo)super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.main_ask_list_item, parent,false);
			viewHolder.line = convertView.findViewById(R.id.line);
			viewHolder.line2 = convertView.findViewById(R.id.line2);
			viewHolder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
			viewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			viewHolder.role_tv = (TextView) convertView.findViewById(R.id.role_tv);
			viewHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			viewHolder.classroom_tv = (TextView) convertView.findViewById(R.id.classroom_tv);
			viewHolder.comment_count_tv = (TextView) convertView.findViewById(R.id.comment_count_tv);
			viewHolder.zan_tv = (TextView) convertView.findViewById(R.id.zan_tv);
			viewHolder.voiceView = (VoiceView) convertView.findViewById(R.id.voiceView);
			viewHolder.zan_iv = (ImageView) convertView.findViewById(R.id.zan_iv);
			viewHolder.tv_support_plus = (TextView) convertView.findViewById(R.id.tv_support_plus);
			viewHolder.zan_layout = (RelativeLayout) convertView.findViewById(R.id.zan_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.line.setVisibility(View.VISIBLE);
        // The second divider shows only under the last row; with 5 items, only position 4 shows
        // it.
        if (position == list.size() -1) {
            viewHolder.line2.setVisibility(View.VISIBLE);
        } else {
            viewHolder.line2.setVisibility(View.GONE);
        }

        //得到数据
        final ModelMainAskInfo modelMainAskInfo = getItem(position);

		//设置头像
		Glide.with(context).load(modelMainAskInfo.getAvatar()).placeholder(R.drawable.user_icon).crossFade().error(R.drawable.user_icon)
				.transform(new GlideCircleTransform(context))
				.into(viewHolder.icon_iv);
		//设置名字
        viewHolder.name_tv.setText(modelMainAskInfo.getUsername());
		//设置公司和职位
        viewHolder.role_tv.setText(modelMainAskInfo.getCompany()+" | "+ modelMainAskInfo.getPosition());
		//设置问题
        viewHolder.title_tv.setText(modelMainAskInfo.getTitle());

		// The player data comes from the teacher fields, and its position line reads "teacher_name
		// teacher_company | teacher_position". The item's wid becomes the play key that updateUI
		// receives, and handleVoiceData uses the same wid to find the playlist index.
		PlayerBean playerBean = new PlayerBean();
		playerBean.setAvatar(modelMainAskInfo.getTeacher_avatar()).setName(modelMainAskInfo.getTitle()).setCorp(modelMainAskInfo.getTeacher_company())
				   .setPosition(modelMainAskInfo.getTeacher_name()+" "+modelMainAskInfo.getTeacher_company()+" | "+modelMainAskInfo.getTeacher_position())
				   .setAudio_url(modelMainAskInfo.getTeacher_answer_url()).setVoice_time_tv(modelMainAskInfo.getTeacher_duration()).setPlayKey(modelMainAskInfo.getWid());
		viewHolder.voiceView.setValue(playerBean);
		viewHolder.voiceView.setOnClickCallBack(new VoiceView.Callback() {
			@Override
			public void clickCallback(VoiceView voiceView) {
				// Redraws the whole list, so each visible row's VoiceView is bound again and
				// updateUI runs again with that row's own play key.
				MainAskListForAdapter.this.notifyDataSetChanged();
			}
		});
		viewHolder.voiceView.updateUI(playerBean.getPlayKey());


        //设置课程
        if (!TextUtils.isEmpty(modelMainAskInfo.getTag()) && !modelMainAskInfo.getTag().equals("null")) {
            // The label shows only when the tag is neither empty nor the literal text "null"; a
            // tag of "null" hides the label just as an empty tag does.
            viewHolder.classroom_tv.setVisibility(View.VISIBLE);
            viewHolder.classroom_tv.setText(String.format(context.getString(R.string.class_name), modelMainAskInfo.getTag()));
        } else {
            viewHolder.classroom_tv.setVisibility(View.GONE);
        }

		//设置评论数
        viewHolder.comment_count_tv.setText(modelMainAskInfo.getCount());
        // The like count shown here is replaced with the count the server returns after a
        // successful like or unlike.
        viewHolder.zan_tv.setText(modelMainAskInfo.getZan());

		//头像点击事件
		viewHolder.icon_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatUIUitl.startUserDetail((Activity)context, modelMainAskInfo.getUser_id());
			}
		});

		//课程点击事件
		viewHolder.classroom_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                String is_enroll = modelMainAskInfo.getIs_enroll();
				Bundle intent = new Bundle();
                // Only the classroom id is passed to the lesson detail screen, under the key
                // "room_id".
                intent.putString("room_id", modelMainAskInfo.getClassroom_id());
				DHRosterUIUtils.startActivity((Activity)context, VisitorsLessonDetailActivity.class, intent);
			}
		});

        // A final copy so the listeners below can reach this row's views; listeners are replaced
        // on every bind, so they always act on the item bound last.
        final ViewHolder finalViewHolder = viewHolder;

		//是否赞过

		if (modelMainAskInfo.getIszan() == 1) {
			//已赞  执行if分支
			viewHolder.zan_iv.setImageResource(R.drawable.v2_i_dz1);
			// The icon and count color follow iszan at bind time: 1 means liked (filled icon,
			// red), and any other value means unliked (gray).
			viewHolder.zan_tv.setTextColor(RosterApi.mContext.getResources().getColor(R.color.c_red1));
		} else {
			//未赞
			viewHolder.zan_iv.setImageResource(R.drawable.v2_i_dz);
			viewHolder.zan_tv.setTextColor(RosterApi.mContext.getResources().getColor(R.color.c_gray1));
		}
		viewHolder.zan_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The branch reads iszan at click time. That field changes only after a successful
				// server reply, so the request sent depends on the last confirmed state.
				if (modelMainAskInfo.getIszan() == 1) {
					//已赞  执行if分支
					cancelAskSupport(modelMainAskInfo, modelMainAskInfo.getSid(), finalViewHolder.zan_iv, finalViewHolder.zan_tv);
				} else {
					//未赞
					makeAskSupport(modelMainAskInfo, modelMainAskInfo.getSid(), finalViewHolder.zan_iv, finalViewHolder.zan_tv);
					//加赞效果
					finalViewHolder.tv_support_plus.setVisibility(View.VISIBLE);
					// The plus label is shown, animated, and hidden again 1000 ms later through a
					// Handler on the thread that handled the click.
					finalViewHolder.tv_support_plus.startAnimation(plusAnimation);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							finalViewHolder.tv_support_plus.setVisibility(View.GONE);
						}
					}, 1000);

				}
			}
		});

		viewHolder.voiceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Playback opens only when appInsideLogin returns true; otherwise the click does
				// nothing.
				if (MySelfUtil.appInsideLogin((Activity) context)) {
					// The index from handleVoiceData is passed to AudioPlayActivity as the
					// "position" extra.
					int index = handleVoiceData(modelMainAskInfo.getWid());
					Intent i = new Intent(context, AudioPlayActivity.class);
					i.putExtra("position", index);

					context.startActivity(i);
				}
			}
		});

		return convertView;
	}

	//选出要播放的音频
	private  int handleVoiceData(String currentWid) {
		// Looks up the wid in RosterData.tempAudioMap to get its index, then replaces the shared
		// playAudioList with the contents of tempPlayAudioList. The map must contain the wid,
		// because its Integer result is unboxed into an int.
		int index = 0;
		index = RosterData.tempAudioMap.get(currentWid);
		RosterData.playAudioList.clear();
		RosterData.playAudioList.addAll(RosterData.tempPlayAudioList);
		return index;
	}

	private void makeAskSupport(final ModelMainAskInfo modelMainAskInfo, final String sid, final ImageView zan_iv, final TextView zan_tv){
		//修改效果
		zan_iv.setImageResource(R.drawable.v2_i_dz1);
		// The icon and color switch to liked before the request is sent, so the row changes at
		// once; the count text changes only on success.
		zan_tv.setTextColor(context.getResources().getColor(R.color.c_red1));

		ChatApi.makeAskSupport(sid, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				ProgressUtil.dismissProgressDialog();
				String result = new String(arg2);
				LogFactory.createLog().d("getQuesAnsList result:" + result);
				Map<String, Object> map = ImJsonParse.getJsonParse().parseMakeAskSupport(result);
				try {
					// Code 0 sets the server's like count and marks the item liked, and 2000 posts
					// TOKEN_CODE_ERROR to the application handler. Any other code does nothing
					// more. Cast or unboxing errors, including a missing code, are passed on to
					// onFailure.
					int code = (Integer) map.get("code");
					String s = (String) map.get("msg");
					if (code == 0) {
						String zan = (String) map.get("zan");
						zan_tv.setText(zan);
						modelMainAskInfo.setIszan(1);
					} else if (code == 2000) {
						Message message = new Message();
						message.what = AppConstant.TOKEN_CODE_ERROR;
						message.obj = code;
						RosterApplication.getContext().handler.sendMessage(message);
					}
				} catch (Exception e) {
					onFailure(arg0, arg1, arg2, e);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				// Failure only dismisses the progress dialog.
				ProgressUtil.dismissProgressDialog();
			}
		});
	}

	private void cancelAskSupport(final ModelMainAskInfo modelMainAskInfo, final String sid, final ImageView zan_iv, final TextView zan_tv){
		//修改效果
		zan_iv.setImageResource(R.drawable.v2_i_dz);
		// Mirrors makeAskSupport: the row shows as unliked at once, and on code 0 the returned
		// count is set and iszan becomes 0.
		zan_tv.setTextColor(context.getResources().getColor(R.color.c_gray1));
		ChatApi.cancelAskSupport(sid, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				ProgressUtil.dismissProgressDialog();
				String result = new String(arg2);
				LogFactory.createLog().d("getQuesAnsList result:" + result);
				Map<String, Object> map = ImJsonParse.getJsonParse().parseCancelAskSupport(result);
				try {
					int code = (Integer) map.get("code");
					String s = (String) map.get("msg");
					if (code == 0) {
						String zan = (String) map.get("zan");
						zan_tv.setText(zan);
						modelMainAskInfo.setIszan(0);
					} else if (code == 2000) {
						Message message = new Message();
						message.what = AppConstant.TOKEN_CODE_ERROR;
						message.obj = code;
						RosterApplication.getContext().handler.sendMessage(message);
					}
				} catch (Exception e) {
					onFailure(arg0, arg1, arg2, e);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				ProgressUtil.dismissProgressDialog();
			}
		});

	}

	@Override
	public int getMaxid() {
		// Always returns 0, whatever the list holds.
		return 0;
	}

	/**
	 * Holds the views found once per inflated row, so binding a reused row skips the findViewById
	 * lookups.
	 */
	class ViewHolder{
		View line, line2;
		ImageView icon_iv;
		TextView name_tv;
		TextView role_tv;
		TextView title_tv;
		TextView classroom_tv;
		TextView comment_count_tv;
		TextView zan_tv;
		VoiceView voiceView;
		ImageView zan_iv;
		TextView tv_support_plus;
		RelativeLayout zan_layout;
	}

}
