/*
 * Supplies the rows of an endlessly repeating ad gallery from one ListData of mixed items, where
 * each item's runtime type, not its position, picks the layout and the binding. getCount reports
 * Integer.MAX_VALUE, and getView maps each position back into the list with a modulo, so scrolling
 * wraps through the items again and again. Each of the three supported item types has its own
 * holder. holderMatches decides whether a recycled view can serve the current item, and the
 * binding step then fills that holder. setList swaps in new data and triggers a redraw.
 */
package com.gallenia.dhroster.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.base.RosterHolder;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.active.ModelBanner;
import com.gallenia.dhroster.bean.active.ModelLiveBanner;
import com.gallenia.dhroster.bean.active.ModelUserNear;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.ui.activity.chat.NoFriendDetailActivity;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;

/**
 * 广告位适配器
 */
public class AdapterGalleryAds extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Replaced by setList, which takes effect at the next getView call. It must hold at least one
     * item for getView's modulo to work.
     */
    private ListData<BaseItem> list;
    private Context context;

    public AdapterGalleryAds(Context context, ListData<BaseItem> list) {
        this.list = list;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Reports an effectively unlimited row count so the host can scroll without reaching an
        // end. getView wraps positions: with 3 items, position 7 shows item 7 % 3 = 1.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Uses the index as given. getView passes an already wrapped value, but direct callers
        // must keep the position below the list size themselves.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // Only the holder matching the item's type is assigned below; the other two stay null.
        ViewHolder0 holder = null;
        RosterHolder holder1 = null;
        ViewHolder1 holder2 = null;
        // The list must not be empty here, because a modulo by a zero size throws
        // ArithmeticException.
        final Object obj = getItem(position % list.size());
        // A recycled view is reused only when it carries the holder type this item needs.
        // Otherwise a fresh layout is inflated, so a banner row is never bound into a user-card
        // layout or the reverse.
        if (convertView == null || !holderMatches(convertView, obj)) {
            if (obj instanceof ModelBanner) {
                holder1 = new RosterHolder();
                convertView = mInflater.inflate(R.layout.listitem_banner, null);
                holder1.iv_card_pic_to = (ImageView) convertView.findViewById(R.id.img);
                holder1.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                // Banner holders sit under a keyed tag, while the other two types use the plain
                // tag. That is why holderMatches and the reuse branch read a different tag slot
                // per type.
                convertView.setTag(R.id.tag_viewholder, holder1);
            } else if (obj instanceof ModelUserNear) {
                convertView = mInflater.inflate(R.layout.listitem_new_banner, parent, false);
                holder = new ViewHolder0();
                holder.rl_usernear = (RelativeLayout) convertView.findViewById(R.id.rl_usernear);
                holder.iv_usernear = (ImageView) convertView.findViewById(R.id.iv_usernear);
                holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
                holder.tv_userdesc = (TextView) convertView.findViewById(R.id.tv_userdesc);
                holder.tv_post = (TextView) convertView.findViewById(R.id.tv_post);
                holder.tv_notice = (TextView) convertView.findViewById(R.id.tv_notice);
                holder.tv_call = (TextView) convertView.findViewById(R.id.tv_title);
                holder.active_sumery_content = (TextView) convertView.findViewById(R.id.active_sumery_content);
                convertView.setTag(holder);
            }else if(obj instanceof ModelLiveBanner){
                // Shares the banner layout but keeps only the image, stored as a ViewHolder1 under
                // the plain tag.
                convertView = mInflater.inflate(R.layout.listitem_banner, parent, false);
                holder2 = new ViewHolder1();
                holder2.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder2);
            }
        } else {
            // This branch runs only after holderMatches confirmed the tag type, so these casts
            // match the stored holder.
            if (obj instanceof ModelBanner) {
                holder1 = (RosterHolder) convertView.getTag(R.id.tag_viewholder);
            } else if (obj instanceof ModelUserNear) {
                holder = (ViewHolder0) convertView.getTag();
            }else if(obj instanceof ModelLiveBanner){
                holder2  = (ViewHolder1)convertView.getTag();
            }
        }
        if (obj instanceof ModelBanner) {
            ModelBanner item = (ModelBanner) obj;
            Glide.with(parent.getContext())
                    .load(item.getBannerUrl())
                    .crossFade()
                    .into(holder1.iv_card_pic_to);
            holder1.tv_title.setText(item.getTitle());
            // The title is set but hidden, so the banner shows the picture alone.
            holder1.tv_title.setVisibility(View.GONE);

        } else if (obj instanceof ModelUserNear) {
            final ModelUserNear modelUserNear = (ModelUserNear) obj;

            holder.tv_username.setText(modelUserNear.getTruename());

            // Company and position are written only when non-empty; otherwise the TextView keeps
            // whatever text it already holds.
            if (!TextUtils.isEmpty(modelUserNear.getCorp())) {
                holder.tv_userdesc.setText(modelUserNear.getCorp());
            }
            if (!TextUtils.isEmpty(modelUserNear.getPosition())) {
                holder.tv_post.setText(modelUserNear.getPosition());
            }

            // Unlike company and position, the notice is hidden outright when empty, so its
            // visibility is set again on every bind.
            if (!TextUtils.isEmpty(modelUserNear.getNotice())) {
                holder.tv_notice.setVisibility(View.VISIBLE);
                holder.tv_notice.setText(modelUserNear.getNotice());
            } else {
                holder.tv_notice.setVisibility(View.GONE);
            }
            // Formats the distance through a string resource that takes the distance as its
            // argument.
            holder.active_sumery_content.setText(context.getString(R.string.distance_lbs, modelUserNear.getDistance()));

            // Builds the large-avatar URL from the stored avatar value. That URL is then loaded as
            // a circular image, with the user icon as both placeholder and error fallback.
            String bigHeadUrl = OSSUtil.getBigHeadUrl(modelUserNear.getAvatar());

            Glide.with(context).load(bigHeadUrl)
                    .error(R.drawable.user_icon)
                    .placeholder(R.drawable.user_icon)
                    .crossFade()
                    .transform(new GlideCircleTransform(context))
                    .into(holder.iv_usernear);

            // The listener is set again on every bind, so a recycled view opens the detail screen
            // of the user it currently shows.
            holder.iv_usernear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NoFriendDetailActivity.startFriendDetail(context, modelUserNear.getUser_id());
                }
            });

            holder.tv_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        }else if(obj instanceof ModelLiveBanner){
            ModelLiveBanner modelLiveBanner= (ModelLiveBanner) obj;

            // Live-banner images are loaded through the application object's display helper rather
            // than Glide.
            RosterApplication.getContext().displayImage(modelLiveBanner.getBannerImg(), holder2.img, 1002);
        }
        return convertView;
    }

    /**
     * Assigning the new list and calling notifyDataSetChanged makes the gallery redraw from it.
     * The new list must also be non-empty.
     */
    public void setList(ListData<BaseItem> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Checks the tag slot each type writes to: the keyed tag for banners and the plain tag for
     * user cards and live banners. Items of any other type return true, so the recycled view is
     * kept as is.
     */
    private boolean holderMatches(View view, Object obj) {
        if (obj instanceof ModelBanner) {
            return view.getTag(R.id.tag_viewholder) instanceof RosterHolder;
        } else if (obj instanceof ModelUserNear) {
            return view.getTag() instanceof ViewHolder0;
        } else if (obj instanceof ModelLiveBanner) {
            return view.getTag() instanceof ViewHolder1;
        }
        return true;
    }

    /**
     * Holds the views of one nearby-user card; tv_call is bound to the layout's tv_title view.
     */
    public class ViewHolder0 {
        RelativeLayout rl_usernear;
        ImageView iv_usernear;
        TextView tv_username;
        TextView tv_userdesc;
        TextView tv_post;
        TextView tv_notice;
        TextView tv_call;
        TextView active_sumery_content;
    }

    /**
     * Holds the single image of a live-banner row.
     */
    public class ViewHolder1{
        ImageView img;
    }

}
