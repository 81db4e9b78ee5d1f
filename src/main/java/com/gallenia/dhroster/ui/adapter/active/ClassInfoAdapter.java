/*
 * Binds a list of classroom info entries, each a title plus content, to list rows. getView
 * inflates a row or reuses one, keeps its two text views in a ViewHolder, then fills them from the
 * entry at that position. The type chosen at construction (BLACK by default, or WHITE) sets the
 * text colors and the title's top margin. That styling is applied only when a row is first
 * inflated, not when a row is reused.
 */
package com.gallenia.dhroster.ui.adapter.active;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.bean.active.ModelClassRoomDtails;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;

import java.util.List;

public class ClassInfoAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;
    private List<ModelClassRoomDtails.ClassroomBean.Class_info_bean> list;

    public static final int BLACK = 0;
    public static final int WHITE = 1;
    /**
     * Stays BLACK when the two-argument constructor is used; any value other than WHITE keeps the
     * layout's own text colors.
     */
    private int type = BLACK;

    public ClassInfoAdapter(Context context, List<ModelClassRoomDtails.ClassroomBean.Class_info_bean> list){
        this.list = list;
        this.context = context;
        inflater=LayoutInflater.from(context);
    }

    public ClassInfoAdapter(Context context, List<ModelClassRoomDtails.ClassroomBean.Class_info_bean> list, int type){
        this.type = type;
        this.list = list;
        this.context = context;
        inflater=LayoutInflater.from(context);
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
        ViewHolder viewHolder;
        // Returns null instead of a row when the backing list is empty.
        if (getCount() == 0) return null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.classroom_classinfo_listitem, parent,false);
            viewHolder = new ViewHolder();
            viewHolder.class_info_title = (TextView) convertView.findViewById(R.id.class_info_title);
            viewHolder.class_info_content = (TextView) convertView.findViewById(R.id.class_info_content);

            // Colors and margins are set only in this creation branch, so a recycled row keeps the
            // styling it got for the position it was created at.
            if (type == WHITE) {
                viewHolder.class_info_title.setTextColor(context.getResources().getColor(R.color.text_color_brown1));
                viewHolder.class_info_content.setTextColor(context.getResources().getColor(R.color.text_color_gray1));
            }

            // In BLACK mode the row created for position 0 gets no top margin on its title; every
            // other case gets 20dp, converted to pixels for the screen density by dip2px.
            if (type == BLACK && position  == 0) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)viewHolder.class_info_title.getLayoutParams();
                lp.setMargins(0, 0, 0, 0);
            } else {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)viewHolder.class_info_title.getLayoutParams();
                lp.setMargins(0, DHRosterUIUtils.dip2px(context,20), 0, 0);
            }


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        ModelClassRoomDtails.ClassroomBean.Class_info_bean entity = list.get(position);
        viewHolder.class_info_title.setText(entity.getTitle());
        // The content goes through DHRosterUIUtils.handlerHtmlContent into a SpannableString, and
        // LinkMovementMethod below lets clickable spans in that text respond to taps.
        SpannableString spStr = DHRosterUIUtils.handlerHtmlContent(context, entity.getContent());
        viewHolder.class_info_content.setText(spStr);
        viewHolder.class_info_content.setMovementMethod(LinkMovementMethod.getInstance());
        return convertView;
    }
    private class ViewHolder {
        private TextView class_info_title,class_info_content;
    }
}
