/*
 * A TextView that opens a modal ListPopupWindow anchored to itself when tapped. Picking a row puts
 * that string into the text, closes the popup and then passes the click to the single outside
 * listener. Call attachDataSource before the first tap, because it supplies both the adapter and
 * the item list used to set the text.
 */
package com.gallenia.dhroster.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉选择框：显示当前选项，点击弹出选项列表，选中后更新文字并通知监听
 */
public class NiceSpinner extends TextView {

	private final ListPopupWindow popup;
	/**
	 * The same list backs the adapter and the text lookup, so popup positions index straight into
	 * it.
	 */
	private List<String> items;
	private AdapterView.OnItemClickListener onItemClickListener;

	public NiceSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		popup = new ListPopupWindow(context);
		popup.setAnchorView(this);
		popup.setModal(true);
		popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The text is set before the outside listener runs, so the listener sees the new
				// text.
				setText(items.get(position));
				popup.dismiss();
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(parent, view, position, id);
				}
			}
		});
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.show();
			}
		});
	}

	/** 设置选项，默认选中第一项；textColor 是列表里选项文字的颜色 */
	public void attachDataSource(List<String> dataset, final int textColor) {
		items = dataset;
		popup.setAdapter(new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_list_item_1, dataset) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setTextColor(textColor);
				return view;
			}
		});
		// Shows the first item, so an empty list throws here.
		setText(dataset.get(0));
	}

	public void addOnItemClickListener(AdapterView.OnItemClickListener listener) {
		// Replaces any earlier listener rather than adding another one.
		onItemClickListener = listener;
	}
}
