/*
 * Builds and at once shows a full-screen popup anchored to the bottom of parent, with a header
 * line and one button per label, each wired to the listener at the same index. Tapping the content
 * outside the buttons dismisses it. clickListeners must have at least as many entries as
 * btnTextArr.
 */
package com.gallenia.dhroster.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallenia.dhroster.R;

public class HeaderPopupWindows extends PopupWindow{

    public HeaderPopupWindows(Context mContext, View parent, String headerText, String[] btnTextArr,
                              android.view.View.OnClickListener[] clickListeners) {
        super(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.live_popupwindows, null);
        LinearLayout popupLayout = (LinearLayout) view.findViewById(R.id.popup_layout);

        TextView header_tv = (TextView) view.findViewById(R.id.header_tv);
        header_tv.setTextColor(mContext.getResources().getColor(R.color.text_color_gray1));
        header_tv.setText(headerText);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable is set so that touches outside the content can close the window.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setContentView(view);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        view.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        for (int i = 0; i < btnTextArr.length; i++) {
            View layout = inflater.inflate(R.layout.popup_window_item, null);
            Button button = (Button) layout.findViewById(R.id.popup_window_item);
            button.setText(btnTextArr[i]);
            // The last label gets the same gray color as the header, and the others get the brown
            // one.
            if(i == btnTextArr.length - 1) {
                button.setTextColor(mContext.getResources().getColor(R.color.text_color_gray1));
            }else {
                button.setTextColor(mContext.getResources().getColor(R.color.text_color_brown3));
            }
            button.setOnClickListener(clickListeners[i]);
            popupLayout.addView(layout);
        }
        // Focusable and outside touch were changed after showAtLocation, and update() applies them
        // to the window that is already showing.
        update();
    }

}
