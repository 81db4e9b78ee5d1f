/*
 * Shows a mixed list of search results, where each SearchCommonBean carries a search type (0
 * contacts, 1 live session, 2 lesson) and an item object. getItemViewType maps the search type to
 * one of three view types, and dynamicCreateView inflates the matching layout. getView either
 * builds a type-specific holder and stores it in the row's tag, or reads it back from a recycled
 * row, then hands the item to handleContacts, handleLive or handleLession to fill the row. The
 * constructor keeps the caller's list by reference and getList returns that same list, so a caller
 * that edits it must call refresh afterwards. All images load through Glide bound to the activity.
 */
package com.gallenia.dhroster.ui.adapter.search;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.bean.search.ContactsBean;
import com.gallenia.dhroster.bean.search.LessionBean;
import com.gallenia.dhroster.bean.search.LiveBean;
import com.gallenia.dhroster.bean.search.SearchCommonBean;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.ui.activity.active.VisitorsLessonDetailActivity;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.GlideRoundTransform;
import com.gallenia.dhroster.util.DateUtil;

import java.util.ArrayList;

/**
 * 搜索结果适配器
 */
public class SearchAdapter extends BaseAdapter {
    /**
     * Must equal the number of distinct values getItemViewType can return (0, 1 and 2), because
     * the list view requires every view type to lie in the range from zero up to this count.
     */
    private final int ITEMCOUNT = 3;
    private LayoutInflater inflater;
    private Activity activity;
    private ArrayList<SearchCommonBean> list;

    /**
     * The list is kept as given rather than copied, so later changes the caller makes to it appear
     * once refresh is called.
     */
    public SearchAdapter(Activity activity, ArrayList<SearchCommonBean> list) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.list = list;
    }

    public ArrayList<SearchCommonBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // The list must be non-null; every count, item and bind call reads it directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed
        // before a row.
        return position;
    }

    /**
     * Meant to be called after the list from getList has been changed, so the attached list view
     * rebinds its rows.
     */
    public void refresh() {
        this.notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return ITEMCOUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Search types outside 0 to 2 keep the initial 0 and are treated like contacts for layout
        // choice; for example a type of 5 yields view type 0.
        int type = 0;
        SearchCommonBean entity = list.get(position);
        switch (entity.getSearchType()) {
            case 0:
                type = 0;
                break;
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
        }
        return type;
    }

    /**
     * Inflating with a null parent means the root layout parameters declared in the XML are not
     * applied against the list view. The default branch uses the same layout as type 0.
     */
    private View dynamicCreateView(int type) {
        View view;
        switch (type) {
            case 0:
                view = inflater.inflate(R.layout.search_contacts_list_item, null);
                break;
            case 1:
                view = inflater.inflate(R.layout.main_live_listitem, null);
                break;
            case 2:
                view = inflater.inflate(R.layout.fragment_class_detail_item, null);
                break;
            default:
                view = inflater.inflate(R.layout.search_contacts_list_item, null);
                break;
        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because getViewTypeCount and getItemViewType are overridden, the list view only passes
        // back a convertView that was created for this same view type, which is what makes the tag
        // casts in the reuse branch match.
        int type = getItemViewType(position);
        // After the branches below, only the holder for this row's search type is non-null.
        ContactsViewHolder contactsViewHolder = null;
        LiveViewHolder liveViewHolder = null;
        LessionViewHolder lessionViewHolder = null;
        SearchCommonBean entity = list.get(position);
        // A new row looks up its child views once and parks them in a holder on the tag, so
        // recycled rows can skip the findViewById lookups.
        if (convertView == null) {
            convertView = dynamicCreateView(type);
            switch (entity.getSearchType()) {
                case 0:
                    contactsViewHolder = new ContactsViewHolder();
                    contactsViewHolder.name = (TextView) convertView
                            .findViewById(R.id.name);
                    contactsViewHolder.introduce = (TextView) convertView
                            .findViewById(R.id.introduce);
                    contactsViewHolder.avatar = (ImageView) convertView
                            .findViewById(R.id.img_avatar);
                    convertView.setTag(contactsViewHolder);
                    break;
                case 1:
                    liveViewHolder = new LiveViewHolder();
                    liveViewHolder.line = (View) convertView
                            .findViewById(R.id.line);
                    liveViewHolder.icon_iv = (ImageView) convertView
                            .findViewById(R.id.icon_iv);
                    liveViewHolder.name_tv = (TextView) convertView
                            .findViewById(R.id.name_tv);
                    liveViewHolder.role_tv = (TextView) convertView
                            .findViewById(R.id.role_tv);
                    liveViewHolder.title_tv = (TextView) convertView
                            .findViewById(R.id.title_tv);
                    liveViewHolder.desc_tv = (TextView) convertView
                            .findViewById(R.id.desc_tv);
                    liveViewHolder.num_tv = (TextView) convertView
                            .findViewById(R.id.num_tv);
                    liveViewHolder.classroom_tv = (TextView) convertView
                            .findViewById(R.id.classroom_tv);
                    liveViewHolder.status_iv = (ImageView) convertView
                            .findViewById(R.id.status_iv);
                    liveViewHolder.status_tv = (TextView) convertView
                            .findViewById(R.id.status_tv);
                    liveViewHolder.tip_ll = (LinearLayout) convertView.findViewById(R.id.tip_ll);
                    liveViewHolder.tip_tv = (TextView) convertView.findViewById(R.id.tip_tv);
                    liveViewHolder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
                    liveViewHolder.paytag_layout = (LinearLayout) convertView.findViewById(R.id.paytag_layout);
                    liveViewHolder.tv_buy_away = (TextView) convertView.findViewById(R.id.tv_buy_away);
                    convertView.setTag(liveViewHolder);
                    break;
                case 2:
                    lessionViewHolder = new LessionViewHolder();
                    lessionViewHolder.line = (View) convertView
                            .findViewById(R.id.line);
                    lessionViewHolder.convertView_layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
                    lessionViewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
                    lessionViewHolder.lession_info_layout = (LinearLayout) convertView.findViewById(R.id.lession_info_layout);
                    lessionViewHolder.tv_lession_title = (TextView) convertView.findViewById(R.id.tv_lession_title);
                    lessionViewHolder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
                    lessionViewHolder.tv_lesson_info = (TextView) convertView.findViewById(R.id.tv_lesson_info);
                    lessionViewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                    convertView.setTag(lessionViewHolder);
                    break;
            }
        } else {
            // For a recycled row the holder is read back from the tag. The cast is chosen by
            // search type, which matches the view type for types 0 to 2.
            switch (entity.getSearchType()) {
                case 0:
                    contactsViewHolder = (ContactsViewHolder) convertView.getTag();
                    break;
                case 1:
                    liveViewHolder = (LiveViewHolder) convertView.getTag();
                    break;
                case 2:
                    lessionViewHolder = (LessionViewHolder) convertView.getTag();
                    break;
            }
        }

        // If the item is null, nothing is bound and the view is returned as it is, so a recycled
        // row keeps whatever it showed before.
        Object obj = entity.getSearchItem();
        if (obj != null) {
            if (entity.getSearchType() == 0) {
                // The item's class must match its search type; a contacts type carrying another
                // bean class throws ClassCastException at this cast.
                handleContacts((ContactsBean) obj, contactsViewHolder);
            } else if (entity.getSearchType() == 1) {
                handleLive((LiveBean) obj, liveViewHolder);
            } else if (entity.getSearchType() == 2) {
                handleLession((LessionBean) obj, lessionViewHolder);
            }
        }
        return convertView;
    }

    private void handleContacts(ContactsBean bean, ContactsViewHolder holder) {
        if (bean != null) {
            // Builds "corp | position" by string concatenation, so a null field appears as the
            // text "null" in the row.
            holder.introduce.setText(bean.getCorp() + " | "
                    + bean.getPosition());
            // The name is parsed as HTML, so any markup inside it is rendered as styling rather
            // than shown as raw tags.
            holder.name.setText(Html.fromHtml(bean.getTruename()));
            // The raw avatar value is turned into a loadable URL by OSSUtil before Glide fetches
            // it.
            String avatarUrl = OSSUtil.getSmallHeadUrl(bean.getAvatar());
            // The user icon is shown while loading and again if loading fails. The result is
            // cropped to a circle, and crossFade animates the swap.
            Glide.with(activity)
                    .load(avatarUrl)
                    .placeholder(R.drawable.user_icon)
                    .crossFade()
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(activity)})
                    .error(R.drawable.user_icon)
                    .into(holder.avatar);
        }
    }

    private void handleLive(final LiveBean bean, LiveViewHolder viewHolder) {
        if (bean != null) {
            // The buy-away label is hidden for every live row in this list.
            viewHolder.tv_buy_away.setVisibility(View.GONE);
            // The cover is centre-cropped and then given corners with a radius of 4 by
            // GlideRoundTransform, in that order.
            if (!TextUtils.isEmpty(bean.getStudio_cover())) {
                Glide.with(activity)
                        .load(bean.getStudio_cover())
                        .crossFade()
                        .transform(new BitmapTransformation[]{new CenterCrop(activity),
                                new GlideRoundTransform(activity, 4.0F)})
                        .into(viewHolder.icon_iv);

            } else {
                Glide.with(activity)
                        .load(bean.getStudio_cover())
                        .crossFade()
                        .transform(new BitmapTransformation[]{new CenterCrop(activity),
                                new GlideRoundTransform(activity, 4.0F)})
                        .into(viewHolder.icon_iv);
            }

            // The countdown is shown only for status "1", which the status label further down
            // calls a preview. getStudio_status must be non-null, because equals is called on it
            // here and in several checks below.
            if (!TextUtils.isEmpty(bean.getCountdown()) && bean.getStudio_status().equals("1")) {
                viewHolder.tip_tv.setVisibility(View.VISIBLE);
                viewHolder.tip_tv.setText(bean.getCountdown());
            } else {
                viewHolder.tip_tv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getLive_time())) {
                viewHolder.time_tv.setVisibility(View.VISIBLE);
                // live_time holds seconds as a decimal string. Multiplying by 1000L turns it into
                // milliseconds in long arithmetic, so large values do not overflow int; for
                // example "120" becomes 120000. Text that is not a number throws
                // NumberFormatException.
                viewHolder.time_tv.setText(DateUtil.getShortDateStr(Integer.parseInt(bean.getLive_time()) * 1000L));
            } else {
                viewHolder.time_tv.setVisibility(View.GONE);
            }
            // The pay tag appears only when the flag is exactly "1"; an empty or other value hides
            // it.
            if (!TextUtils.isEmpty(bean.getHomepage_needpay()) && bean.getHomepage_needpay().equals("1")) {
                viewHolder.paytag_layout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.paytag_layout.setVisibility(View.GONE);
            }
            viewHolder.name_tv.setText(bean.getName());
            viewHolder.role_tv.setText(bean.getCompany() + " | "
                    + bean.getPosition());
            viewHolder.title_tv.setText(Html.fromHtml(bean.getTitle()));
            viewHolder.desc_tv.setText(bean.getDesc());
            // The count is hidden when the appointment number reads "0". Otherwise it is formatted
            // with the yuyue_num string for status "1" and with the live_num string for any other
            // status.
            if (TextUtils.isEmpty(bean.getAppointmentnums() + "")) {
                viewHolder.num_tv.setVisibility(View.GONE);
            } else if ((bean.getAppointmentnums() + "").equals("0")) {
                viewHolder.num_tv.setVisibility(View.GONE);
            } else {
                viewHolder.num_tv.setVisibility(View.VISIBLE);
                viewHolder.num_tv.setText(bean.getCount() + "");
                if (bean.getStudio_status().equals("1")) {
                    viewHolder.num_tv.setText(String.format(
                            activity.getString(R.string.yuyue_num),
                            bean.getAppointmentnums() + ""));
                } else {
                    viewHolder.num_tv.setText(String.format(
                            activity.getString(R.string.live_num),
                            bean.getAppointmentnums() + ""));
                }
            }
            // Besides empty text, the literal string "null" is also treated as having no classroom
            // tag, so the label is hidden.
            if (!TextUtils.isEmpty(bean.getTag()) && !bean.getTag().equals("null")) {
                viewHolder.classroom_tv.setVisibility(View.VISIBLE);
                // The tag is inserted into the class_name template string.
                viewHolder.classroom_tv.setText(String.format(activity
                        .getString(R.string.class_name), bean.getTag()));
            } else {
                viewHolder.classroom_tv.setVisibility(View.GONE);
            }

            // Status "0" shows the animated icon, loaded as a GIF with its source data cached on
            // disk. Status "1" shows the preview label, and both "2" and "3" show the replay
            // label. For any other value both views keep the visibility they had from the row's
            // previous binding.
            if (bean.getStudio_status().equals("0")) {
                viewHolder.status_iv.setVisibility(View.VISIBLE);
                viewHolder.status_tv.setVisibility(View.GONE);
                Glide.with(activity).load(R.drawable.main_live_icon).asGif()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(viewHolder.status_iv);
            } else if (bean.getStudio_status().equals("1")) {
                viewHolder.status_iv.setVisibility(View.GONE);
                viewHolder.status_tv.setVisibility(View.VISIBLE);
                viewHolder.status_tv.setText("直播预告");
            } else if (bean.getStudio_status().equals("2")) {
                viewHolder.status_iv.setVisibility(View.GONE);
                viewHolder.status_tv.setVisibility(View.VISIBLE);
                viewHolder.status_tv.setText("直播回看");
            } else if (bean.getStudio_status().equals("3")) {
                viewHolder.status_iv.setVisibility(View.GONE);
                viewHolder.status_tv.setVisibility(View.VISIBLE);
                viewHolder.status_tv.setText("直播回看");
            }
            // The listener is set again on every bind so that it captures this row's bean rather
            // than the one a recycled view last showed. A tap opens VisitorsLessonDetailActivity
            // with the classroom id under the key "room_id".
            viewHolder.classroom_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("room_id", bean.getClassroom_id());
                    DHRosterUIUtils.startActivity(activity, VisitorsLessonDetailActivity.class, bundle);
                }
            });
        }
    }

    /**
     * Fills a lesson row: the title is rendered as HTML, the tutor line follows the pattern
     * "truename | corp position", and the description and enrolment count go below it.
     */
    private void handleLession(LessionBean entity, LessionViewHolder holder) {
        if (entity != null) {
            holder.tv_lession_title.setText(Html.fromHtml(entity.getTitle()));
            String info = "";
            // Without a tutor, the info line is set to an empty string. This clears any text left
            // over from a recycled row.
            if (entity.getTutor() != null) {
                info = entity.getTutor().getTruename() + " | " + entity.getTutor().getCorp()
                        + " " + entity.getTutor().getPosition();
            }
            holder.tv_info.setText(info);
            holder.tv_lesson_info.setText(entity.getDesc());
            // The enrolment number is shown as a plain number with no template text.
            holder.tv_num.setText(entity.getEnroll_nums() + "");
            // The lesson icon gets the same circular crop, placeholder and error image as contact
            // avatars.
            Glide.with(activity)
                    .load(entity.getIcon())
                    .crossFade()
                    .placeholder(R.drawable.user_icon)
                    .error(R.drawable.user_icon)
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(activity)})
                    .into(holder.iv_image);
        }
    }

    /**
     * Holds the three child views of a contacts row, looked up once when the row is first created.
     */
    private class ContactsViewHolder {
        ImageView avatar;
        TextView introduce;
        TextView name;
    }

    /**
     * Caches the child views of a live-session row. It is filled once in getView and reused every
     * time handleLive binds a recycled row.
     */
    private class LiveViewHolder{
        View line;
        ImageView icon_iv;
        TextView name_tv;
        TextView role_tv;
        TextView title_tv;
        TextView desc_tv;
        TextView num_tv;
        TextView classroom_tv;
        ImageView status_iv;
        TextView status_tv;
        LinearLayout tip_ll;
        TextView tip_tv;
        TextView time_tv;
        LinearLayout paytag_layout;
        TextView tv_buy_away;
    }

    /**
     * Caches the child views of a lesson row. The field convertView_layout holds the view with id
     * item_layout.
     */
    private class LessionViewHolder {
        View line;
        RelativeLayout convertView_layout;
        ImageView iv_image;
        LinearLayout lession_info_layout;
        TextView tv_lession_title;
        TextView tv_info;
        TextView tv_lesson_info;
        TextView tv_num;
    }
}
