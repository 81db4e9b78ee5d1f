/*
 * Shows ModelShipBanner items as rows with a thumbnail image and a title. It can be built from a
 * fragment or an activity, and the fragment path also sets the inherited isHideFootToast flag.
 * Replacing the data through setList refreshes the list right away, and getCount treats a missing
 * list as empty.
 */
package com.gallenia.dhroster.ui.adapter.reship;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.base.RosterListAdapter;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.active.ModelShipBanner;

public class RelationShipsAdapter extends RosterListAdapter {

	public RelationShipsAdapter(Fragment fragment, ListData<BaseItem> list) {
		super(fragment,list);
		// Set only for the fragment constructor. The activity constructor leaves the inherited
		// value as is.
		isHideFootToast = true;
	}

	public RelationShipsAdapter(RosterAbscractActivity context, ListData<BaseItem> list) {
		super(context,list);
	}

	@Override
	public int getMaxid() {
		return 0;
	}

	@Override
	public void setList(ListData<BaseItem> list) {
		// The change is announced after the base class stores the new data, so the list redraws
		// with the new items.
		super.setList(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives 0 rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public ModelShipBanner getItem(int position) {
		return (ModelShipBanner) super.getItem(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The layout is inflated and its views are cached in the tag only when no recycled row is
		// passed in.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.relation_ships_item, parent,
					false);
			viewHolder.reship_title = (TextView) convertView
					.findViewById(R.id.reship_title);

			viewHolder.reship_thumb = (ImageView) convertView
					.findViewById(R.id.reship_thumb);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ModelShipBanner  modelShipBanner = getItem(position);
		// The banner image is loaded into the thumbnail through the application's displayImage
		// helper.
		RosterApplication.getContext().displayImage(modelShipBanner.getBanner_img(),	 viewHolder.reship_thumb);
		viewHolder.reship_title.setText(getItem(position).getBanner_title());

		return convertView;
	}

	class ViewHolder {
		ImageView reship_thumb;
		TextView reship_title;
		TextView reship_desc;
	}
}
