/*
 * Binds a list of LessionBean rows to three row layouts (vote, question-and-answer, data) inside a
 * ListView. getItemViewType maps each bean's type to a layout slot. getView then inflates or
 * reuses a row, finds or fetches the matching view holder, sets the first-row and last-row
 * decorations, and hands the bean's payload to handleVote, handleQueAns or handleData. The
 * question-and-answer rows talk to ChatApi to add or remove a like, and fill the shared RosterData
 * audio lists before opening AudioPlayActivity. The nested GridViewAdapter shows multi-image posts
 * and opens PreviewActivity on the tapped picture.
 */
package com.gallenia.dhroster.qav.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.active.PayBestListBean.DataItemBean;
import com.gallenia.dhroster.bean.active.PayBestListBean.LessionBean;
import com.gallenia.dhroster.bean.active.PayBestListBean.QueAnsItemBean;
import com.gallenia.dhroster.bean.active.PayBestListBean.VoteItemBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.im.activtiy.DisplayOrgPicActivity;
import com.gallenia.dhroster.im.activtiy.note.PreviewActivity;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.qav.activity.PlayerActiviy;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.activity.mediaplay.AudioPlayActivity;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.jsonparse.ImJsonParse;
import com.gallenia.dhroster.widget.NoScrollGridView;
import com.gallenia.dhroster.widget.player.VoiceView;
import com.gallenia.dhroster.widget.player.bean.PlayerBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Uses three view types, so a recycled convertView passed to getView always comes from a row of
 * the same layout, and its tag holds the matching holder class.
 */
public class PayBestListAdapter extends BaseAdapter {

    /**
     * Used for inflating layouts, loading images with Glide and starting activities from the click
     * listeners.
     */
    private Activity activity;

    private LayoutInflater inflater;
    /**
     * Passed in by the caller and kept by reference, not copied; getList hands back this same
     * object.
     */
    private List<LessionBean> list;
    /**
     * Must equal the number of distinct values getItemViewType can return (0, 1, 2), because
     * ListView sizes its recycle pools from getViewTypeCount.
     */
    private final int ITEMCOUNT = 3;// 条目类型总数
    private final int TYPE_VOTE = 0;
    private final int TYPE_QUE_ANS = 1;
    private final int TYPE_DATA = 2;

    /**
     * The two animation resources are loaded once here and shared by every row, rather than once
     * per bind.
     */
    public PayBestListAdapter(Activity activity, List<LessionBean> list) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.list = list;


        // The drawable resource is cast to AnimationDrawable, so it must be defined as a frame
        // animation, or the cast throws ClassCastException.
        animateDrawable = (AnimationDrawable) activity.getResources().getDrawable(R.anim.que_ans_stop);

        // This one Animation instance is started on whichever row's "+1" label is tapped in
        // handleQueAns.
        animation = AnimationUtils.loadAnimation(activity, R.anim.support_anim);
    }

    /**
     * The field initializer runs before the constructor body, so the null here is replaced by the
     * constructor's assignment.
     */
    AnimationDrawable animateDrawable = null;


    /**
     * Callers can change the returned list and then call refresh, because it is the adapter's own
     * backing list.
     */
    public List<LessionBean> getList() {
        return list;
    }


    /**
     * Assumes list is non-null; a null list makes this throw.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Uses the position itself as the id, so ids are not stable when rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * After the backing list changes, call this so ListView calls getCount and getView again.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return ITEMCOUNT;
    }

    /**
     * Maps the bean's 1-based type onto the 0-based layout slots: 1→0 (vote), 2→1 (Q&A), 3→2
     * (data). Any other type value keeps the starting 0, so it is drawn with the vote layout.
     */
    @Override
    public int getItemViewType(int position) {
        LessionBean entity = list.get(position);
        int type = 0;
        switch (entity.getType()) {
            case 1:
                type = TYPE_VOTE;
                break;
            case 2:
                type = TYPE_QUE_ANS;
                break;
            case 3:
                type = TYPE_DATA;
                break;

        }
        return type;
    }

    /**
     * Inflates with a null parent, so layout params in the root of each XML are not applied
     * against the ListView.
     */
    private View dynamicCreateView(int type) {
        View view = null;
        switch (type) {
            case TYPE_VOTE://投票
                view = inflater.inflate(R.layout.best_list_vote_item1, null);
                break;
            case TYPE_QUE_ANS://提问答
                view = inflater.inflate(R.layout.best_list_que_ans_item1, null);
                break;
            case TYPE_DATA://资料
                view = inflater.inflate(R.layout.best_list_data_item_img, null);
                break;

            // Not reached through getView, which only passes values from getItemViewType (0 to 2).
            // It falls back to the vote layout.
            default://预留的空间
                view = inflater.inflate(R.layout.best_list_vote_item1, null);
                break;

        }
        return view;
    }

    /**
     * Binding happens in three steps. First get a holder (build a new one or reuse the tag). Then
     * reset the per-position decorations. Then delegate to the handler for this type. Holder
     * lookup switches on the raw entity type, not on the mapped view type.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VoteViewHolder voteViewHolder = null;
        QueAnsViewHolder queAnsViewHolder = null;
        DataViewHolder dataViewHolder = null;
        final int type = getItemViewType(position);
        LessionBean entity = list.get(position);

        // Only a new row gets its findViewById calls. They happen once, and the holder is kept as
        // the view's tag for later binds.
        if (convertView == null) {
            convertView = dynamicCreateView(type);
            switch (entity.getType()) {
                // Because default is placed before case 1 with no break, any type other than 2 or
                // 3 falls into the vote holder. This matches the vote layout that
                // dynamicCreateView picks for unknown types.
                default:
                case 1://投票
                    voteViewHolder = new VoteViewHolder();
                    voteViewHolder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
                    voteViewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
                    voteViewHolder.info_tv = (TextView) convertView.findViewById(R.id.info_tv);
                    voteViewHolder.title_info = (TextView) convertView.findViewById(R.id.title_info);
                    voteViewHolder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
                    voteViewHolder.count_tv = (TextView) convertView.findViewById(R.id.count_tv);
                    voteViewHolder.desc_tv = (TextView) convertView.findViewById(R.id.desc_tv);
                    voteViewHolder.user_role = (TextView) convertView.findViewById(R.id.user_role);
                    voteViewHolder.best_tv = (TextView) convertView.findViewById(R.id.best_tv);
                    voteViewHolder.bottom_view = convertView.findViewById(R.id.bottom_view);
                    voteViewHolder.line = convertView.findViewById(R.id.line);
                    voteViewHolder.views_tv = (TextView) convertView.findViewById(R.id.views_tv);
                    convertView.setTag(voteViewHolder);
                    break;
                case 2://提问答
                    queAnsViewHolder = new QueAnsViewHolder();
                    queAnsViewHolder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
                    queAnsViewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
                    queAnsViewHolder.role_tv = (TextView) convertView.findViewById(R.id.role_tv);
                    queAnsViewHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
                    queAnsViewHolder.answer_layout = (RelativeLayout) convertView.findViewById(R.id.answer_layout);
                    queAnsViewHolder.voiceView = (VoiceView) convertView.findViewById(R.id.voiceView);
                    queAnsViewHolder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
                    queAnsViewHolder.comment_layout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
                    queAnsViewHolder.zan_iv = (ImageView) convertView.findViewById(R.id.zan_iv);
                    queAnsViewHolder.zan_tv = (TextView) convertView.findViewById(R.id.zan_tv);
                    queAnsViewHolder.zan_layout = (RelativeLayout) convertView.findViewById(R.id.zan_layout);
                    queAnsViewHolder.user_role = (TextView) convertView.findViewById(R.id.user_role);
                    queAnsViewHolder.best_tv = (TextView) convertView.findViewById(R.id.best_tv);
                    queAnsViewHolder.tv_support_plus = (TextView) convertView.findViewById(R.id.tv_support_plus);
                    queAnsViewHolder.bottom_view = convertView.findViewById(R.id.bottom_view);
                    queAnsViewHolder.line = convertView.findViewById(R.id.line);
                    queAnsViewHolder.views_tv = (TextView) convertView.findViewById(R.id.views_tv);
                    convertView.setTag(queAnsViewHolder);
                    break;
                case 3://资料
                    dataViewHolder = new DataViewHolder();
                    dataViewHolder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
                    dataViewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
                    dataViewHolder.info_tv = (TextView) convertView.findViewById(R.id.info_tv);
                    dataViewHolder.title_info = (TextView) convertView.findViewById(R.id.title_info);
                    dataViewHolder.content_info = (TextView) convertView.findViewById(R.id.content_info);
                    dataViewHolder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
                    dataViewHolder.count_tv = (TextView) convertView.findViewById(R.id.count_tv);
                    dataViewHolder.user_role = (TextView) convertView.findViewById(R.id.user_role);
                    dataViewHolder.best_tv = (TextView) convertView.findViewById(R.id.best_tv);
                    dataViewHolder.bottom_view = convertView.findViewById(R.id.bottom_view);
                    dataViewHolder.line = convertView.findViewById(R.id.line);

                    dataViewHolder.one_img = (ImageView) convertView.findViewById(R.id.one_img);
                    dataViewHolder.gridView_img = (NoScrollGridView) convertView.findViewById(R.id.gridview_img);

                    dataViewHolder.rl_data_file = (RelativeLayout) convertView.findViewById(R.id.rl_data_file);
                    dataViewHolder.size_data_file = (TextView) convertView.findViewById(R.id.size_data_file);
                    dataViewHolder.title_data_file = (TextView) convertView.findViewById(R.id.title_data_file);

                    dataViewHolder.img_data_file = (ImageView) convertView.findViewById(R.id.img_data_file);
                    dataViewHolder.views_tv = (TextView) convertView.findViewById(R.id.views_tv);

                    convertView.setTag(dataViewHolder);
                    break;

            }
        } else {
            // A recycled row came from the same view type, so its tag can be cast to the holder
            // for this entity's type. This branch has no default, so for an unknown type every
            // holder stays null.
            switch (entity.getType()) {
                case 1:
                    voteViewHolder = (VoteViewHolder) convertView.getTag();
                    break;
                case 2:
                    queAnsViewHolder = (QueAnsViewHolder) convertView.getTag();
                    break;
                case 3:
                    dataViewHolder = (DataViewHolder) convertView.getTag();
                    break;
            }
        }

        // Both branches set visibility explicitly, because a reused row keeps whatever state it
        // had at its old position. Example: in a 5-row list, only position 4 shows bottom_view,
        // and a row moved from 4 to 2 hides it again.
        if (position == list.size() - 1) {
            if (entity.getType() == 1) {//投票
                voteViewHolder.bottom_view.setVisibility(View.VISIBLE);
            } else if (entity.getType() == 2) {//提问答
                queAnsViewHolder.bottom_view.setVisibility(View.VISIBLE);
            } else if (entity.getType() == 3) {//资料
                dataViewHolder.bottom_view.setVisibility(View.VISIBLE);
            }

        } else {
            if (entity.getType() == 1) {//投票
                voteViewHolder.bottom_view.setVisibility(View.GONE);
            } else if (entity.getType() == 2) {//提问答
                queAnsViewHolder.bottom_view.setVisibility(View.GONE);
            } else if (entity.getType() == 3) {//资料
                dataViewHolder.bottom_view.setVisibility(View.GONE);
            }
        }


        // In the same way, only the first row (position 0) shows the line view; every other
        // position hides it.
        if (position == 0) {
            if (entity.getType() == 1) {//投票
                voteViewHolder.line.setVisibility(View.VISIBLE);
            } else if (entity.getType() == 2) {//提问答
                queAnsViewHolder.line.setVisibility(View.VISIBLE);
            } else if (entity.getType() == 3) {//资料
                dataViewHolder.line.setVisibility(View.VISIBLE);
            }

        } else {
            if (entity.getType() == 1) {//投票
                voteViewHolder.line.setVisibility(View.GONE);
            } else if (entity.getType() == 2) {//提问答
                queAnsViewHolder.line.setVisibility(View.GONE);
            } else if (entity.getType() == 3) {//资料
                dataViewHolder.line.setVisibility(View.GONE);
            }
        }

        // The payload is an untyped Object and is cast by the entity's type, so type 1 must carry
        // a VoteItemBean, 2 a QueAnsItemBean and 3 a DataItemBean. Otherwise the cast throws
        // ClassCastException. A null payload leaves the row with the values from its previous
        // bind.
        Object obj = entity.getPayBestListBean();
        if (null != obj) {
            if (entity.getType() == 1) {
                handleVote((VoteItemBean) obj, voteViewHolder);
            } else if (entity.getType() == 2) {
                handleQueAns((QueAnsItemBean) obj, queAnsViewHolder);
            } else if (entity.getType() == 3) {
                handleData((DataItemBean) obj, dataViewHolder);
            }
        }
        return convertView;
    }

    /**
     * 处理投票
     */
    private void handleVote(final VoteItemBean entity, final VoteViewHolder holder) {
        if (null != entity) {
            // The avatar URL goes through OSSUtil.getSmallHeadUrl before loading. user_icon is the
            // placeholder while loading and the fallback on error, and GlideCircleTransform crops
            // the result.
            Glide.with(activity).load(OSSUtil.getSmallHeadUrl(entity.getAvatar())).placeholder(R.drawable.user_icon)
                    .crossFade().error(R.drawable.user_icon).transform(new GlideCircleTransform(activity)).into
                    (holder.head_iv);
            holder.views_tv.setText(entity.getViews());

            holder.name_tv.setText(entity.getTruename());
            // Builds "corp | position" by string concatenation, so a null part shows as the text
            // "null".
            String info = entity.getCorp() + " | " + entity.getPosition();
            holder.info_tv.setText(info);

            holder.title_info.setText(entity.getTitle());
            holder.time_tv.setText(entity.getCreated_at());
            // Appending "" turns the count into a CharSequence, so setText is never handed a
            // number it could read as a string resource id.
            holder.count_tv.setText(entity.getCount() + "");
            Drawable nav_up = RosterApplication.getContext().getResources().getDrawable(R.drawable.v2_icon_toupiao);
            // setCompoundDrawables draws only with bounds already set, so the bounds come from the
            // drawable's own minimum size.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            holder.count_tv.setCompoundDrawables(nav_up, null, null, null);
            // The preview shows at most the first two options, one per line. Options ["A","B","C"]
            // give "A\nB"; a single option shows just its value; a null or empty list hides
            // desc_tv.
            if (null != entity.getOptionslist() && entity.getOptionslist().size() != 0) {
                holder.desc_tv.setVisibility(View.VISIBLE);

                String desc;
                if (entity.getOptionslist().size() == 1) {
                    desc = entity.getOptionslist().get(0).getValue();
                } else {
                    desc = entity.getOptionslist().get(0).getValue() + "\n" + entity.getOptionslist().get(1).getValue();
                }
                holder.desc_tv.setText(desc);
            } else {
                holder.desc_tv.setVisibility(View.GONE);
            }

            if (null != entity.getLevel()) {
                holder.user_role.setVisibility(View.VISIBLE);
                holder.user_role.setText(entity.getLevel().getLevel());
                // The level's colour strings get a "#" prefix. Color.parseColor throws
                // IllegalArgumentException if the result is not a colour it can parse, so
                // getFont_color must hold a valid hex colour body.
                DHRosterUIUtils.changeShapeStroke(holder.user_role, DHRosterUIUtils.dip2px(activity, 1), "#" +
                        entity.getLevel().getDegree_color());
                holder.user_role.setTextColor(Color.parseColor("#" + entity.getLevel().getFont_color()));
            } else {
                holder.user_role.setVisibility(View.GONE);
            }

            // getIs_best must be a decimal integer string; Integer.valueOf throws
            // NumberFormatException on anything else, null included. Any value above 0 shows the
            // best badge.
            if (Integer.valueOf(entity.getIs_best()) > 0) {
                holder.best_tv.setVisibility(View.VISIBLE);
            } else {
                holder.best_tv.setVisibility(View.GONE);
            }

            // Sets a new listener on every bind, replacing the one left by the row's previous
            // entity.
            holder.head_iv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ChatUIUitl.startUserDetail(activity, entity.getUser_id());
                }
            });
        }

    }

    /**
     * 处理提问答
     */
    private void handleQueAns(final QueAnsItemBean entity, final QueAnsViewHolder holder) {
        if (null != entity) {
            // The like icon and text colour follow getAsk_is_zan: 1 means already liked (red
            // icon), any other value means not liked (gray).
            if (entity.getAsk_is_zan() == 1) {//是否赞过
                holder.zan_iv.setBackgroundResource(R.drawable.v2_i_dz1);
                holder.zan_tv.setTextColor(RosterApplication.getContext().getResources().getColor(R.color.c_red1));
            } else {
                holder.zan_iv.setBackgroundResource(R.drawable.v2_i_dz);
                holder.zan_tv.setTextColor(RosterApplication.getContext().getResources().getColor(R.color.c_gray2));
            }

            Glide.with(activity).load(OSSUtil.getSmallHeadUrl(entity.getAvatar())).placeholder(R.drawable.user_icon)
                    .crossFade().error(R.drawable.user_icon).transform(new GlideCircleTransform(activity)).into
                    (holder.icon_iv);
            holder.name_tv.setText(entity.getTruename());
            String info = entity.getCorp() + " | " + entity.getPosition();
            holder.role_tv.setText(info);
            holder.title_tv.setText(entity.getTitle());
            holder.views_tv.setText(entity.getViews());

            // The answer player appears only when there is an audio URL. The PlayerBean is filled
            // from the teacher fields, and getWid becomes its play key.
            if (!StringUtils.isEmpty(entity.getAudio_url())) {//有答案
                holder.answer_layout.setVisibility(View.VISIBLE);
                PlayerBean playerBean = new PlayerBean();
                playerBean.setAvatar(entity.getTeacheravatar())
                        .setName(entity.getTeachername())
                        .setCorp(entity.getTeachercorp())
                        .setPosition(entity.getTeachercorp() + " | " + entity.getTeacherposition())
                        .setAudio_url(entity.getAudio_url())
                        .setVoice_time_tv(entity.getDuration())
                        .setPlayKey(entity.getWid());
                holder.voiceView.setValue(playerBean);

                holder.voiceView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping the voice view first calls dispose on any AudioPlayActivity that
                        // AppManager is tracking. It then refreshes the shared play list and opens
                        // a new AudioPlayActivity, passing the index in the "position" extra.
                        int index = 0;
                        AudioPlayActivity audioPlayActivity = (AudioPlayActivity) AppManager.getActivity(AudioPlayActivity.class);
                        if (audioPlayActivity != null) {
                            audioPlayActivity.dispose();
                        }
                        index = handleVoiceData(entity.getWid());
                        Intent i = new Intent(activity, AudioPlayActivity.class);
                        i.putExtra("position", index);
                        activity.startActivity(i);
                    }
                });
            } else {
                holder.answer_layout.setVisibility(View.GONE);
            }

            holder.time_tv.setText(entity.getCreated_at());
            holder.zan_tv.setText(entity.getZan());
        }

        // Unlike the bindings above, this block and those after it are outside the null check.
        // They call methods on entity directly.
        holder.views_tv.setText(entity.getViews());

        // The like toggle depends on the bean's ask_is_zan at click time. A value of 0 asks the
        // server to add a like; anything else asks to cancel. Each call changes the icon at once
        // and sets the bean's flag only after the server returns code 0.
        holder.zan_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (entity.getAsk_is_zan() == 0) {
                    makeAskSupport(entity, holder.zan_iv, holder.zan_tv);
                    holder.tv_support_plus.setVisibility(View.VISIBLE);
                    holder.tv_support_plus.startAnimation(animation);
                    // A Handler made on the UI thread posts the hide back to that thread 1000 ms
                    // later, so the "+1" label shows only briefly after a like.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            holder.tv_support_plus.setVisibility(View.GONE);
                        }
                    }, 1000);

                } else {

                    cancelAskSupport(entity, holder.zan_iv, holder.zan_tv);
                }

            }
        });

        if (null != entity.getLevel()) {
            holder.user_role.setVisibility(View.VISIBLE);
            holder.user_role.setText(entity.getLevel().getLevel());
            DHRosterUIUtils.changeShapeStroke(holder.user_role, DHRosterUIUtils.dip2px(activity, 1), "#" +
                    entity.getLevel().getDegree_color());
            holder.user_role.setTextColor(Color.parseColor("#" + entity.getLevel().getFont_color()));
        } else {
            holder.user_role.setVisibility(View.GONE);
        }

        if (Integer.valueOf(entity.getIs_best()) > 0) {
            holder.best_tv.setVisibility(View.VISIBLE);
        } else {
            holder.best_tv.setVisibility(View.GONE);
        }

        holder.icon_iv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ChatUIUitl.startUserDetail(activity, entity.getUser_id());
            }
        });
    }

    /**
     * Reads the start index for currentWid from RosterData.tempAudioMap. A missing key unboxes
     * null and throws; the catch swallows it, so the index stays 0. It then replaces the contents
     * of RosterData.playAudioList with RosterData.tempPlayAudioList. Both are shared static state
     * that AudioPlayActivity is opened against.
     */
    private int handleVoiceData(String currentWid) {
        int index = 0;

        try {
            index = RosterData.tempAudioMap.get(currentWid);
        } catch (Exception e) {
        }

        RosterData.playAudioList.clear();
        RosterData.playAudioList.addAll(RosterData.tempPlayAudioList);
        return index;
    }

    /**
     * 处理资料
     */
    private void handleData(final DataItemBean entity, final DataViewHolder holder) {
        if (null != entity) {
            Glide.with(activity).load(OSSUtil.getSmallHeadUrl(entity.getAvatar())).placeholder(R.drawable.user_icon)
                    .crossFade().error(R.drawable.user_icon).transform(new GlideCircleTransform(activity)).into
                    (holder.head_iv);
            holder.views_tv.setText(entity.getViews());
            holder.name_tv.setText(entity.getTruename());
            String info = entity.getCorp() + " | " + entity.getPosition();
            holder.info_tv.setText(info);

            holder.title_info.setText(entity.getTitle());
            // content_info is hidden first and shown only for a non-empty message, so a reused row
            // never shows the previous post's text.
            holder.content_info.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(entity.getMessage())) {
                holder.content_info.setText(entity.getMessage());
                holder.content_info.setVisibility(View.VISIBLE);
            }

            holder.views_tv.setText(entity.getViews());
            holder.time_tv.setText(entity.getCreated_at());
            holder.count_tv.setText(entity.getCount() + "");
            // Same drawable-bounds setup as in handleVote, with a different icon next to the
            // count.
            Drawable nav_up = RosterApplication.getContext().getResources().getDrawable(R.drawable.v2_i_tl);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            holder.count_tv.setCompoundDrawables(nav_up, null, null, null);

            if (null != entity.getLevel()) {
                holder.user_role.setVisibility(View.VISIBLE);
                holder.user_role.setText(entity.getLevel().getLevel());
                holder.user_role.setTextColor(Color.parseColor("#" + entity.getLevel().getFont_color()));
                DHRosterUIUtils.changeShapeStroke(holder.user_role, DHRosterUIUtils.dip2px(activity, 1), "#" +
                        entity.getLevel().getDegree_color());
            } else {
                holder.user_role.setVisibility(View.GONE);
            }

            if (Integer.valueOf(entity.getIs_best()) > 0) {
                holder.best_tv.setVisibility(View.VISIBLE);
            } else {
                holder.best_tv.setVisibility(View.GONE);
            }

            holder.head_iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatUIUitl.startUserDetail(activity, entity.getUser_id());
                }
            });

            // All three media areas are hidden before the branch below, so exactly one of them (or
            // none) ends up visible, whatever the reused row showed before.
            holder.one_img.setVisibility(View.GONE);
            holder.gridView_img.setVisibility(View.GONE);
            holder.rl_data_file.setVisibility(View.GONE);

            // A non-empty video file path wins over images. The file row shows the name, size and
            // thumbnail, and a tap passes the path to PlayerActiviy in a Bundle under "path".
            if (entity.getDataChatVideosBean() != null && !TextUtils.isEmpty(entity.getDataChatVideosBean().getFile())) {//资料文件（视频）
                holder.rl_data_file.setVisibility(View.VISIBLE);

                holder.title_data_file.setText(entity.getDataChatVideosBean().getFilename());
                holder.size_data_file.setText(entity.getDataChatVideosBean().getSize());
                Glide.with(activity).load(entity.getDataChatVideosBean().getVideo_icon()).placeholder(R.drawable.default_bg1).into(holder.img_data_file);
                final String path = entity.getDataChatVideosBean().getFile();
                entity.getDataChatVideosBean().getType();

                holder.rl_data_file.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("path", path);
                        DHRosterUIUtils.startActivity(activity, PlayerActiviy.class, bundle);
                    }
                });
            } else {//资料图片

                // Image layout depends on the count. One image uses the single ImageView and opens
                // DisplayOrgPicActivity with "filePath". Two or more use the grid. An empty list
                // keeps both hidden, and a null list shows no media.
                if (entity.getChat_img_list() != null) {
                    int list_size = entity.getChat_img_list().size();
                    if (list_size == 1) {
                        holder.one_img.setVisibility(View.VISIBLE);
                        RosterApplication.getContext().displayImage(entity.getChat_img_list().get(0),
                                holder.one_img, 1001);
                        holder.one_img.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String OrgPicPath = entity.getChat_img_list().get
                                        (0);
                                Intent intent = new Intent(activity, DisplayOrgPicActivity.class);
                                intent.putExtra("filePath", OrgPicPath);
                                activity.startActivity(intent);
                            }
                        });
                    } else if (list_size > 1) {
                        holder.gridView_img.setVisibility(View.VISIBLE);
                        holder.gridView_img.setStretchMode(NoScrollGridView.NO_STRETCH);
                        // Exactly four images form a 2×2 grid. Any other count above one uses
                        // three columns, so 5 images give rows of 3 and 2, and 2 images give one
                        // row of 2.
                        if (entity.getChat_img_list().size() == 4)
                            holder.gridView_img.setNumColumns(2);
                        else
                            holder.gridView_img.setNumColumns(3);

                        // The cast requires getChat_img_list to be an ArrayList at runtime; any
                        // other List type throws ClassCastException. A new GridViewAdapter is
                        // built on every bind.
                        GridViewAdapter gridViewAdapter = new GridViewAdapter(activity, (ArrayList<String>) entity
                                .getChat_img_list());
                        holder.gridView_img.setAdapter(gridViewAdapter);
                        gridViewAdapter.notifyDataSetChanged();
                    } else {
                        holder.one_img.setVisibility(View.GONE);
                        holder.gridView_img.setVisibility(View.GONE);
                    }
                }
            }


        }
    }

    /**
     * Loaded in the constructor and shared by all Q&A rows for the "+1" label.
     */
    Animation animation;

    /**
     * 提问点赞（返回code=0才算赞成功）
     */
    private void makeAskSupport(final QueAnsItemBean bean, final ImageView ib, final TextView tv) {
        ib.setBackgroundResource(R.drawable.v2_i_dz1);
        tv.setTextColor(RosterApplication.getContext().getResources().getColor(R.color.c_red1));


        // The request is keyed by the question's sid. The callbacks write straight into the
        // ImageView and TextView captured at click time, which may by then belong to a reused row.
        ChatApi.makeAskSupport(bean.getSid(), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                ProgressUtil.dismissProgressDialog();
                String result = new String(responseBody);
                LogFactory.createLog("").d("getQuesAnsList result:" + result);

                Map<String, Object> map = ImJsonParse.getJsonParse().parseMakeAskSupport(result);
                try {
                    // The parser's map must have "code" as an Integer; a missing or wrong-typed
                    // value throws, and the catch passes control to onFailure.
                    int code = (Integer) map.get("code");
                    String s = (String) map.get("msg");
                    if (code == 0) {
                        String zan = (String) map.get("zan");
                        tv.setText(zan);
                        bean.setAsk_is_zan(1);

                    } else if (code == 2000) {
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    }

                } catch (Exception e) {
                    // Parse and cast errors reuse the failure path, so the progress dialog is
                    // dismissed either way.
                    this.onFailure(statusCode, headers, responseBody, e);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                ProgressUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * 取消赞
     */
    private void cancelAskSupport(final QueAnsItemBean bean, final ImageView ib, final TextView tv) {
        ib.setBackgroundResource(R.drawable.v2_i_dz);
        tv.setTextColor(RosterApplication.getContext().getResources().getColor(R.color.c_gray2));

        ChatApi.cancelAskSupport(bean.getSid(), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                ProgressUtil.dismissProgressDialog();
                String result = new String(responseBody);
                LogFactory.createLog("").d("getQuesAnsList result:" + result);
                Map<String, Object> map = ImJsonParse.getJsonParse().parseCancelAskSupport(result);
                try {
                    int code = (Integer) map.get("code");
                    String s = (String) map.get("msg");
                    if (code == 0) {
                        String zan = (String) map.get("zan");
                        tv.setText(zan);
                        bean.setAsk_is_zan(0);
                    } else if (code == 2000) {
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    }

                } catch (Exception e) {
                    this.onFailure(statusCode, headers, responseBody, e);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                ProgressUtil.dismissProgressDialog();
            }
        });
    }


    /**
     * Holds the vote layout's views, found once per inflated row.
     */
    private class VoteViewHolder {
        ImageView head_iv;
        TextView name_tv;
        TextView info_tv;
        TextView title_info;
        TextView time_tv;
        TextView count_tv;
        TextView desc_tv;
        TextView user_role, best_tv;
        View bottom_view;
        View line;

        TextView views_tv;
    }

    /**
     * Holds the data layout's views. Besides the common fields it has three media areas (single
     * image, image grid, file row), of which handleData shows at most one.
     */
    private class DataViewHolder {
        ImageView head_iv;
        TextView name_tv;
        TextView info_tv;
        TextView title_info;
        TextView time_tv;
        TextView count_tv;
        TextView content_info;
        TextView user_role, best_tv;
        View bottom_view;
        View line;

        ImageView one_img;
        NoScrollGridView gridView_img;

        RelativeLayout rl_data_file;
        TextView size_data_file, title_data_file;
        ImageView img_data_file;

        TextView views_tv;
    }

    /**
     * Holds the Q&A layout's views: like controls, the voice player and the "+1" label animated on
     * a like.
     */
    private class QueAnsViewHolder {
        ImageView icon_iv;
        TextView name_tv;
        TextView role_tv;
        TextView title_tv;
        TextView time_tv;
        RelativeLayout answer_layout;
        VoiceView voiceView;
        LinearLayout comment_layout;

        ImageView zan_iv;
        TextView zan_tv, tv_support_plus;
        RelativeLayout zan_layout;
        TextView user_role, best_tv;
        View bottom_view;

        View line;

        TextView views_tv;
    }


    /**
     * 展示图片的适配器
     */
    public static class GridViewAdapter extends BaseAdapter {

        private ArrayList<String> g_list;
        private Activity g_activity;
        private LayoutInflater inflater;

        public ArrayList<String> getG_list() {
            return g_list;
        }

        /**
         * Replacing the list does not notify the grid; the caller must call notifyDataSetChanged
         * afterwards.
         */
        public void setG_list(ArrayList<String> g_list) {
            this.g_list = g_list;
        }

        public GridViewAdapter(Activity g_activity, ArrayList<String> list) {
            this.g_activity = g_activity;
            this.g_list = list;
            inflater = LayoutInflater.from(g_activity);
        }

        @Override
        public int getCount() {
            // A null list is treated as empty here, but getItem and getView still index g_list
            // directly.
            return null == g_list ? 0 : g_list.size();
        }

        @Override
        public Object getItem(int position) {
            return g_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            G_ViewHolder g_viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gridview_item_img, null);
                g_viewHolder = new G_ViewHolder();
                g_viewHolder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
                convertView.setTag(g_viewHolder);
            } else {
                g_viewHolder = (G_ViewHolder) convertView.getTag();
            }

            // DiskCacheStrategy.SOURCE caches the downloaded source data rather than the resized
            // result. centerCrop fills the cell, and default_bg1 covers both loading and error.
            Glide.with(g_activity).load(g_list.get(position)).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .placeholder(R.drawable.default_bg1).error(R.drawable.default_bg1).into(g_viewHolder.item_img);

            // Each tap opens PreviewActivity with the whole URL list and the tapped index, so the
            // preview can start on that picture and page through the rest. The fade transition
            // replaces the default activity animation.
            g_viewHolder.item_img.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("picPathList", g_list);
                    bundle.putInt("select_position", position);
                    DHRosterUIUtils.startActivity(g_activity, PreviewActivity.class, bundle);
                    g_activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                }
            });
            return convertView;
        }

        /**
         * Caches the grid cell's one ImageView so a reused cell skips findViewById.
         */
        private class G_ViewHolder {
            ImageView item_img;
        }
    }

}
