/*
 * Renders classroom categories as list rows, each a clickable header with the category name above
 * a vertical list of that category's classes. getView reuses the header row through a ViewHolder,
 * wires the header tap, clears list_layout and calls handleListItem, which inflates and binds one
 * child view per class. Header taps and class taps both start a screen through DHRosterUIUtils and
 * then send a click report through CommonUtils, passing the category's 1-based position.
 */
package com.gallenia.dhroster.ui.adapter.active;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.bean.active.NewRosterClassBean;
import com.gallenia.dhroster.constant.ReportConstant;
import com.gallenia.dhroster.ui.activity.active.NewClassRoomListForActivity;
import com.gallenia.dhroster.ui.activity.active.VisitorsLessonDetailActivity;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.util.CommonUtils;

import java.util.List;

public class RosterClassAdapter extends BaseAdapter {

    private Context context;
    LayoutInflater inflater;
    private List<NewRosterClassBean.TypesBean> typesBeans;

    public RosterClassAdapter(Context context, List<NewRosterClassBean.TypesBean> typesBeans) {
        this.context = context;
        this.typesBeans = typesBeans;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the reference only; the caller must call notifyDataSetChanged to redraw.
     */
    public void setList(List<NewRosterClassBean.TypesBean> newData) {
        this.typesBeans = newData;
    }

    public List<NewRosterClassBean.TypesBean> getList() {
        return this.typesBeans;
    }

    @Override
    public int getCount() {
        return typesBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return typesBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates the header layout only when no recycled view is offered, and caches its
        // children in a ViewHolder kept in the view tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fragment_class_detail_item_header, parent, false);

            viewHolder.title_layout = (RelativeLayout) convertView
                    .findViewById(R.id.title_layout);
            viewHolder.title_tv = (TextView) convertView
                    .findViewById(R.id.title_tv);
            viewHolder.line1 = (View) convertView
                    .findViewById(R.id.line1);
            viewHolder.list_layout = (LinearLayout) convertView
                    .findViewById(R.id.list_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        NewRosterClassBean.TypesBean typesBean = typesBeans.get(position);
        if (typesBean != null) {

            // These values are copied into final locals so the anonymous listener reads the values
            // of this bind. A recycled row gets a new listener on each bind, which replaces the
            // old one.
            final String crt_id = typesBean.getCrt_id();
            final String crt_name = typesBean.getCrt_name();
            viewHolder.title_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("crt_id", crt_id);
                    bundle.putString("crt_name", crt_name);
                    // Opens the category's classroom list with crt_id and crt_name in the bundle.
                    // The cast requires the context to be an Activity.
                    DHRosterUIUtils.startActivity((Activity) context, NewClassRoomListForActivity.class,bundle);
                    // The report value is the position plus one, so the first category reports
                    // "1".
                    CommonUtils.reportAppInfo(ReportConstant.modules_class, ReportConstant.tag_classType, String.valueOf(position+1), ReportConstant.event_click, "");
                }
            });
            viewHolder.title_tv.setText(crt_name);
            // Child views from the row's previous bind are removed before handleListItem adds new
            // ones, because the row may be recycled from another category.
            viewHolder.list_layout.removeAllViews();
            handleListItem(viewHolder, typesBean.getList(),position);
        }
        return convertView;
    }

    class ViewHolder {
        RelativeLayout title_layout;
        TextView title_tv;
        View line1;
        LinearLayout list_layout;

    }

    /**
     * Does nothing for a null or empty list, leaving list_layout empty after the removal in
     * getView. Otherwise each ListBean gets a freshly inflated item view with title, tutor line,
     * description, enrolment count and a circular icon, plus a tap that opens the lesson detail
     * screen. pos is the category position and is used only for the report.
     */
    private void handleListItem(ViewHolder viewHolder, List<NewRosterClassBean.TypesBean.ListBean> listBeans, final int pos) {
        if (listBeans != null && listBeans.size() != 0) {
            for (int i = 0; i < listBeans.size(); i++) {
                View frame = inflater.inflate(R.layout.fragment_class_detail_item, null,false);
                final View line;
                final RelativeLayout item_layout;
                final ImageView iv_image;
                final LinearLayout layout;
                final TextView tv_lession_title,tv_info,tv_lesson_info,tv_num;

                line = frame.findViewById(R.id.line);
                item_layout = (RelativeLayout) frame
                        .findViewById(R.id.item_layout);
                iv_image = (ImageView) frame
                        .findViewById(R.id.iv_image);
                layout = (LinearLayout) frame
                        .findViewById(R.id.lession_info_layout);
                tv_lession_title = (TextView) frame
                        .findViewById(R.id.tv_lession_title);
                tv_info = (TextView) frame
                        .findViewById(R.id.tv_info);
                tv_lesson_info = (TextView) frame
                        .findViewById(R.id.tv_lesson_info);
                tv_num = (TextView) frame
                        .findViewById(R.id.tv_num);
                final NewRosterClassBean.TypesBean.ListBean listBean = listBeans.get(i);
                tv_lession_title.setText(listBean.getTitle());
                String tname = "";
                if (listBean.getTutor() != null) {
                    // The tutor line reads "truename | corp position" and stays empty when the
                    // class has no tutor.
                    tname = listBean.getTutor().getTruename() + " | " + listBean.getTutor().getCorp() + " " + listBean.getTutor().getPosition();
                }
                tv_info.setText(tname);
                tv_lesson_info.setText(listBean.getDesc());
                tv_num.setText(listBean.getEnroll_nums() + "");

                Glide.with(context).load(listBean.getIcon())
                        .crossFade()
                        .placeholder(R.drawable.user_icon)
                        .error(R.drawable.user_icon)
                        .transform(new GlideCircleTransform(context)).into(iv_image);
                item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The classroom id is converted to a string for the "room_id" key.
                        bundle.putString("room_id", String.valueOf(listBean.getClassroom_id()));
                        DHRosterUIUtils.startActivity((Activity) context,VisitorsLessonDetailActivity.class,bundle);
                        // Reports pos+1, the category's position, not the class index i, so every
                        // class in a category reports the same value. For example, any class in
                        // the third category reports "3".
                        CommonUtils.reportAppInfo(ReportConstant.modules_class, ReportConstant.tag_NewClassType, String.valueOf(pos+1), ReportConstant.event_click, "");
                    }
                });
                // The divider is hidden under the last class only; with three classes, the first
                // two show it.
                if (i == listBeans.size() - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
                viewHolder.list_layout.addView(frame);
            }

        }
    }
}
