/*
 * Shows one row per GetMoneyBean, with the update time, status and amount copied as text from the
 * bean. The list is held by reference and can be swapped through setList, which does not redraw;
 * the caller must call notifyDataSetChanged afterwards. Rows are recycled through a ViewHolder
 * kept on the view's tag.
 */
package com.gallenia.dhroster.ui.adapter.myself;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.bean.myself.GetMoneyBean;

import java.util.List;

/**
 * 提现记录
 */
public class GetRecordAdapter extends BaseAdapter {
	private Context context;
	private List<GetMoneyBean> list;
	private LayoutInflater inflater;

	public List<GetMoneyBean> getList() {
		return list;
	}

	/**
	 * Replaces the list reference only, so the caller must call notifyDataSetChanged to redraw.
	 */
	public void setList(List<GetMoneyBean> list) {
		this.list = list;
	}

	public GetRecordAdapter(Context context, List<GetMoneyBean> list) {
		this.list = list;
		this.context = context;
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
		// An empty list yields no rows, so this branch returns null without inflating anything.
		if (getCount() == 0) {
			return null;
		}
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.get_money_record_listitem, parent,
					false);
			holder = new ViewHolder();
			holder.tv_pay_time = (TextView) convertView.findViewById(R.id.tv_pay_time);
			holder.tv_pay_value = (TextView) convertView.findViewById(R.id.tv_pay_value);
			holder.tv_pay_state = (TextView) convertView.findViewById(R.id.tv_pay_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GetMoneyBean money  = list.get(position);
		// A null entry leaves the recycled row's previous text in place.
		if (money != null) {
			holder.tv_pay_time.setText(money.getUpdated_at());
			holder.tv_pay_state.setText(money.getStatus());
			holder.tv_pay_value.setText(money.getPrice());

		}
		
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_pay_state, tv_pay_time, tv_pay_value;
	}
}
