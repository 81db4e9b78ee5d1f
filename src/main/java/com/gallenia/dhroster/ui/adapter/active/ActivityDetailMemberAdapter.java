/*
 * Lists the members of an activity as recycled rows. Each row has a circular avatar, a name, and a
 * description built from company and position. Names and descriptions are rendered through
 * Html.fromHtml, so any markup in them is interpreted. The notice and distance views in the row
 * layout are always hidden, and tapping an avatar opens that member's profile.
 */
package com.gallenia.dhroster.ui.adapter.active;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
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
import com.gallenia.dhroster.bean.active.ModelActiveMember;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;

public class ActivityDetailMemberAdapter extends RosterListAdapter {

    private Context context;

    public ActivityDetailMemberAdapter(RosterAbscractActivity context, ListData<BaseItem> articleList) {
        super(context, articleList);
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ModelActiveMember getItem(int position) {
        return (ModelActiveMember) super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.reship_member_listitem, parent, false);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            viewHolder.tv_notice = (TextView) convertView.findViewById(R.id.tv_notice);
            viewHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ModelActiveMember modelActiveMember = getItem(position);

        // The stored avatar value is expanded into a full image URL before loading.
        String avatarUrl = OSSUtil.getBigHeadUrl(modelActiveMember.getAvatar());

        Glide.with(context)
                .load(avatarUrl)
                .placeholder(R.drawable.user_icon)
                .crossFade()
                .error(R.drawable.user_icon)
                .transform(new GlideCircleTransform(context))
                .into(viewHolder.iv_icon);

        // An empty or null name shows the fixed fallback name "黑马".
        if (TextUtils.isEmpty(modelActiveMember.getTruename())) {
            viewHolder.tv_name.setText("黑马");// 设置默认用户名
        } else {
            viewHolder.tv_name.setText(Html.fromHtml(modelActiveMember.getTruename()));
        }

        // When corp is empty the description is cleared; the position alone is never shown.
        if (!TextUtils.isEmpty(modelActiveMember.getCorp())) {

            if (TextUtils.isEmpty(modelActiveMember.getPosition())) {
                viewHolder.tv_desc.setText(Html.fromHtml(modelActiveMember.getCorp()));
            } else {
                // When both fields are present they are joined with " | ", for example "Acme |
                // Engineer". getItem(position) returns the same member as modelActiveMember.
                viewHolder.tv_desc.setText(Html.fromHtml(modelActiveMember.getCorp() + " | " + getItem(position).getPosition()));
            }

        } else {
            viewHolder.tv_desc.setText("");
        }


        // This list never shows the notice or distance views, so they are hidden on every bind.
        // The description is limited to 16 ems.
        viewHolder.tv_notice.setVisibility(View.GONE);
        viewHolder.tv_desc.setMaxEms(16);
        viewHolder.tv_distance.setVisibility(View.GONE);


        viewHolder.iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity to start the profile screen for this member's
                // user id.
                ChatUIUitl.startUserDetail((Activity) context, modelActiveMember.getUser_id());
            }
        });

        return convertView;
    }


    class ViewHolder {
        TextView tv_name;
        ImageView iv_icon;
        TextView tv_desc;
        TextView tv_notice;
        TextView tv_distance;
    }

    @Override
    public int getMaxid() {
        return 0;
    }
}
