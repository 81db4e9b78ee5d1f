/*
 * Builds a full-screen popup and shows it at the bottom of the given parent as soon as it is
 * constructed, with one button per label and one click listener per index from two parallel
 * arrays. Tapping the inflated root view outside the buttons dismisses it.
 */
package com.gallenia.dhroster.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.gallenia.dhroster.R;

public class PopupWindows extends PopupWindow {
	
	public PopupWindows(Context mContext, View parent, String[] btnTextArr,OnClickListener[] btnOnClickListenerArr) {
		super(mContext);

		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.item_popupwindows, null);
		LinearLayout ll_popup = (LinearLayout)view.findViewById(R.id.popup_layout);
		
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		
		this.setBackgroundDrawable(new BitmapDrawable());  //如果要点击不在popWindow之内的地方（像dialog那样）
		this.setOutsideTouchable(true);		
		
		this.setContentView(view);
		
		// 显示PopupWindow
		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		// Focus is set after showing, so the update() call at the end is what applies it to the
		// visible window.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 点击按钮以外的区域时关闭窗口
				if(isShowing()){
					dismiss();
				}
			}
		});
		
		// The listener array needs at least as many entries as the label array, because index i is
		// read from both. An empty label array leaves the popup with no buttons.
		for(int i = 0;i< btnTextArr.length;i++){
			View button_layout = inflater.inflate(R.layout.popup_window_item, null);
			Button btn = (Button)button_layout.findViewById(R.id.popup_window_item);
			btn.setText(btnTextArr[i]);
			if(i == btnTextArr.length - 1){  //设置最后一个按钮的颜色不同
				btn.setTextColor(mContext.getResources().getColor(R.color.c_gray1));
			}else{
				btn.setTextColor(mContext.getResources().getColor(R.color.c_red1));
			}
			btn.setOnClickListener(btnOnClickListenerArr[i]);
			ll_popup.addView(button_layout);
		}

		this.update();
		
	}
}
