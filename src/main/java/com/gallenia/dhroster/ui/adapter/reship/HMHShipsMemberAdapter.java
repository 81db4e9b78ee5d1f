/*
 * Shows event members as one list mixing index header rows and member rows. getItemViewType splits
 * them on isUser(), and getView inflates a different layout and holder for each kind. Because
 * getViewTypeCount reports two types, the list only passes back a recycled row of the same type,
 * so the tag cast matches the holder class. Member rows show an avatar, a name, a company line and
 * a separator that is hidden before a header or at the end. Tapping the avatar opens the member's
 * detail screen.
 */
package com.gallenia.dhroster.ui.adapter.reship;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.base.RosterListAdapter;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.reship.ModelShipMember;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;

/***
 * 
 * 活动成员列表
 * 
 */
public class HMHShipsMemberAdapter extends RosterListAdapter {
	/**
	 * Type ids passed to the list. They must stay below TYPE_COUNT, here 0 and 1.
	 */
	private final int TYPE_COUNT = 2;
	private final int INDEX_TYPE = 0;
	private final int NORMAL_TYPE = 1;

	/**
	 * Used by Glide and by the avatar click listener, which casts it to Activity.
	 */
	private Context context;

	public HMHShipsMemberAdapter(RosterAbscractActivity context,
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
	public ModelShipMember getItem(int position) {
		return (ModelShipMember) super.getItem(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		ViewHolderForIndex viewHolderForIndex = null;
		if (view == null) {

			// Both holders are created, but only the one matching the row type is filled and
			// stored in the tag.
			viewHolder = new ViewHolder();
			viewHolderForIndex = new ViewHolderForIndex();
			if (getItemViewType(position) == INDEX_TYPE) {
				view = inflater.inflate(R.layout.listitem_address_index,
						parent, false);
				viewHolderForIndex.index_view = (TextView) view
						.findViewById(R.id.index_tv);
				view.setTag(viewHolderForIndex);

			} else {

				view = inflater.inflate(R.layout.reship_member_listitem,
						parent, false);

				viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);

				viewHolder.iv_icon = (ImageView) view
						.findViewById(R.id.iv_icon);

				viewHolder.tv_desc = (TextView) view.findViewById(R.id.tv_desc);

				viewHolder.line = view.findViewById(R.id.line);

				viewHolder.ll_active_member = (RelativeLayout) view
						.findViewById(R.id.ll_active_member);

				view.setTag(viewHolder);
			}
		} else {

			// The recycled view is of the same type as this position, so its tag is the matching
			// holder class.
			if (getItemViewType(position) == INDEX_TYPE) {
				viewHolderForIndex = (ViewHolderForIndex) view.getTag();
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
		}
		final ModelShipMember modelShipMember = getItem(position);
		if (getItemViewType(position) == INDEX_TYPE) {
			// Header rows reuse the member's truename field as the header text.
			viewHolderForIndex.index_view.setText(modelShipMember.getTruename());
		} else {
			// Visibility is reset to visible first because a recycled row may have hidden it.
			viewHolder.line.setVisibility(View.VISIBLE);
			// The separator is hidden on the last row and on a row followed by a header. The
			// short-circuit keeps position + 1 from being read past the end. For header A, user1,
			// user2, header B, user3, only user1 keeps its line.
			if (position == list.size() - 1
					|| getItemViewType(position + 1) == INDEX_TYPE) {
				viewHolder.line.setVisibility(View.GONE);
			}
			String avatarUrl = OSSUtil
					.getBigHeadUrl(modelShipMember.getAvatar());
			Glide.with(context)
			.load(avatarUrl)
			.placeholder(R.drawable.user_icon)
			.crossFade()
			.error(R.drawable.user_icon)
			.transform(new GlideCircleTransform(context))
			.into(viewHolder.iv_icon);
			// A missing name shows a fixed fallback text.
			if (TextUtils.isEmpty(modelShipMember.getTruename())) {
				viewHolder.tv_name.setText("黑马");
			} else {
				viewHolder.tv_name.setText(modelShipMember.getTruename());
			}

			// With a company, the text is company and position joined by " | ". A null position
			// would appear as "null". Without a company, the text is cleared so recycled rows
			// don't keep old values.
			if (!TextUtils.isEmpty(modelShipMember.getCorp())) {
				viewHolder.tv_desc.setText(modelShipMember.getCorp() + " | "
						+ getItem(position).getPosition());
			} else {
				viewHolder.tv_desc.setText("");
			}
			// A fresh listener on each bind makes the avatar open the member now shown, not the
			// one first bound to the row.
			viewHolder.iv_icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					ChatUIUitl.startUserDetail((Activity) context, modelShipMember.getUser_id());
				}
			});
		}
		return view;
	}

	class ViewHolder {
		TextView tv_name;
		ImageView iv_icon;
		TextView tv_desc;
		RelativeLayout ll_active_member;
		View line;
	}

	class ViewHolderForIndex {
		TextView index_view;
	}

	@Override
	public int getViewTypeCount() {

		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// Items with isUser() false are headers. Null items count as normal rows.
		ModelShipMember modelShipMember = getItem(position);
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
