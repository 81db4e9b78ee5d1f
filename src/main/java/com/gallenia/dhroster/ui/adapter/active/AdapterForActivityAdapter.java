/*
 * An Android list adapter that renders a mixed feed of activity entries, choosing one of several
 * row layouts from each item's numeric activity type. getItemViewType and getView parse the same
 * type string, so a recycled row comes back with the holder kind that matches its type. Each item
 * renders only the first object of its data list, cast to the model class for that type. Type 8
 * rows add a fill-level rating, a status-dependent action button and tag chips; the button opens
 * chat, a live room or the detail page, or calls the join endpoint. A successful join reloads the
 * owning fragment when the adapter was built from a fragment of the matching class.
 */
package com.gallenia.dhroster.ui.adapter.active;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.base.RosterListAdapter;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.active.ModelActive;
import com.gallenia.dhroster.bean.active.ModelBanner;
import com.gallenia.dhroster.bean.active.ModelForActivityInfo;
import com.gallenia.dhroster.bean.active.ModelSubject;
import com.gallenia.dhroster.bean.active.ModelUserBanner;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.im.activtiy.ChatNewActivity;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.qav.activity.EnterLiveRoomActivity;
import com.gallenia.dhroster.ui.activity.active.ActivityDetailForActivity;
import com.gallenia.dhroster.ui.activity.active.RosterWmzxForActivity;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.activity.chat.NoFriendDetailActivity;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DateUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.niceapp.lib.tagview.widget.Tag;
import com.niceapp.lib.tagview.widget.TagListView;
import com.niceapp.lib.tagview.widget.TagView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Items must be ModelForActivityInfo, and the context must be an Activity, because every click
 * handler casts it to one before starting a screen.
 */
public class AdapterForActivityAdapter extends RosterListAdapter {

    /**
     * Used for strings, drawables, Glide and navigation. In the activity constructor it is the
     * activity itself; in the fragment constructor it is passed in separately.
     */
    private Context context;

    /**
     * View-type codes returned by getItemViewType. They equal the parsed activity type for 0 to 3
     * and for 8, and 4 is the fallback for any other number.
     */
    final int TYPE_0 = 0;
    final int TYPE_1 = 1;
    final int TYPE_2 = 2;
    final int TYPE_3 = 3;
    final int TYPE_4 = 4;
    final int TYPE_8 = 8;

    /**
     * Set only when the adapter is built for a fragment of this class. When it is null, a
     * successful join skips the data reload.
     */
    RosterWmzxForActivity rosterWmzxForActivity;

    public AdapterForActivityAdapter(RosterAbscractActivity context, ListData<BaseItem> articleList) {
        super(context, articleList);

        this.context = context;
    }

    /**
     * Keeps a typed reference to the fragment only if it is a RosterWmzxForActivity, so
     * joinActivityGroup can call its initData after the server accepts a join.
     */
    public AdapterForActivityAdapter(RosterFragment fragment, ListData<BaseItem> articleList, Context context) {
        super(fragment, articleList);

        this.context = context;
        if (fragment instanceof RosterWmzxForActivity) {
            rosterWmzxForActivity = (RosterWmzxForActivity) fragment;
        }
    }

    @Override
    public int getCount() {
        // Counts the adapter's own item list. Each item becomes exactly one row, however many
        // objects its data list holds.
        return list.size();
    }

    @Override
    public ModelForActivityInfo getItem(int position) {
        // The cast means every item in the list must be a ModelForActivityInfo; any other item
        // throws ClassCastException when its row is bound.
        return (ModelForActivityInfo) super.getItem(position);
    }

    @Override
    public int getMaxid() {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 9;
    }

    @Override
    public int getItemViewType(int position) {
        // The activity type string is parsed on every call, and a non-numeric or null string
        // throws. Values 0, 1, 2, 3 and 8 map to themselves, and anything else, such as 5 or -1,
        // maps to TYPE_4. The switch therefore always overwrites this initial TYPE_1.
        int TYPE = TYPE_1;
        int type = Integer.parseInt(getItem(position).getActivityType());
        switch (type) {
            case 0:
                TYPE = TYPE_0;
                break;
            case 1:
                TYPE = TYPE_1;
                break;
            case 2:
                TYPE = TYPE_2;
                break;
            case 3:
                TYPE = TYPE_3;
                break;
            case 8:
                TYPE = TYPE_8;
                break;
            default:
                TYPE = TYPE_4;
                break;
        }
        return TYPE;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // At most one holder is filled: the one matching the type. The others stay null and are
        // not touched by the bind switch below.
        ViewHolder0 holder0 = null;
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        ViewHolder3 holder3 = null;
        ViewHolder4 holder4 = null;
        ViewHolder8 holder8 = null;

        ModelForActivityInfo modelForActivityInfo = getItem(position);
        // This local list is the item's own data and shadows the adapter's list. Only its first
        // element is rendered, so an empty data list throws IndexOutOfBoundsException at get(0).
        List list = modelForActivityInfo.getData();

        // Scratch list for tag chips, rebuilt on each bind of a type 1 or type 8 row.
        List<Tag> tags = new ArrayList<>();
        Object object = list.get(0);

        // Parsed from the same string as in getItemViewType, so the branch chosen here agrees with
        // the view type the framework used when it picked convertView.
        int type = Integer.parseInt(modelForActivityInfo.getActivityType());
        // A fresh row inflates the layout for its type, looks each widget up once and stores the
        // holder as the view's tag, so later binds skip findViewById.
        if (convertView == null) {
            switch (type) {
                case 0:
                    holder0 = new ViewHolder0();
                    // Inflating against the parent with attachToRoot false gives the row the
                    // parent's layout params without adding it; the list adds the row itself.
                    convertView = inflater.inflate(R.layout.listitem_usernear, parent, false);
                    holder0.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
                    holder0.ll_ads = (LinearLayout) convertView.findViewById(R.id.ll_ads);
                    convertView.setTag(holder0);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.new_activity_for_activity_item, parent, false);
                    holder1 = new ViewHolder1();
                    holder1.username = (TextView) convertView.findViewById(R.id.username);
                    holder1.user_thumb = (ImageView) convertView.findViewById(R.id.user_thumb);
                    holder1.user_desc = (TextView) convertView.findViewById(R.id.user_desc);
                    holder1.people_number = (TextView) convertView.findViewById(R.id.people_number);
                    holder1.iv_end_or_ing = (ImageView) convertView.findViewById(R.id.iv_end_or_ing);
                    holder1.active_sumery_content = (TextView) convertView.findViewById(R.id.active_sumery_content);
                    holder1.activity_thumb = (ImageView) convertView.findViewById(R.id.activity_thumb);
                    holder1.active_address = (TextView) convertView.findViewById(R.id.active_address);
                    holder1.taglistview = (TagListView) convertView.findViewById(R.id.taglistview);
                    convertView.setTag(holder1);
                    break;
                case 2:
                    holder2 = new ViewHolder2();
                    convertView = inflater.inflate(R.layout.listitem_userbanner, parent, false);
                    holder2.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
                    holder2.tv_userdesc = (TextView) convertView.findViewById(R.id.tv_userdesc);
                    holder2.img = (ImageView) convertView.findViewById(R.id.img);
                    holder2.user_img = (ImageView) convertView.findViewById(R.id.user_img);
                    holder2.tv_bannertitle = (TextView) convertView.findViewById(R.id.tv_bannertitle);
                    holder2.tv_banner_time = (TextView) convertView.findViewById(R.id.tv_banner_time);
                    holder2.tv_banner_address = (TextView) convertView.findViewById(R.id.tv_banner_address);
                    convertView.setTag(holder2);
                    break;
                case 3:
                    holder3 = new ViewHolder3();
                    convertView = inflater.inflate(R.layout.listitem_banner, parent, false);
                    holder3.img = (ImageView) convertView.findViewById(R.id.img);
                    holder3.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    convertView.setTag(holder3);
                    break;
                case 4:
                    convertView = inflater.inflate(R.layout.listitem_subject, parent, false);
                    holder4 = new ViewHolder4();
                    holder4.img = (ImageView) convertView.findViewById(R.id.img);
                    holder4.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    holder4.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    holder4.tv_banner_time = (TextView) convertView.findViewById(R.id.tv_banner_time);
                    holder4.tv_banner_address = (TextView) convertView.findViewById(R.id.tv_banner_address);
                    convertView.setTag(holder4);
                    break;
                case 8:
                    convertView = inflater.inflate(R.layout.wmzx_for_activity_item, parent, false);
                    holder8 = new ViewHolder8();
                    holder8.username = (TextView) convertView.findViewById(R.id.username);
                    holder8.user_thumb = (ImageView) convertView.findViewById(R.id.user_thumb);
                    holder8.user_desc = (TextView) convertView.findViewById(R.id.user_desc);
                    holder8.people_number = (TextView) convertView.findViewById(R.id.people_number);
                    holder8.iv_end_or_ing = (ImageView) convertView.findViewById(R.id.iv_end_or_ing);
                    holder8.active_sumery_content = (TextView) convertView.findViewById(R.id.active_sumery_content);
                    holder8.activity_thumb = (ImageView) convertView.findViewById(R.id.activity_thumb);
                    holder8.active_address = (TextView) convertView.findViewById(R.id.active_address);
                    holder8.taglistview = (TagListView) convertView.findViewById(R.id.taglistview);

                    // These lookups exist only in the type 8 layout: the rating bar, the join
                    // count, the not-started and liveness blocks, and the group-talk button with
                    // its container.
                    holder8.score_rating_bar = (RatingBar) convertView.findViewById(R.id.score_rating_bar);
                    holder8.active_join_number = (TextView) convertView.findViewById(R.id.active_join_num);
                    holder8.active_group_talk = (TextView) convertView.findViewById(R.id.active_group_talk);
                    holder8.active_no_start = (LinearLayout) convertView.findViewById(R.id.active_no_start);
                    holder8.liveness_layout = (RelativeLayout) convertView.findViewById(R.id.liveness_layout);
                    holder8.ll_active_group_talk = (LinearLayout) convertView.findViewById(R.id.ll_active_group_talk);

                    convertView.setTag(holder8);
                    break;
            }
        } else {
            // A recycled row already carries the holder created for its type. The cast relies on
            // the framework handing back a view of the same view type.
            switch (type) {
                case 0:
                    holder0 = (ViewHolder0) convertView.getTag();
                    break;
                case 1:
                    holder1 = (ViewHolder1) convertView.getTag();
                    break;
                case 2:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;
                case 3:
                    holder3 = (ViewHolder3) convertView.getTag();
                    break;
                case 4:
                    holder4 = (ViewHolder4) convertView.getTag();
                    break;
                case 8:
                    holder8 = (ViewHolder8) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            // Type 0 rows show the inflated layout as it is. Their holder's widgets are looked up,
            // but nothing is bound to them.
            case 0:
                break;
            case 1:
                final ModelActive modelActive = (ModelActive) object;
                // Falls back to the app name when the organiser's real name is empty or null.
                if (TextUtils.isEmpty(modelActive.getTruename())) {
                    holder1.username.setText(context.getString(R.string.app_name));
                } else {
                    holder1.username.setText(modelActive.getTruename());
                }
                // Corp and position are joined as "corp | position". The text is cleared when
                // corp is empty.
                if (!TextUtils.isEmpty(modelActive.getCorp())) {
                    holder1.user_desc.setText(modelActive.getCorp() + " | " + modelActive.getPosition());
                } else {
                    holder1.user_desc.setText("");
                }
                holder1.active_sumery_content.setText(modelActive.getTitle());

                // The banner is loaded through the application object's displayImage helper, while
                // the avatar below goes through Glide with a circle transform.
                RosterApplication.getContext()
                        .displayImage(modelActive.getBanner(), holder1.activity_thumb);

                // The address line is set to GONE when the sport text is empty, so the row
                // collapses instead of showing a blank line.
                if (!TextUtils.isEmpty(modelActive.getSport())) {
                    holder1.active_address.setVisibility(View.VISIBLE);
                    holder1.active_address.setText(modelActive.getSport());
                } else {
                    holder1.active_address.setVisibility(View.GONE);
                }
                // OSSUtil turns the avatar key into an image URL. The user icon shows while the
                // image loads and replaces it if the load fails.
                String avatarUrl = OSSUtil.getBigHeadUrl(modelActive.getAvatar());
                Glide.with(context)
                        .load(avatarUrl)
                        .placeholder(R.drawable.user_icon)
                        .crossFade()
                        .error(R.drawable.user_icon)
                        .transform(new GlideCircleTransform(context))
                        .into(holder1.user_thumb);
                // A new listener is set on each bind, replacing the one left from the row's
                // previous item, so a recycled row opens the profile of the user it now shows.
                holder1.user_thumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatUIUitl.startUserDetail((Activity) context, modelActive.getUser_id());
                    }
                });
                // Tag ids start at 1000 and follow list order; for example, three tags get 1000,
                // 1001 and 1002. Each title is the tag object's toString.
                tags.clear();
                for (int i = 0; i < modelActive.getActivity_tags().size(); i++) {
                    Tag tag = new Tag();
                    tag.setTitle(modelActive.getActivity_tags().get(i).toString());
                    tag.setId(i + 1000);
                    tags.add(tag);
                }
                holder1.taglistview.setTags(tags, 10, R.color.white_60_alpha, R.drawable.tag_white);

                // Tapping any tag opens the activity detail page with the activity_id extra. When
                // the id is empty, the tap does nothing.
                holder1.taglistview.setOnTagClickListener(new TagListView.OnTagClickListener() {
                    @Override
                    public void onTagClick(TagView view, Tag tag) {
                        if (!TextUtils.isEmpty(modelActive.getActivity_id())) {
                            Bundle bundle = new Bundle();
                            String activityId = modelActive.getActivity_id();
                            bundle.putString("activity_id", activityId);
                            DHRosterUIUtils.startActivity((Activity) context, ActivityDetailForActivity.class, bundle);
                        }
                    }
                });
                break;
            case 2:
                final ModelUserBanner modelUserBanner = (ModelUserBanner) object;
                RosterApplication.getContext()
                        .displayImage(modelUserBanner.getBannerUrl(), holder2.img);

                String avatarUrl2 = OSSUtil.getBigHeadUrl(modelUserBanner.getAvatar());
                // Unlike the other avatars, this load sets no placeholder, only the error
                // fallback.
                Glide.with(context)
                        .load(avatarUrl2)
                        .crossFade()
                        .error(R.drawable.user_icon)
                        .transform(new GlideCircleTransform(context))
                        .into(holder2.user_img);
                if (TextUtils.isEmpty(modelUserBanner.getUserName())) {
                    holder2.tv_username.setText(context.getString(R.string.app_name));
                } else {
                    holder2.tv_username.setText(modelUserBanner.getUserName());
                }
                if (!TextUtils.isEmpty(modelUserBanner.getCorp())) {
                    holder2.tv_userdesc.setText(modelUserBanner.getCorp() + " | " + modelUserBanner.getPosition());
                } else {
                    holder2.tv_userdesc.setText("");
                }
                holder2.tv_bannertitle.setText(modelUserBanner.getTitle());
                // The start time string is read as seconds and multiplied by 1000 before DateUtil
                // formats it; for example, "1500000000" becomes 1500000000000L. A non-numeric
                // value throws NumberFormatException.
                String time = DateUtil.getDateStr(Long.parseLong(modelUserBanner.getActivityStart()) * 1000);
                holder2.tv_banner_time.setText(time);
                holder2.tv_banner_address.setText(modelUserBanner.getArea());

                // Type 2 avatars open the non-friend detail screen by user id, passing the context
                // without a cast.
                holder2.user_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NoFriendDetailActivity.startFriendDetail(context, modelUserBanner.getUserId());
                    }
                });
                break;
            case 3:
                ModelBanner modelBanner = (ModelBanner) object;
                RosterApplication.getContext()
                        .displayImage(modelBanner.getBannerUrl(), holder3.img);
                holder3.tv_title.setText(modelBanner.getTitle());
                // The title text is filled in, but the view is then hidden, so type 3 rows show
                // only the banner image.
                holder3.tv_title.setVisibility(View.GONE);
                break;
            case 4:
                // Type 4 rows bind the image, title and description; the time and address views
                // found for this holder are left as they are.
                ModelSubject modelSubject = (ModelSubject) object;
                RosterApplication.getContext()
                        .displayImage(modelSubject.getBanner_img(), holder4.img);
                holder4.tv_title.setText(modelSubject.getBanner_title());
                holder4.tv_content.setText(modelSubject.getBanner_desc());
                break;
            case 8:
                final ModelActive modelWmzxActive = (ModelActive) object;
                if (TextUtils.isEmpty(modelWmzxActive.getTruename())) {
                    holder8.username.setText(context.getString(R.string.app_name));
                } else {
                    holder8.username.setText(modelWmzxActive.getTruename());
                }
                if (!TextUtils.isEmpty(modelWmzxActive.getCorp())) {
                    holder8.user_desc.setText(modelWmzxActive.getCorp() + " | " + modelWmzxActive.getPosition());
                } else {
                    holder8.user_desc.setText("");
                }
                holder8.active_sumery_content.setText(modelWmzxActive.getTitle());

                // The join count is the pay_num string inserted into the activity_joni_num format
                // resource.
                holder8.active_join_number.setText(String.format(context.getString(R.string.activity_joni_num), modelWmzxActive.getPay_num()));

                // Status "0" shows the not-started block and hides both the rating area and the
                // group-talk button. Any other status shows those views and picks the button's
                // icon and label.
                if (modelWmzxActive.getActivity_status().equals("0")) {
                    holder8.active_no_start.setVisibility(View.VISIBLE);
                    holder8.liveness_layout.setVisibility(View.GONE);
                    holder8.ll_active_group_talk.setVisibility(View.GONE);
                } else {
                    holder8.active_no_start.setVisibility(View.GONE);
                    holder8.liveness_layout.setVisibility(View.VISIBLE);
                    holder8.ll_active_group_talk.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(modelWmzxActive.getActivity_status())) {
                        String status = modelWmzxActive.getActivity_status();
                        String need_enroll = modelWmzxActive.getIs_need_enroll();
                        // The icon and label are chosen in this order. If the current user is the
                        // live host (live_uid equals AppConstant.UID), the button shows the play
                        // icon and a start-live label. Otherwise, when no enrollment is needed,
                        // status "10" gives the play icon and a live-now label, and any other
                        // status gives the group icon and an online-interaction label. In all
                        // remaining cases the button shows the enroll icon and an enroll label.
                        Drawable drawable = context.getResources().getDrawable(R.drawable.wmzx_group);
                        if (modelWmzxActive.getLive_uid() != null && modelWmzxActive.getLive_uid().equals(String.valueOf(AppConstant.UID))) {
                            drawable = context.getResources().getDrawable(R.drawable.index_play);
                            holder8.active_group_talk.setText("发起直播");
                        } else if (need_enroll.equals("0")) {//不需要报名可直接进入群组聊天
                            if (status.equals("10")) {
                                drawable = context.getResources().getDrawable(R.drawable.index_play);
                                holder8.active_group_talk.setText("直播中");
                            } else {
                                drawable = context.getResources().getDrawable(R.drawable.wmzx_group);
                                holder8.active_group_talk.setText("在线互动");
                            }
                        } else {
                            drawable = context.getResources().getDrawable(R.drawable.index_bm);
                            holder8.active_group_talk.setText("报名");

                        }
                        // setCompoundDrawables draws with the drawable's own bounds, so they are
                        // set to its minimum size first; without this the icon has empty bounds
                        // and does not appear.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder8.active_group_talk.setCompoundDrawables(drawable, null, null, null);
                    }
                }

                RosterApplication.getContext()
                        .displayImage(modelWmzxActive.getBanner(), holder8.activity_thumb);
                // In type 8 rows the address view shows the operation description.
                holder8.active_address.setText(modelWmzxActive.getOperation_describes());
                String avatarUrl3 = OSSUtil.getBigHeadUrl(modelWmzxActive.getAvatar());
                Glide.with(context)
                        .load(avatarUrl3)
                        .placeholder(R.drawable.user_icon)
                        .crossFade()
                        .error(R.drawable.user_icon)
                        .transform(new GlideCircleTransform(context))
                        .into(holder8.user_thumb);
                holder8.user_thumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatUIUitl.startUserDetail((Activity) context, modelWmzxActive.getUser_id());
                    }
                });
                // With no tags, a single default chip titled from tab_active_wmzx, with id 1000,
                // is shown. Otherwise there is one chip per tag, with ids from 1000 upward. All
                // chips use the brown style.
                tags.clear();
                if (modelWmzxActive.getActivity_tags().size() == 0) {
                    Tag tag = new Tag();
                    tag.setTitle(context.getString(R.string.tab_active_wmzx));
                    tag.setId(1000);
                    tags.add(tag);
                    holder8.taglistview.setTags(tags, 10, R.color.text_color_brown3, R.drawable.tag_brown);
                } else {
                    for (int i = 0; i < modelWmzxActive.getActivity_tags().size(); i++) {
                        Tag tag = new Tag();
                        tag.setTitle(modelWmzxActive.getActivity_tags().get(i).toString());
                        tag.setId(i + 1000);
                        tags.add(tag);
                        // setTags is called after each chip is added, with the growing list, so
                        // the last call shows every tag.
                        holder8.taglistview.setTags(tags, 10, R.color.text_color_brown3, R.drawable.tag_brown);
                    }
                }

                holder8.taglistview.setOnTagClickListener(new TagListView.OnTagClickListener() {
                    @Override
                    public void onTagClick(TagView view, Tag tag) {
                        if (!TextUtils.isEmpty(modelWmzxActive.getActivity_id())) {
                            Bundle bundle = new Bundle();
                            String activityId = modelWmzxActive.getActivity_id();
                            bundle.putString("activity_id", activityId);
                            DHRosterUIUtils.startActivity((Activity) context, ActivityDetailForActivity.class, bundle);
                        }
                    }
                });

                // Fill ratio of paid participants to the limit, computed in float; for example,
                // limit 50 and pay_num 23 give 0.46. Both strings must be integers or parseInt
                // throws. With a limit of 0, the float division gives Infinity when pay_num is
                // positive and NaN when it is 0.
                int limit = Integer.parseInt(modelWmzxActive.getLimit_num());
                int pay_num = Integer.parseInt(modelWmzxActive.getPay_num());
                final float value = pay_num / (float) limit;
                ViewTreeObserver vto = holder8.score_rating_bar.getViewTreeObserver();
                // The holder is copied to a final local so the anonymous listener can read it.
                final ViewHolder8 finalHolder = holder8;
                // The listener runs once, before the next draw of the row's view tree, and then
                // removes itself. Returning true lets the pending draw go ahead.
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        finalHolder.score_rating_bar.getViewTreeObserver().removeOnPreDrawListener(this);
                        // The ratio is bucketed into 0 to 6 stars in steps of 0.2. For example,
                        // 0.46 falls in (0.4, 0.6] and gives 3, exactly 0.8 gives 4, and anything
                        // from 1 up, Infinity included, gives 6. A ratio of 0, or NaN, matches no
                        // branch and stays 0.
                        int score_value = 0;
                        if (value > 0 && value <= 0.2) {
                            score_value = 1;
                        } else if (value > 0.2 && value <= 0.4) {
                            score_value = 2;
                        } else if (value > 0.4 && value <= 0.6) {
                            score_value = 3;
                        } else if (value > 0.6 && value <= 0.8) {
                            score_value = 4;
                        } else if (value > 0.8 && value < 1) {
                            score_value = 5;
                        } else if (value >= 1) {
                            score_value = 6;
                        }

                        // The bar is set to six stars with whole-star steps on each pre-draw, so
                        // the rating shows an integer count of filled stars.
                        finalHolder.score_rating_bar.setNumStars(6);
                        finalHolder.score_rating_bar.setRating(score_value);
                        finalHolder.score_rating_bar.setStepSize(1.0f);
                        return true;
                    }
                });


                // The tap re-reads the model and follows the same branches as the label. When the
                // current user is the live host, it opens the detail page. A free-entry activity
                // with status "10" enters the live room, and other free-entry statuses open group
                // chat. An activity that needs enrollment shows a wait dialog and calls the join
                // endpoint.
                holder8.ll_active_group_talk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (modelWmzxActive.getLive_uid() != null && modelWmzxActive.getLive_uid().equals(String.valueOf(AppConstant.UID))) {
                            if (!TextUtils.isEmpty(modelWmzxActive.getActivity_id())) {
                                Bundle bundle = new Bundle();
                                String activityId = modelWmzxActive.getActivity_id();
                                bundle.putString("activity_id", activityId);
                                DHRosterUIUtils.startActivity((Activity) context,
                                        ActivityDetailForActivity.class, bundle);
                            }
                        } else {
                            if (modelWmzxActive.getIs_need_enroll().equals("0")) {//不需要报名可直接进入群组聊天
                                if (modelWmzxActive.getActivity_status().equals("10")) {//进入直播间
                                    startEnterLiveRoom(context, modelWmzxActive);
                                } else {//进入群聊
                                    ChatNewActivity.startGroupChatActivity((Activity) context, modelWmzxActive.getGroup_id(), modelWmzxActive.getTitle());
                                }
                            } else {
                                // The dialog opened here is closed in both the success and the
                                // failure callback of joinActivityGroup.
                                ProgressUtil.showProgressDialog(context, context.getString(R.string.please_wait));
                                joinActivityGroup(modelWmzxActive);
                            }
                        }
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * Holder for type 8 rows: the type 1 widgets plus the rating bar, the join count, the status
     * blocks and the group-talk button.
     */
    public class ViewHolder8 {
        TextView username;
        ImageView user_thumb;
        TextView user_desc;
        TextView people_number;
        ImageView iv_end_or_ing;
        TextView active_sumery_content;
        ImageView activity_thumb;
        TextView active_address;
        TagListView taglistview;
        RatingBar score_rating_bar;
        TextView active_join_number;
        TextView active_group_talk;
        LinearLayout active_no_start;
        RelativeLayout liveness_layout;
        LinearLayout ll_active_group_talk;
    }

    /**
     * Holder for type 4 rows. The time and address views are looked up, but getView never sets
     * them.
     */
    public class ViewHolder4 {
        ImageView img;
        TextView tv_title;
        TextView tv_content;
        TextView tv_banner_time;
        TextView tv_banner_address;
    }

    public class ViewHolder3 {
        ImageView img;
        TextView tv_title;
    }

    /**
     * Holder for type 2 user-banner rows: the banner, the author's avatar and name, and the
     * activity's title, start time and area.
     */
    public class ViewHolder2 {
        TextView tv_username;
        TextView tv_userdesc;
        ImageView img;
        ImageView user_img;
        TextView tv_bannertitle;
        TextView tv_banner_time;
        TextView tv_banner_address;
    }

    /**
     * Holder for type 1 rows. people_number and iv_end_or_ing are looked up but not bound.
     */
    public class ViewHolder1 {
        TextView username;
        ImageView user_thumb;
        TextView user_desc;
        TextView people_number;
        ImageView iv_end_or_ing;
        TextView active_sumery_content;
        ImageView activity_thumb;
        TextView active_address;
        TagListView taglistview;
    }

    /**
     * Holder for type 0 rows. Its views are looked up but never bound.
     */
    public class ViewHolder0 {
        LinearLayout ll_ads;
        TextView tv_more;
    }

    /**
     * Builds the live room extras from the item's live info: the group id, the room number parsed
     * to an int, and the host id as selfIdentifier. The room type is passed both as the raw string
     * and as a video flag that is false only for "0". A non-numeric room id throws before any
     * screen opens.
     */
    private void startEnterLiveRoom(Context context, ModelActive modelWmzxActive) {
        Bundle bundle = new Bundle();
        bundle.putString("groupid", modelWmzxActive.getGroup_id());
        bundle.putInt("roomnum", Integer.parseInt(modelWmzxActive.getModelLiveInfo().getRoomId()));
        bundle.putString("selfIdentifier", modelWmzxActive.getModelLiveInfo().getLive_uid());
        if (modelWmzxActive.getModelLiveInfo().getRoom_type().equals("0")) {
            bundle.putBoolean("video_live", false);
        } else {
            bundle.putBoolean("video_live", true);
        }
        bundle.putString("room_type", modelWmzxActive.getModelLiveInfo().getRoom_type());
        DHRosterUIUtils.startActivity((Activity) context, EnterLiveRoomActivity.class, bundle);
    }

    private void joinActivityGroup(final ModelActive modelWmzxActive) {
        // Posts a join request for the activity's id. Both callbacks dismiss the progress dialog
        // shown by the click handler.
        UserApi.joinActivityGroup(modelWmzxActive.getActivity_id(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ProgressUtil.dismissProgressDialog();
                // The body is decoded with the platform default charset and parsed as JSON, and
                // only the code field is read.
                String result = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    if (jsonObject.has("code")) {
                        String code = jsonObject.getString("code");
                        // Code "0" means the join was accepted: the owning fragment reloads its
                        // data if it is known, a success toast shows and group chat opens. Code
                        // 1102 asks the user to enroll and opens the detail page when the id is
                        // present. Codes 1103 to 1105 only show toasts. Any other code, or a
                        // missing code, shows nothing.
                        if (code.equals("0")) {
                            if (rosterWmzxForActivity != null) {
                                rosterWmzxForActivity.initData();
                            }
                            ToastUtil.showCustomToast((Activity) context, "报名成功啦~", 3, 1);
                            ChatNewActivity.startGroupChatActivity((Activity) context, modelWmzxActive.getGroup_id(), modelWmzxActive.getTitle());
                        } else if (code.equals("1102")) {
                            ToastUtil.showCustomToast((Activity) context, "进入详情页报名后即可参与在线互动", 3, 1);

                            if (!TextUtils.isEmpty(modelWmzxActive.getActivity_id())) {
                                Bundle bundle = new Bundle();
                                String activityId = modelWmzxActive.getActivity_id();
                                bundle.putString("activity_id", activityId);
                                DHRosterUIUtils.startActivity((Activity) context, ActivityDetailForActivity.class, bundle);
                            }
                        } else if (code.equals("1103")) {
                            ToastUtil.showCustomToast((Activity) context, "完善个人信息资料后即可参与在线互动", 3, 1);
                        } else if (code.equals("1104")) {
                            ToastUtil.showCustomToast((Activity) context, "活动未开始", 3, 1);
                        } else if (code.equals("1105")) {
                            ToastUtil.showCustomToast((Activity) context, "活动已结束", 3, 1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogFactory.createLog().v("===joinActivityGroup==onSuccess==" + result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a network or HTTP failure only the dialog is closed, and the user gets no
                // message.
                ProgressUtil.dismissProgressDialog();
            }
        });
    }

}
