/*
 * Lists cities by name and marks the selected ones. The adapter reads the backing list on every
 * call, so a swapped or edited list shows only after a refresh.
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
import com.gallenia.dhroster.bean.myself.CityModel;

import java.util.List;

/**
 * 城市地址Adapter
 */
public class CityAdapter extends BaseAdapter {
	/**
	 * Each CityModel carries its own isSelected flag. This adapter only reads it.
	 */
	private List<CityModel> cityList;
	private LayoutInflater inflater;

	public CityAdapter(Context context, List<CityModel> cityList) {
		this.cityList = cityList;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the backing list. The caller must call notifyDataSetChanged afterwards.
	 */
	public void setCity(List<CityModel> cityList) {
		this.cityList = cityList;
	}

	@Override
	public int getCount() {
		// Reads the size on every call, so the list must not be null while the adapter is
		// attached.
		return cityList.size();
	}

	@Override
	public Object getItem(int position) {
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row reuses the ViewHolder stored in its tag instead of looking its views up
		// again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.city_listitem, parent, false);
			holder = new ViewHolder();
			holder.city_name = (TextView) convertView.findViewById(R.id.city_name);
			holder.city_view = convertView.findViewById(R.id.city_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CityModel entity = cityList.get(position);
		// The marker uses INVISIBLE rather than GONE, so it keeps its space and the names stay
		// aligned whether or not a city is selected.
		if (entity != null) {
			// 选中的城市显示标记
			holder.city_view.setVisibility(entity.isSelected ? View.VISIBLE : View.INVISIBLE);
			holder.city_name.setText(entity.getName());
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView city_name;
		private View city_view;
	}
}
