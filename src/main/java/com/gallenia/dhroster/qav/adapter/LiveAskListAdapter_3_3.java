/*
 * Shows a list of question items, each with author avatar, name, role, title, comment count, a
 * rocket marker and a like toggle. getView binds each row from its entity and installs click
 * listeners. The like listener reads the entity's ask_is_zan at click time and calls
 * makeAskSupport or cancelAskSupport. Those methods change the row's icon at once, send the
 * request through ChatApi, and write the new flag back to the entity only when the response code
 * is 0, so the next bind shows what the server accepted. One Animation instance drives the +1
 * label of every row.
 */
package com.gallenia.dhroster.qav.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.api.RosterApi;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.bean.active.PayBestListBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.ImJsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 直播中提问列表的小客的适配器
 */
public class LiveAskListAdapter_3_3 extends BaseAdapter {

	/**
	 * Loaded once in the constructor and shared by every row's +1 label.
	 */
	private Animation plusAnimation = null;
	/** 上下文 **/
	private Context context;
	/**
	 * Held by reference: refresh() redraws whatever it holds, and like results write back into its
	 * items.
	 */
	private List<PayBestListBean.QueAnsItemBean> list;
	private LayoutInflater inflater;

	public LiveAskListAdapter_3_3(Context context, List<PayBestListBean.QueAnsItemBean> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		plusAnimation = AnimationUtils.loadAnimation(context, R.anim.support_anim);
	}

	/**
	 * 获得当前数据
	 * 
	 * @return
	 */
	public List<PayBestListBean.QueAnsItemBean> getList() {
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

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated against parent without attaching, so the row gets layout params suited to
			// the list.
			convertView = inflater.inflate(R.layout.av_ask_list_item_3_3, parent, false);
			viewHolder.line2 = convertView.findViewById(R.id.line2);
			viewHolder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
			viewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			viewHolder.role_tv = (TextView) convertView.findViewById(R.id.role_tv);
			viewHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			viewHolder.comment_count_tv = (TextView) convertView.findViewById(R.id.comment_count_tv);

			viewHolder.zan_tv = (TextView) convertView.findViewById(R.id.zan_tv);
			viewHolder.zan_iv = (ImageView) convertView.findViewById(R.id.zan_iv);

			viewHolder.tv_support_plus = (TextView) convertView.findViewById(R.id.tv_support_plus);
			viewHolder.zan_layout = (RelativeLayout) convertView.findViewById(R.id.zan_layout);

			viewHolder.rocket_iv = (ImageView) convertView.findViewById(R.id.rocket_iv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 最后一条不显示线
		if (position == list.size() - 1) {
			viewHolder.line2.setVisibility(View.GONE);
		} else {
			viewHolder.line2.setVisibility(View.VISIBLE);
		}

		// Final so the listeners below can capture it; they read the entity's state when clicked,
		// not the value seen during this bind.
		final PayBestListBean.QueAnsItemBean entity = list.get(position);

		// 请求头像
		Glide.with(context).load(entity.getAvatar()).placeholder(R.drawable.user_icon).crossFade()
				.error(R.drawable.user_icon).transform(new GlideCircleTransform(context)).into(viewHolder.icon_iv);

		viewHolder.name_tv.setText(entity.getTruename());
		viewHolder.role_tv.setText(entity.getCorp() + " | " + entity.getPosition());
		viewHolder.title_tv.setText(entity.getTitle());
		// Appending "" turns the count into text; a bare int passed to setText would be read as a
		// string resource id.
		viewHolder.comment_count_tv.setText(entity.getCount() + "");

		viewHolder.icon_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the author's profile by user_id; the cast needs context to be an Activity.
				ChatUIUitl.startUserDetail((Activity) context, entity.getUser_id());
			}
		});

		final ViewHolder finalviewholder = viewHolder;
		// 是否已经赞过该语音
		int is_zan = entity.getAsk_is_zan();

		// Icon and colour are rebuilt from ask_is_zan on every bind, which also undoes an
		// immediate change whose request did not end with code 0.
		if (is_zan == 1) {
			viewHolder.zan_iv.setImageResource(R.drawable.v2_i_dz1);
			viewHolder.zan_tv.setTextColor(RosterApi.mContext.getResources().getColor(R.color.c_red1));
		} else {
			viewHolder.zan_iv.setImageResource(R.drawable.v2_i_dz);
			viewHolder.zan_tv.setTextColor(RosterApi.mContext.getResources().getColor(R.color.c_gray1));
		}

		if (entity.getRocket() == 0) { // 如果是0，不显示
			viewHolder.rocket_iv.setVisibility(View.GONE);
		} else {
			viewHolder.rocket_iv.setVisibility(View.VISIBLE);
		}

		// 点赞的操作
		viewHolder.zan_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The branch follows the entity's flag, which changes only after the server
				// answers with code 0.
				if (entity.getAsk_is_zan() == 1) { // 取消赞
					cancelAskSupport(entity, entity.getSid(), finalviewholder.zan_iv, finalviewholder.zan_tv);
				} else { // 去赞
					makeAskSupport(entity, entity.getSid(), finalviewholder.zan_iv, finalviewholder.zan_tv);

					// 控制是不是显示出 +1
					finalviewholder.tv_support_plus.setVisibility(View.VISIBLE);
					// 启动动画
					finalviewholder.tv_support_plus.startAnimation(plusAnimation);

					// 1秒后消失
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							// Runs 1000 ms later on the looper of the thread that created the
							// Handler, here the thread handling the click.
							finalviewholder.tv_support_plus.setVisibility(View.GONE);

						}
					}, 1000);
				}
			}
		});

		return convertView;
	}

	/**
	 * 赞某条语音提问
	 *
	 * @param zan_iv
	 *            当前显示赞图标的控件
	 * @param zan_tv
	 *            当前显示赞的文本控件
	 * @param ask_sid
	 *            提问的语音ID
	 */
	private void makeAskSupport(final PayBestListBean.QueAnsItemBean entity, String ask_sid, final ImageView zan_iv,
			final TextView zan_tv) {

		// The icon and colour switch before the request so the tap shows at once; only a response
		// with code 0 records the like in entity.
		zan_iv.setImageResource(R.drawable.v2_i_dz1);
		zan_tv.setTextColor(context.getResources().getColor(R.color.c_red1));

		ChatApi.makeAskSupport(ask_sid, new AsyncHttpResponseHandler() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				ProgressUtil.dismissProgressDialog();
				// Decodes the body with the platform default charset.
				String result = new String(responseBody);
				LogFactory.createLog().d("getQuesAnsList result:" + result);

				Map<String, Object> map = ImJsonParse.getJsonParse().parseMakeAskSupport(result);
				try {
					// A missing or non-integer code makes this cast throw; that and any other
					// exception in the block go to onFailure, which only dismisses the progress
					// dialog.
					int code = (int) map.get("code");
					String msg = (String) map.get("msg");

					if (code == 0) {
						String zan = (String) map.get("zan");

						entity.setAsk_is_zan(1);
					} else if (code == 2000) {
						// Code 2000 goes to the application handler as TOKEN_CODE_ERROR with the
						// code as payload, and the entity keeps its flag.
						Message message = new Message();
						message.what = AppConstant.TOKEN_CODE_ERROR;
						message.obj = code;

						RosterApplication.getContext().handler.sendMessage(message);
					}

				} catch (Exception e) {
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				// Reached both on a network failure and when onSuccess cannot read the parsed
				// response.
				ProgressUtil.dismissProgressDialog();
			}
		});

	}

	/**
	 * 取消赞某条语音提问
	 *
	 * @param zan_iv
	 *            当前显示赞图标的控件
	 * @param zan_tv
	 *            当前显示赞的文本控件
	 * @param ask_sid
	 *            提问的语音ID
	 */
	private void cancelAskSupport(final PayBestListBean.QueAnsItemBean entity, String ask_sid, final ImageView zan_iv,
			final TextView zan_tv) {

		// Mirrors makeAskSupport: the icon returns to the un-liked look at once, and the entity's
		// flag drops to 0 only on code 0.
		zan_iv.setImageResource(R.drawable.v2_i_dz);
		zan_tv.setTextColor(context.getResources().getColor(R.color.c_gray1));

		ChatApi.cancelAskSupport(ask_sid, new AsyncHttpResponseHandler() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				ProgressUtil.dismissProgressDialog();
				String result = new String(responseBody);
				LogFactory.createLog().d("getQuesAnsList result:" + result);

				Map<String, Object> map = ImJsonParse.getJsonParse().parseCancelAskSupport(result);
				try {
					int code = (int) map.get("code");
					String msg = (String) map.get("msg");

					if (code == 0) {
						String zan = (String) map.get("zan");

						entity.setAsk_is_zan(0);

					} else if (code == 2000) {
						Message message = new Message();
						message.what = AppConstant.TOKEN_CODE_ERROR;
						message.obj = code;

						RosterApplication.getContext().handler.sendMessage(message);
					}

				} catch (Exception e) {
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			@SuppressWarnings("unused")
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				ProgressUtil.dismissProgressDialog();
			}
		});

	}

	/**
	 * A non-static inner class, so each holder keeps a reference to the adapter; getView stores
	 * one in each row's tag.
	 */
	class ViewHolder {
		View line2;

		ImageView icon_iv;
		TextView name_tv;
		TextView role_tv;
		TextView title_tv;
		TextView comment_count_tv;

		TextView zan_tv; // 赞的个数
		ImageView zan_iv; // 是否赞过它 赞的图标
		ImageView rocket_iv; // 火箭图标

		RelativeLayout zan_layout; // 点赞的布局
		/**
		 * The "+1" label, shown and animated after a like and hidden again one second later.
		 */
		TextView tv_support_plus;

	}

}
