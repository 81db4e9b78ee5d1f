/*
 * Lists recommended items one per row, each with a title, an optional thumbnail and a classroom
 * label. getView reuses rows through a ViewHolder tag. For each item it either shows the thumbnail
 * with the label in its inflated position, or hides the thumbnail and re-adds the label under the
 * title. Tapping the label opens the lesson detail screen for the item's classroom and sends a
 * click report with the item's 1-based rank.
 */
package com.gallenia.dhroster.ui.adapter.active;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.base.RosterListAdapter;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.active.ModelMainDiggInfo;
import com.gallenia.dhroster.constant.ReportConstant;
import com.gallenia.dhroster.ui.activity.active.VisitorsLessonDetailActivity;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.util.CommonUtils;

public class AdapterForMainDiggAdapter extends RosterListAdapter {


    /**
     * Besides the views, keeps the classroom label's layout params from inflation, so a row that
     * moved the label can put it back.
     */
    public class ViewHolder {
        TextView tv_title;
        TextView tv_classroom;
        ImageView iv_icon;
        RelativeLayout digg_rl;
        View line;
        ViewGroup.LayoutParams classroomParams;
    }
    private Context context;

    public AdapterForMainDiggAdapter(RosterAbscractActivity context,
                                     ListData<BaseItem> articleList) {
        super(context, articleList);
        this.context = context;
    }

    public AdapterForMainDiggAdapter(RosterFragment fragment,
                                     ListData<BaseItem> articleList, Context context) {
        super(fragment, articleList);
        this.context = context;
    }



    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ModelMainDiggInfo getItem(int position) {
        return (ModelMainDiggInfo) super.getItem(position);
    }

    @Override
    public View getView(final int position,  View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.main_digg_list_item, parent, false);
            viewHolder.line = convertView.findViewById(R.id.line);

            viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_classroom = (TextView) convertView.findViewById(R.id.tv_classroom);
            viewHolder.digg_rl = (RelativeLayout) convertView.findViewById(R.id.digg_rl);
            // Captured once, before any bind changes the label's placement; the thumbnail branch
            // below restores this same object.
            viewHolder.classroomParams = viewHolder.tv_classroom.getLayoutParams();
            // 设置convertView 的Tag
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The divider shows on every row except the first, and both branches are needed because a
        // recycled row may arrive in either state.
        if (position == 0) {
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }

        // The cast inside getItem assumes the list holds only ModelMainDiggInfo entries.
        final ModelMainDiggInfo item =   getItem(position);


        if (TextUtils.isEmpty(item.getThumb())) {
            // No thumbnail: hide the icon and place the classroom label below the title
            viewHolder.iv_icon.setVisibility(View.GONE);
            // setPadding takes pixels, so the 8 gives a fixed top gap between title and label
            // whatever the screen density.
            viewHolder.tv_classroom.setPadding(0,8,0,0);
            // The label is removed and re-added with fresh params, placed below the title and
            // aligned to its left edge; RelativeLayout applies these rules from the params passed
            // to addView.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, viewHolder.tv_title.getId());
            params.addRule(RelativeLayout.ALIGN_LEFT, viewHolder.tv_title.getId());
            viewHolder.digg_rl.removeView(viewHolder.tv_classroom);
            viewHolder.digg_rl.addView(viewHolder.tv_classroom, params);
        } else {
            // Restoring the saved params undoes the move when a recycled row that had no thumbnail
            // now shows one.
            viewHolder.iv_icon.setVisibility(View.VISIBLE);
            viewHolder.tv_classroom.setPadding(0,0,0,0);
            viewHolder.tv_classroom.setLayoutParams(viewHolder.classroomParams);
            RosterApplication.getContext().displayImage(
                    item.getThumb(), viewHolder.iv_icon,
                    1001);
        }

        viewHolder.tv_title.setText(item.getTitle());
        // The label text is the item's tag placed into the class_name format string.
        viewHolder.tv_classroom.setText(String.format(context.getString(R.string.class_name),item.getTag()));

        // The context must be an Activity for the cast to work. The report sends a 1-based rank,
        // so the first row sends "1".
        viewHolder.tv_classroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.getIs_enroll();
                Bundle bundle = new Bundle();
                bundle.putString("room_id", item.getClassroom_id());
                DHRosterUIUtils.startActivity((Activity) context, VisitorsLessonDetailActivity.class, bundle);


                CommonUtils.reportAppInfo(ReportConstant.modules_homepage, ReportConstant.tag_homepageTodayCommend,
                        position + 1 + "", ReportConstant.event_click, "");
            }
        });


        return convertView;
    }

    @Override
    public int getMaxid() {
        return 0;
    }
}
