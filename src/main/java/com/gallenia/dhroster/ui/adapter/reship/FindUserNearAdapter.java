/*
 * Binds a list of nearby users to rows that show an avatar, a name, a company and position line,
 * an optional notice, and a distance. getView reuses recycled rows through a ViewHolder stored in
 * the view tag. It reads one ModelUserNear per position and sets or resets every field on each
 * bind, so a reused row never keeps values from an earlier user. Tapping the avatar opens that
 * user's detail screen.
 */
package com.gallenia.dhroster.ui.adapter.reship;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.base.RosterListAdapter;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.active.ModelUserNear;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;

public class FindUserNearAdapter extends RosterListAdapter {
	/**
	 * Reported through getViewTypeCount and getItemViewType. Rows whose isUser() is false get
	 * INDEX_TYPE, and every other row gets NORMAL_TYPE.
	 */
	private final int TYPE_COUNT = 2;
	private final int INDEX_TYPE = 0;
	private final int NORMAL_TYPE = 1;

	/**
	 * Kept so Glide and the avatar click listener can use it. The listener casts it back to
	 * Activity, which relies on the constructor having been given an activity.
	 */
	private Context context;

	public FindUserNearAdapter(RosterAbscractActivity context,
			ListData<BaseItem> articleList) {
		super(context, articleList);
		this.context = context;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public int getMaxid() {
		return 0;
	}

	@Override
	public ModelUserNear getItem(int position) {
		return (ModelUserNear) super.getItem(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null view means the list has no row to recycle, so the layout is inflated and its
		// child views are looked up once and cached in the tag. Later binds only read the tag.
		if (view == null) {

			viewHolder = new ViewHolder();

			view = inflater.inflate(R.layout.reship_member_listitem, parent,
					false);

			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);

			viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);

			viewHolder.tv_desc = (TextView) view.findViewById(R.id.tv_desc);

			viewHolder.tv_notice = (TextView) view.findViewById(R.id.tv_notice);

			viewHolder.tv_distance = (TextView) view
					.findViewById(R.id.tv_distance);

			view.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) view.getTag();
		}
		final ModelUserNear modelShipMember = getItem(position);
		// The avatar key is turned into a full image URL. The user_icon drawable shows while
		// loading and on failure, and the image is cropped to a circle.
		String avatarUrl = OSSUtil
				.getBigHeadUrl(modelShipMember.getAvatar());
		Glide.with(context)
		.load(avatarUrl)
		.placeholder(R.drawable.user_icon)
		.crossFade()
		.error(R.drawable.user_icon)
		.transform(new GlideCircleTransform(context))
		.into(viewHolder.iv_icon);
		// An empty or null name falls back to a fixed text. Any other name goes through
		// Html.fromHtml, so tags in it render as styling instead of literal text.
		if (TextUtils.isEmpty(modelShipMember.getTruename())) {
			viewHolder.tv_name.setText("黑马");
		} else {
			viewHolder.tv_name.setText(Html.fromHtml(modelShipMember.getTruename()));
		}

		// The description is built only when a company is present. Company "Acme" with position
		// "CTO" shows "Acme | CTO", and "Acme" alone shows "Acme". An empty company clears the
		// text even if a position is set.
		if (!TextUtils.isEmpty(modelShipMember.getCorp())) {
			if (TextUtils.isEmpty(modelShipMember.getPosition())) {
				viewHolder.tv_desc.setText(Html.fromHtml(modelShipMember.getCorp()));
			} else {
				viewHolder.tv_desc.setText(Html.fromHtml(modelShipMember.getCorp() + " | "
						+ getItem(position).getPosition()));
			}
		} else {
			viewHolder.tv_desc.setText("");
		}
		// When a notice is shown, the description is held to 10 ems to leave room for it.
		// Otherwise it may use 16 ems. Both branches set the width because recycled rows keep the
		// old value.
		if (!TextUtils.isEmpty(modelShipMember.getNotice())) {
			viewHolder.tv_notice.setVisibility(View.VISIBLE);
			viewHolder.tv_notice.setText(modelShipMember.getNotice());
			viewHolder.tv_desc.setMaxEms(10);
		} else {
			viewHolder.tv_notice.setVisibility(View.GONE);
			viewHolder.tv_desc.setMaxEms(16);
		}
		viewHolder.tv_distance.setVisibility(View.VISIBLE);
		// An empty distance shows the created_at value in the same field instead.
		if (TextUtils.isEmpty(modelShipMember.getDistance())) {
			viewHolder.tv_distance.setText(modelShipMember.getCreated_at());
		} else {
			viewHolder.tv_distance.setText(modelShipMember.getDistance());
		}
		// A new listener is set on every bind so a recycled row opens the user now shown in it,
		// captured through the final local.
		viewHolder.iv_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ChatUIUitl.startUserDetail((Activity) context, modelShipMember.getUser_id());
			}
		});

		return view;
	}

	class ViewHolder {
		TextView tv_name;
		ImageView iv_icon;
		TextView tv_desc;
		TextView tv_notice;
		TextView tv_distance;
	}

	@Override
	public int getViewTypeCount() {

		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// A null item is treated as a normal row.
		ModelUserNear modelShipMember = getItem(position);
		if (modelShipMember != null) {
			if (!modelShipMember.isUser()) {
				return INDEX_TYPE;
			} else {
				return NORMAL_TYPE;
			}
		} else {
			return NORMAL_TYPE;
		}
	}

}
