/*
 * Lists provinces by name and marks the chosen ones with an indicator view, driven by each
 * ProvinceModel's public isSelected flag. Selection is not tracked here: the caller changes the
 * flags on the models and redraws. Rows are recycled through a ViewHolder on the view's tag.
 */
package com.gallenia.dhroster.ui.adapter.myself;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.bean.myself.ProvinceModel;

import java.util.List;

/**
 * 省份地址Adapter
 */
public class ProvinceAdapter extends BaseAdapter {
	private Context context;
	private List<ProvinceModel> provinceList;
	private LayoutInflater inflater;

	public ProvinceAdapter(Context context, List<ProvinceModel> provinceList) {
		this.context = context;
		this.provinceList = provinceList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return provinceList.size();
	}

	@Override
	public Object getItem(int position) {
		return provinceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// An empty list yields no rows, so this branch returns null without inflating anything.
		if (getCount() == 0) {
			return null;
		}
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.province_listitem, parent,
					false);
			holder = new ViewHolder();
			holder.province_name = (TextView) convertView
					.findViewById(R.id.province_name);
			holder.province_view = (View) convertView
					.findViewById(R.id.province_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProvinceModel entity = provinceList.get(position);
		// A null entry leaves the recycled row's previous name and marker in place.
		if (entity != null) {
			// INVISIBLE rather than GONE keeps the marker's space, so names line up whether or not
			// a province is selected.
			if(entity.isSelected){
				holder.province_view.setVisibility(View.VISIBLE);
			}else{
				holder.province_view.setVisibility(View.INVISIBLE);
			}
			holder.province_name.setText(entity.getName());
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView province_name;
		private View province_view;
	}
}
