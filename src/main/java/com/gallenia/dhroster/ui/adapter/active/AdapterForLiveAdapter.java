/*
 * Shows live-stream entries two to a row, each row pairing the entries at position*2 and
 * position*2+1. getCount halves the entry count rounding up, and getView fills the left and right
 * cards of one row from that pair, hiding a card whose entry does not exist. Each card shows a
 * cover image, a status label, the host's round avatar, name, title, viewer count and classroom
 * name. It also has three tap targets: the card enters the live room by studio id, the classroom
 * name opens lesson detail, and the avatar opens the host's user detail. Rows are reused through
 * the ViewHolder0 tag, so every bind resets visibility, text and listeners.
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

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.base.RosterListAdapter;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.active.ModelLiveInfo;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.ui.activity.active.VisitorsLessonDetailActivity;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.LiveUtils;

public class AdapterForLiveAdapter extends RosterListAdapter {

    final int TYPE_0 = 0;

    /**
     * Holds the views of both cards, suffix 1 for the left card and 2 for the right, looked up
     * once when a row is inflated.
     */
    public class ViewHolder0 {
        RelativeLayout live_cover_rl1;
        RelativeLayout live_rl1;
        ImageView live_cover_img1;
        TextView live_title1;
        ImageView user_icon1;
        TextView user_name1;
        TextView live_status1;
        TextView live_num1;
        TextView classroom_name1;
        ImageView live_icon1;
        RelativeLayout live_cover_rl2;
        RelativeLayout live_rl2;
        ImageView live_cover_img2;
        TextView live_title2;
        ImageView user_icon2;
        TextView user_name2;
        TextView live_status2;
        TextView live_num2;
        TextView classroom_name2;
        ImageView live_icon2;

    }

    private Context context;

    /**
     * The activity passed here also serves as the context for strings, image loading and the
     * Activity casts in the click handlers.
     */
    public AdapterForLiveAdapter(RosterAbscractActivity context,
                                 ListData<BaseItem> articleList) {
        super(context, articleList);
        this.context = context;
    }

    /**
     * This separate context must be an Activity, because the click handlers cast it to one before
     * starting screens.
     */
    public AdapterForLiveAdapter(RosterFragment fragment,
                                         ListData<BaseItem> articleList,Context context) {
        super(fragment, articleList);
        this.context = context;
    }

    /**
     * For example, 5 entries give (5+1)/2 = 3 rows, 4 entries give 2, and an empty list gives 0.
     */
    @Override
    public int getCount() {
        // One row for every two entries; an odd last entry gets a row of its own.
        return (list.size() + 1) / 2;
    }

    /**
     * Takes an entry index, not a row position, since getView passes position*2 and position*2+1.
     * The cast assumes every entry in the list is a ModelLiveInfo.
     */
    @Override
    public ModelLiveInfo getItem(int position) {
        return (ModelLiveInfo) super.getItem(position);
    }

    @Override
    public View getView(int position,  View convertView, ViewGroup parent) {
        ViewHolder0 holder0;
        // Inflation and view lookups happen only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.activity_dhroster_live_item, parent, false);

            holder0 = new ViewHolder0();
            holder0.live_cover_rl1 = (RelativeLayout) convertView.findViewById(R.id.live_cover_rl1);
            holder0.live_rl1 = (RelativeLayout) convertView.findViewById(R.id.live_rl1);
            holder0.live_cover_img1 = (ImageView) convertView.findViewById(R.id.live_cover_img1);
            holder0.live_icon1 = (ImageView) convertView.findViewById(R.id.live_icon1);
            holder0.live_status1 = (TextView) convertView.findViewById(R.id.live_status1);
            holder0. user_icon1= (ImageView) convertView.findViewById(R.id.user_icon1);
            holder0.user_name1 = (TextView) convertView.findViewById(R.id.user_name1);
            holder0.live_title1 = (TextView) convertView.findViewById(R.id.live_title1);
            holder0.live_num1 = (TextView) convertView.findViewById(R.id.live_num1);
            holder0.classroom_name1 = (TextView) convertView.findViewById(R.id.classroom_name1);
            holder0.live_cover_rl2 = (RelativeLayout) convertView.findViewById(R.id.live_cover_rl2);
            holder0.live_rl2 = (RelativeLayout) convertView.findViewById(R.id.live_rl2);
            holder0.live_cover_img2 = (ImageView) convertView.findViewById(R.id.live_cover_img2);
            holder0.live_icon2 = (ImageView) convertView.findViewById(R.id.live_icon2);
            holder0.live_status2 = (TextView) convertView.findViewById(R.id.live_status2);
            holder0.user_icon2 = (ImageView) convertView.findViewById(R.id.user_icon2);
            holder0.user_name2 = (TextView) convertView.findViewById(R.id.user_name2);
            holder0.live_title2 = (TextView) convertView.findViewById(R.id.live_title2);
            holder0.live_num2 = (TextView) convertView.findViewById(R.id.live_num2);
            holder0.classroom_name2 = (TextView) convertView.findViewById(R.id.classroom_name2);
            // 设置convertView 的Tag
            convertView.setTag(holder0);
        } else {
            holder0 = (ViewHolder0) convertView.getTag();
        }
        // Each row shows two items: position*2 and position*2+1
        final ModelLiveInfo modelLiveInfo1, modelLiveInfo2;
        // Take row 2 with 5 entries: index2 is 4, which exists, and index1 is 5, equal to the
        // size, so the right card gets null. These bounds checks keep getItem from reading past
        // the end of the list.
        int index2 = position * 2;
        int index1 = index2 + 1;
        modelLiveInfo1 = index2 < list.size() ? getItem(index2) : null;
        modelLiveInfo2 = index1 < list.size() ? getItem(index1) : null;

        if (modelLiveInfo1 != null) {
            // Set back to visible because a recycled row may have had this card hidden.
            holder0.live_rl1.setVisibility(View.VISIBLE);
            RosterApplication.getContext().displayImage(
                    modelLiveInfo1.getLive_cover_img(), holder0.live_cover_img1,
                    1001);

            // Status codes map to fixed labels: "1" and "0" each have their own label, while "2"
            // and "3" share one.
            if(modelLiveInfo1.getLive_status().equals("1")){
                holder0.live_status1.setText("直播预告");
            }else if(modelLiveInfo1.getLive_status().equals("0")){
                holder0.live_status1.setText("直播中");
            }else if(modelLiveInfo1.getLive_status().equals("2")){
                holder0.live_status1.setText("直播回看");
            }else if(modelLiveInfo1.getLive_status().equals("3")){
                holder0.live_status1.setText("直播回看");
            }

            // The avatar URL is derived from the stored icon by OSSUtil before Glide loads it. The
            // placeholder and error images both fall back to the default user icon, and the circle
            // transform crops the result round.
            String avatarUrl = OSSUtil.getBigHeadUrl(modelLiveInfo1.getUser_icon());
            Glide.with(context)
                    .load(avatarUrl)
                    .placeholder(R.drawable.user_icon)
                    .crossFade()
                    .error(R.drawable.user_icon)
                    .transform(new GlideCircleTransform(context))
                    .into(holder0.user_icon1);
            holder0.user_name1.setText(modelLiveInfo1.getUser_name());
            holder0.live_title1.setText(modelLiveInfo1.getLive_title());

            // An empty count or "0" shows as blank text. Any other value fills the placeholder of
            // the live_num format string, e.g. "12".
            if (TextUtils.isEmpty(modelLiveInfo1.getLive_num()) || modelLiveInfo1.getLive_num().equals("0") ){
                holder0.live_num1.setText("");
            }else {
                holder0.live_num1.setText(String.format(context.getString(R.string.live_num), modelLiveInfo1.getLive_num()));
            }
            holder0.classroom_name1.setText(String.format(context.getString(R.string.class_name), modelLiveInfo1.getClassroom()));

            // Listeners are attached on every bind so a reused row acts on the entry it shows now;
            // each one captures the final local entry for this card.
            holder0.live_rl1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveUtils.startEnterLiveRoom(context, modelLiveInfo1.getStudio_id());
                }
            });

            holder0.classroom_name1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modelLiveInfo1.getIs_enroll();

                    Bundle bundle = new Bundle();
                    // The classroom id goes into the bundle under "room_id", the same key the
                    // class list adapter uses when opening this screen.
                    bundle.putString("room_id", modelLiveInfo1.getClassroom_id());
                    DHRosterUIUtils.startActivity((Activity) context, VisitorsLessonDetailActivity.class, bundle);
                }
            });
            holder0.user_icon1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatUIUitl.startUserDetail((Activity) context, modelLiveInfo1.getLive_uid());
                }
            });




        } else {
            // Hidden with GONE when the left entry is absent, so no stale content from a recycled
            // row remains on screen.
            holder0.live_rl1.setVisibility(View.GONE);
        }
        // The right card repeats the left card's binding with the entry at index1, including its
        // own status mapping and three tap targets.
        if (modelLiveInfo2 != null) {
            holder0.live_rl2.setVisibility(View.VISIBLE);
            RosterApplication.getContext().displayImage(
                    modelLiveInfo2.getLive_cover_img(), holder0.live_cover_img2,
                    1001);

            if(modelLiveInfo2.getLive_status().equals("1")){
                holder0.live_status2.setText("直播预告");
            }else if(modelLiveInfo2.getLive_status().equals("0")){
                holder0.live_status2.setText("直播中");
            }else if(modelLiveInfo2.getLive_status().equals("2")){
                holder0.live_status2.setText("直播回看");
            }else if(modelLiveInfo2.getLive_status().equals("3")){
                holder0.live_status2.setText("直播回看");
            }

            String avatarUrl = OSSUtil.getBigHeadUrl(modelLiveInfo2.getUser_icon());
            Glide.with(context)
                    .load(avatarUrl)
                    .placeholder(R.drawable.user_icon)
                    .crossFade()
                    .error(R.drawable.user_icon)
                    .transform(new GlideCircleTransform(context))
                    .into(holder0.user_icon2);
            holder0.user_name2.setText(modelLiveInfo2.getUser_name());
            holder0.live_title2.setText(modelLiveInfo2.getLive_title());
            if (TextUtils.isEmpty(modelLiveInfo2.getLive_num()) || modelLiveInfo2.getLive_num().equals("0") ){
                holder0.live_num2.setText("");
            }else {
                holder0.live_num2.setText(String.format(context.getString(R.string.live_num), modelLiveInfo2.getLive_num()));
            }
            holder0.classroom_name2.setText(String.format(context.getString(R.string.class_name), modelLiveInfo2.getClassroom()));

            holder0.live_rl2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveUtils.startEnterLiveRoom(context, modelLiveInfo2.getStudio_id());
                }
            });
            holder0.classroom_name2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modelLiveInfo2.getIs_enroll();
                    Bundle bundle = new Bundle();
                    bundle.putString("room_id", modelLiveInfo2.getClassroom_id());
                    DHRosterUIUtils.startActivity((Activity) context, VisitorsLessonDetailActivity.class, bundle);
                }
            });
            holder0.user_icon2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatUIUitl.startUserDetail((Activity) context, modelLiveInfo2.getLive_uid());
                }
            });

        } else {
            // In the last row of an odd-length list, index1 equals the size, so the empty right
            // card is made INVISIBLE. It still takes up its space in the row, unlike GONE, which
            // removes it from layout.
            if (index1 == list.size()) {
                holder0.live_rl2.setVisibility(View.INVISIBLE);
            } else {
                holder0.live_rl2.setVisibility(View.GONE);
            }

        }

        return convertView;
    }

    @Override
    public int getMaxid() {
        return 0;
    }
}
