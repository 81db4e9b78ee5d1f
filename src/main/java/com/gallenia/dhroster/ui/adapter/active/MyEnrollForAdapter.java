/*
 * Fills the rows of an activity list with the poster's avatar, name, company and position, the
 * activity title, its status with the pay count, and its tags. getView inflates the row once and
 * keeps its child views in a ViewHolder on the view's tag, then binds the ModelActive at that
 * position on every call. Tapping the avatar opens the poster's user detail screen.
 */
package com.gallenia.dhroster.ui.adapter.active;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.base.RosterListAdapter;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.active.ModelActive;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.niceapp.lib.tagview.widget.Tag;
import com.niceapp.lib.tagview.widget.TagListView;

import java.util.ArrayList;
import java.util.List;

/**
*  我参与的活动
*/
public class MyEnrollForAdapter extends RosterListAdapter {
    /**
     * The activity from the constructor, used for Glide, color resources and starting the user
     * detail screen.
     */
    private Context context;
    public MyEnrollForAdapter(RosterAbscractActivity context, ListData<BaseItem> articleList) {
        super(context, articleList);
        this.context = context;
    }

    @Override
    public int getMaxid() {
        return 0;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ModelActive getItem(int position) {
        // The backing list must contain only ModelActive items, or this cast throws
        // ClassCastException.
        return (ModelActive) super.getItem(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new tag list is built on each bind and passed to the tag view at the end.
        List<Tag> tagList = new ArrayList<Tag>();
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.my_homepage_for_activity_item, parent, false);
            viewHolder.user_thumb = (ImageView) convertView.findViewById(R.id.user_thumb);
            viewHolder.user_desc = (TextView) convertView.findViewById(R.id.user_desc);
            viewHolder.people_number = (TextView) convertView.findViewById(R.id.people_number);
            viewHolder.active_sumery_content = (TextView) convertView.findViewById(R.id.active_sumery_content);
            viewHolder.active_address = (TextView) convertView.findViewById(R.id.active_address);
            viewHolder.taglistview = (TagListView) convertView.findViewById(R.id.taglistview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ModelActive modelActive = getItem(position);
        // OSSUtil.getBigHeadUrl turns the avatar field into the URL to load. The image is cropped
        // to a circle, with user_icon as both placeholder and error image.
        String avataUrl = OSSUtil.getBigHeadUrl(modelActive.getAvatar());
        Glide.with(context).load(avataUrl).placeholder(R.drawable.user_icon).crossFade().error(R.drawable.user_icon).
                transform(new GlideCircleTransform(context)).into(viewHolder.user_thumb);
        // An empty or null real name falls back to a fixed platform label.
        if (TextUtils.isEmpty(modelActive.getTruename())) {
            viewHolder.active_sumery_content.setText("示例平台");
        }else{
            viewHolder.active_sumery_content.setText(modelActive.getTruename());
        }
        // When corp is empty the text is set to "" rather than left alone, so a recycled row does
        // not keep the previous item's company.
        if (!TextUtils.isEmpty(modelActive.getCorp())) {
            viewHolder.user_desc.setText(modelActive.getCorp() + " | " + modelActive.getPosition());
        }else{
            viewHolder.user_desc.setText("");
        }
        viewHolder.active_address.setText(modelActive.getTitle());

        // Only status "1" gets the running label in the warning color. Every other value,
        // including unknown ones, shows the ended label in gray. Both labels append the pay count
        // after " | ".
        if (modelActive.getActivity_status().equals("1")) {
            viewHolder.people_number.setText("火热进行" + " | " + modelActive.getPay_num());
            viewHolder.people_number.setTextColor(context.getResources().getColor(R.color.text_color_warning));
        }else{
            viewHolder.people_number.setText("已结束" + " | " + modelActive.getPay_num());
            viewHolder.people_number.setTextColor(context.getResources().getColor(R.color.text_color_gray1));
        }

        viewHolder.user_thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatUIUitl.startUserDetail((Activity) context, modelActive.getUser_id());
            }
        });
        // Each activity tag becomes a Tag titled with its toString and numbered from 1000, so the
        // third tag gets id 1002.
        tagList.clear();
        for (int i = 0; i < modelActive.getActivity_tags().size(); i++) {
            Tag tag = new Tag();
            tag.setTitle(modelActive.getActivity_tags().get(i).toString());
            tag.setId(i + 1000);
            tagList.add(tag);
        }
        // The whole list is passed in one call, styled with the brown text color resource and the
        // tag_brown background.
        viewHolder.taglistview.setTags(tagList,10, R.color.text_color_brown3, R.drawable.tag_brown);
        return convertView;
    }

    class ViewHolder {
        ImageView user_thumb;
        TextView active_address;
        TextView active_sumery_content;
        TextView user_desc;
        TextView people_number;
        TagListView taglistview;
    }
}
