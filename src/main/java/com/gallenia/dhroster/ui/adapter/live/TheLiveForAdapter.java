/*
 * Binds ModelTheLive rows from the list held by RosterListAdapter into the_live_listitem views: a
 * circular avatar, the user's name, "company|position", the live title, an optional level badge
 * and a status area. The status area shows either a text label or an animated icon, depending on
 * the live status string. Views are looked up once per inflated row and cached in a ViewHolder on
 * the row's tag, so a recycled row keeps its previous content until each field is set again here.
 * Tapping the avatar opens that user's detail screen through ChatUIUitl.
 */
package com.gallenia.dhroster.ui.adapter.live;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.base.RosterListAdapter;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.active.ModelTheLive;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;

public class TheLiveForAdapter extends RosterListAdapter {
	/**
	 * Kept apart from the base class for Glide, dp conversion and the Activity cast in the avatar
	 * click handler; with the fragment constructor it is whatever Context the caller passes.
	 */
	private Context context;
	public TheLiveForAdapter(RosterAbscractActivity context, ListData<BaseItem> articleList) {
		super(context, articleList);
		this.context  = context;
	}

	/**
	 * A fragment is not a Context, so the caller supplies one separately for image loading and
	 * navigation.
	 */
	public TheLiveForAdapter(RosterFragment fragment, ListData<BaseItem> articleList, Context context) {
		super(fragment, articleList);
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Narrows the base item to ModelTheLive; any other BaseItem in the list makes this cast throw
	 * ClassCastException.
	 */
	@Override
	public ModelTheLive getItem(int position) {
		return (ModelTheLive)super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.the_live_listitem, parent,false);
			viewHolder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
			viewHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			viewHolder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			viewHolder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
			viewHolder.status_tv = (TextView) convertView.findViewById(R.id.status_tv);
			viewHolder.user_role = (TextView) convertView.findViewById(R.id.user_role);
			viewHolder.status_iv = (ImageView)convertView.findViewById(R.id.status_iv);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Final so the anonymous click listener below can capture the item bound to this row.
		final ModelTheLive  modelTheLive = getItem(position);
		// The same user_icon drawable is shown while loading and on failure, and
		// GlideCircleTransform crops the loaded avatar to a circle.
		Glide.with(context)
				.load(OSSUtil.getBigHeadUrl(modelTheLive.getUser_icon())).placeholder(R.drawable.user_icon)
				.crossFade().error(R.drawable.user_icon).transform(new GlideCircleTransform(context)).into(viewHolder.icon_iv);
		viewHolder.title_tv.setText(modelTheLive.getUser_name());
		viewHolder.time_tv.setText(modelTheLive.getUser_company() + "|" + modelTheLive.getUser_position());
		viewHolder.content_tv.setText(modelTheLive.getLive_title());
		// The badge appears only when a level is present. Colours arrive as bare hex digits, so
		// "#" is prefixed before parsing; for example "FF6600" becomes "#FF6600". The else branch
		// hides the badge so a recycled row cannot show another user's level.
		if (!TextUtils.isEmpty(modelTheLive.getLevel())) {
			viewHolder.user_role.setVisibility(View.VISIBLE);
			viewHolder.user_role.setText(modelTheLive.getLevel());
			viewHolder.user_role.setTextColor(Color.parseColor("#" + modelTheLive.getFont_color()));
			// The badge outline is 1dp, converted to pixels for this screen, and uses the degree
			// colour.
			DHRosterUIUtils.changeShapeStroke(viewHolder.user_role, DHRosterUIUtils.dip2px(context, 1), "#" + modelTheLive.getDegree_color());
		}else {
			viewHolder.user_role.setVisibility(View.GONE);
		}

		//直播状态0为直播中，1为预告，2和3显示为回看
		if(modelTheLive.getLive_status().equals("1")){
			viewHolder.status_tv.setVisibility(View.VISIBLE);
			viewHolder.status_iv.setVisibility(View.GONE);
			viewHolder.status_tv.setText("直播预告");
		}else if(modelTheLive.getLive_status().equals("0")){
			viewHolder.status_tv.setVisibility(View.GONE);
			viewHolder.status_iv.setVisibility(View.VISIBLE);
			// The animated live icon is loaded as a GIF, with its source data kept in Glide's disk
			// cache.
			Glide.with(context).load(R.drawable.main_live_icon).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.status_iv);
		}else if(modelTheLive.getLive_status().equals("2")){
			viewHolder.status_tv.setVisibility(View.VISIBLE);
			viewHolder.status_iv.setVisibility(View.GONE);
			viewHolder.status_tv.setText("直播回看");
		}else if(modelTheLive.getLive_status().equals("3")){
			viewHolder.status_tv.setVisibility(View.VISIBLE);
			viewHolder.status_iv.setVisibility(View.GONE);
			viewHolder.status_tv.setText("直播回看");
		}
		// A new listener is set on every bind, replacing the recycled row's old one, so a tap
		// always uses the current item's user id. The context must be an Activity for the cast to
		// succeed.
		viewHolder.icon_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatUIUitl.startUserDetail((Activity)context,modelTheLive.getUser_id());
			}
		});
		return convertView;
	}

	@Override
	public int getMaxid() {
		return 0;
	}

	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		ImageView icon_iv,status_iv;
		TextView time_tv, status_tv, title_tv,user_role,content_tv;

	}
}
