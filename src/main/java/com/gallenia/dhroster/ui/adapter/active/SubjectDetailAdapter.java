/*
 * Binds activity entries from the inherited list data into rows showing the organiser's name,
 * company line, avatar, banner, title, paid count, location and tag chips. getView reuses rows
 * through a ViewHolder kept in the view tag and rewrites every bound field on each call. Empty
 * values get a fallback or a hidden view, so recycled rows do not show stale data. Items come from
 * the base adapter and are cast to ModelActive in getItem.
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
import com.gallenia.dhroster.app.RosterApplication;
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

public class SubjectDetailAdapter extends RosterListAdapter {

    private Context context;

    public SubjectDetailAdapter(RosterAbscractActivity context,
                               ListData<BaseItem> articleList) {
        super(context, articleList);
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Narrows the base adapter's item to ModelActive; any other item type in the list fails here
     * with a ClassCastException.
     */
    @Override
    public ModelActive getItem(int position) {
        return (ModelActive) super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        List<Tag> tagList = new ArrayList<Tag>();
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.new_activity_for_activity_item, parent, false);
            viewHolder.username = (TextView) convertView
                    .findViewById(R.id.username);
            viewHolder.user_thumb = (ImageView) convertView
                    .findViewById(R.id.user_thumb);
            viewHolder.user_desc = (TextView) convertView
                    .findViewById(R.id.user_desc);
            viewHolder.people_number = (TextView) convertView
                    .findViewById(R.id.people_number);
            viewHolder.iv_end_or_ing = (ImageView) convertView
                    .findViewById(R.id.iv_end_or_ing);

            viewHolder.active_sumery_content = (TextView) convertView
                    .findViewById(R.id.active_sumery_content);
            viewHolder.activity_thumb = (ImageView) convertView
                    .findViewById(R.id.activity_thumb);
            viewHolder.active_address = (TextView) convertView
                    .findViewById(R.id.active_address);
            viewHolder.taglistview = (TagListView) convertView
                    .findViewById(R.id.taglistview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ModelActive modelActive = getItem(position);
        // An empty or null true name falls back to the app name string.
        if (TextUtils.isEmpty(modelActive.getTruename())) {
            viewHolder.username.setText(context.getString(R.string.app_name));
        } else {
            viewHolder.username.setText(modelActive.getTruename());
        }

        // The company line "corp | position" is shown only when corp is non-empty. Otherwise the
        // text is cleared, so a recycled row loses the previous entry's line.
        if (!TextUtils.isEmpty(modelActive.getCorp())) {
            viewHolder.user_desc.setText(modelActive.getCorp() + " | " + modelActive.getPosition());
        } else {
            viewHolder.user_desc.setText("");
        }
        viewHolder.active_sumery_content.setText(modelActive.getTitle());
        viewHolder.people_number.setText(modelActive.getPay_num());
        RosterApplication.getContext().displayImage(modelActive.getBanner(),
                viewHolder.activity_thumb);
        // The location row collapses with GONE when sport is empty.
        if (!TextUtils.isEmpty(modelActive.getSport())) {
            viewHolder.active_address.setVisibility(View.VISIBLE);
            viewHolder.active_address.setText(modelActive.getSport());
        } else {
            viewHolder.active_address.setVisibility(View.GONE);
        }
        // The avatar key goes through OSSUtil.getBigHeadUrl to build the URL that Glide loads. The
        // image is shown as a circle, with user_icon while loading or on failure.
        String avatarUrl = OSSUtil.getBigHeadUrl(modelActive.getAvatar());
        Glide.with(context).load(avatarUrl)
                .placeholder(R.drawable.user_icon)
                .crossFade()
                .error(R.drawable.user_icon)
                .transform(new GlideCircleTransform(context)).into(viewHolder.user_thumb);

        viewHolder.user_thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the organiser's user detail screen for this entry's user id. The cast
                // requires the context to be an Activity.
                ChatUIUitl.startUserDetail((Activity) context,modelActive.getUser_id());
            }
        });
        tagList.clear();
        // Each tag gets id 1000 plus its index, so three tags get 1000, 1001 and 1002. setTags
        // runs after each addition, so the last call shows the full list.
        for (int i = 0; i < modelActive.getActivity_tags().size(); i++) {
            Tag tag = new Tag();
            tag.setTitle(modelActive.getActivity_tags().get(i).toString());
            tag.setId(1000 + i);
            tagList.add(tag);
            viewHolder.taglistview.setTags(tagList, 10f,
                    R.color.white_60_alpha, R.drawable.tag_white);
        }
        // With no tags, an empty list is still passed to setTags, so a recycled row drops the tags
        // of the entry it showed before.
        if (tagList.isEmpty()) {
            viewHolder.taglistview.setTags(tagList, 10f,
                    R.color.white_60_alpha, R.drawable.tag_white);
        }
        return convertView;
    }

    @Override
    public int getMaxid() {
        return 0;
    }

    class ViewHolder {
        TextView username, user_desc, active_address;
        ImageView user_thumb;
        ImageView iv_end_or_ing;
        TextView people_number;
        TextView active_sumery_content;
        ImageView activity_thumb;
        TagListView taglistview;
    }
}
