/*
 * Binds a list of class entries to list rows, one entry per row. getView inflates a row once,
 * keeps its child views in a ViewHolder stored as the row's tag, and on each later call refills
 * those views from the entry at that position: title, tutor line, description, enrolment count and
 * a round icon. Tapping a row opens the lesson detail screen for that entry's classroom and sends
 * a click report. The divider is hidden on the final row. The list given to the constructor or to
 * setList is read directly, so changes to it appear after the adapter is told to refresh.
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
import com.gallenia.dhroster.bean.active.NewRosterClassBean.TypesBean.ListBean;
import com.gallenia.dhroster.constant.ReportConstant;
import com.gallenia.dhroster.ui.activity.active.VisitorsLessonDetailActivity;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.util.CommonUtils;

import java.util.List;

public class AdapterForClassAdapter1 extends BaseAdapter {


    /**
     * Holds the child views found at first inflation, so a recycled row skips repeated
     * findViewById lookups.
     */
    class ViewHolder {
        ImageView iv_image;
        RelativeLayout item_layout;
        LinearLayout lession_info_layout;
        TextView tv_lession_title;
        TextView tv_info;
        TextView tv_lesson_info;
        TextView tv_num;
        View line;

    }

    private Context context;
    private List<ListBean> listBeans;
    LayoutInflater inflater;


    public AdapterForClassAdapter1(Context context, List<ListBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the reference; rows are not redrawn until notifyDataSetChanged is called on this
     * adapter.
     */
    public void setList(List<ListBean> listBeans) {
        this.listBeans = listBeans;
    }
    public List<ListBean> getList() {
        return listBeans;
    }

    @Override
    public int getCount() {
        return listBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return listBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position,  View convertView, ViewGroup parent) {
        AdapterForClassAdapter1.ViewHolder viewHolder;
        // A null convertView means no row is free for reuse, so a new one is inflated and its
        // holder attached as the tag; otherwise the holder set here earlier is read back from the
        // tag.
        if (convertView == null) {
            viewHolder = new AdapterForClassAdapter1.ViewHolder();

            convertView = inflater.inflate(R.layout.fragment_class_detail_item, parent, false);
            viewHolder.line = convertView.findViewById(R.id.line);

            viewHolder.item_layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.lession_info_layout = (LinearLayout) convertView.findViewById(R.id.lession_info_layout);
            viewHolder.tv_lession_title = (TextView) convertView.findViewById(R.id.tv_lession_title);
            viewHolder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
            viewHolder.tv_lesson_info = (TextView) convertView.findViewById(R.id.tv_lesson_info);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AdapterForClassAdapter1.ViewHolder) convertView.getTag();
        }

        final NewRosterClassBean.TypesBean.ListBean listBean = listBeans.get(position);

        if (listBean != null) {
            viewHolder.tv_lession_title.setText(listBean.getTitle());
            // Built as name, " | ", company, a space, then position; with no tutor it stays empty,
            // which also clears text left behind by a recycled row.
            String info = "";

            if (listBean.getTutor() != null) {
                info = info + listBean.getTutor().getTruename() + " | " + listBean.getTutor().getCorp() + " " + listBean.getTutor().getPosition();
            }
            viewHolder.tv_info.setText(info);
            viewHolder.tv_lesson_info.setText(listBean.getDesc());
            // Appending an empty string turns the count into text; if the value were passed as an
            // int, setText(int) would look it up as a resource id instead.
            viewHolder.tv_num.setText(listBean.getEnroll_nums() + "");


            Glide.with(context)
                    .load(listBean.getIcon())
                    .crossFade()
                    .placeholder(R.drawable.user_icon)
                    .error(R.drawable.user_icon)
                    .transform(new GlideCircleTransform(context))
                    .into(viewHolder.iv_image);

            // The listener is set on every bind so a recycled row acts on the entry now at this
            // position. The context must be an Activity for the cast to succeed, and the report
            // carries a 1-based rank, e.g. the third row sends "3".
            viewHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("room_id", String.valueOf(listBean.getClassroom_id()));
                    DHRosterUIUtils.startActivity((Activity) context, VisitorsLessonDetailActivity.class, bundle);

                    CommonUtils.reportAppInfo(ReportConstant.modules_class, ReportConstant.tag_NewClassType,
                            String.valueOf(position+1), ReportConstant.event_click, "");
                }
            });



            // With 5 entries only index 4 hides its divider; visibility is set in both branches
            // because a recycled row may arrive in either state.
            if (position == listBeans.size() - 1) {
                viewHolder.line.setVisibility(View.GONE);
            } else {
                viewHolder.line.setVisibility(View.VISIBLE);
            }
        }


        return convertView;
    }


}
