/*
 * Shows recharge records as rows of update time, amount and status. The adapter reads the list
 * passed in, and getList exposes that list so more pages can be appended before a refresh.
 */
package com.gallenia.dhroster.ui.adapter.myself;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.bean.myself.RechargeRecordBean;

import java.util.List;

/**
 * 充值记录
 */
public class PayRecordAdapter extends BaseAdapter {
	private List<RechargeRecordBean> list;
	private LayoutInflater inflater;

	/**
	 * Hands out the backing list itself, so edits to it become visible after notifyDataSetChanged.
	 */
	public List<RechargeRecordBean> getList() {
		return list;
	}

	public PayRecordAdapter(Context context, List<RechargeRecordBean> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		// A new row is inflated and its three text views are cached in the tag; recycled rows
		// reuse them.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pay_record_listitem, parent, false);
			holder = new ViewHolder();
			holder.tv_pay_time = (TextView) convertView.findViewById(R.id.tv_pay_time);
			holder.tv_pay_value = (TextView) convertView.findViewById(R.id.tv_pay_value);
			holder.tv_pay_state = (TextView) convertView.findViewById(R.id.tv_pay_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RechargeRecordBean record = list.get(position);
		if (record != null) {
			// The time shown is the record's updated_at, not its creation time.
			holder.tv_pay_time.setText(record.getUpdated_at());
			holder.tv_pay_state.setText(record.getStatus());
			holder.tv_pay_value.setText(record.getPrice());
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_pay_state, tv_pay_time, tv_pay_value;
	}
}
