/*
 * Fills a list of gift-giver rows for the note receive screen. Each NoteGiftEntity becomes one
 * row: the giver's name, a round avatar that Glide loads from a small-head URL built by OSSUtil, a
 * "corp | position" line, and a rank label. The list is held by reference, not copied, so getCount
 * and getView always read the caller's current list. Rows are recycled through a ViewHolder kept
 * in each view's tag.
 */
package com.gallenia.dhroster.im.adapter.note;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.im.activtiy.note.ChatReceiveNoteActivity;
import com.gallenia.dhroster.im.bean.note.NoteGiftEntity;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;

import java.util.List;

public class ReceiveNoteGiftAdapter extends BaseAdapter {
    private final String TAG = "ReceiveNoteGiftAdapter";
    private Activity activity;
    private ChatReceiveNoteActivity noteActivity;
    private Animation animation;

    private List<NoteGiftEntity> list;

    public List<NoteGiftEntity> getList() {
        return list;
    }

    /**
     * The activity must be a ChatReceiveNoteActivity, because any other Activity makes the cast
     * throw ClassCastException. The support animation is loaded once here from that activity.
     */
    public ReceiveNoteGiftAdapter(Activity activity, List<NoteGiftEntity> commentList) {
        this.list = commentList;
        this.activity = activity;
        noteActivity = (ChatReceiveNoteActivity) activity;
        animation = AnimationUtils.loadAnimation(activity, R.anim.support_anim);
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id, so ids are not stable when items are inserted or
        // removed.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available. The layout is inflated once and
        // its four child views are cached in a ViewHolder stored as the tag, so reusing the row
        // later skips findViewById.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.chat_note_receive_gift_listitem, viewGroup, false);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            viewHolder.tv_corp = (TextView) view.findViewById(R.id.tv_corp);
            viewHolder.no_tv = (TextView) view.findViewById(R.id.no_tv);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final NoteGiftEntity noteGiftEntity = list.get(position);
        if (noteGiftEntity != null) {
            viewHolder.tv_name.setText(noteGiftEntity.getTruename());
            // The placeholder and the error drawable are the same default user icon, so a missing
            // or failed avatar looks like one that is still loading.
            Glide.with(activity).load(OSSUtil.getSmallHeadUrl(noteGiftEntity.getAvatar())).crossFade()
                    .placeholder(R.drawable.user_icon)
                    .error(R.drawable.user_icon)
                    .transform(new GlideCircleTransform(activity))
                    .into(viewHolder.iv_icon);

            viewHolder.tv_corp.setText(noteGiftEntity.getCorp() + " | " + noteGiftEntity.getPosition());
            // Ranks are one-based: position 0 shows "No.1" and position 2 shows "No.3".
            viewHolder.no_tv.setText("No." + (position + 1));
            // the first three ranks are highlighted
            if(position <= 2){
                viewHolder.no_tv.setTextColor(activity.getResources().getColor(R.color.c_red1));
                viewHolder.no_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }else {
                // Rows outside the top three must be reset to black and normal weight, because a
                // recycled view may still hold the red bold style of a top-three row.
                viewHolder.no_tv.setTextColor(activity.getResources().getColor(R.color.c_black1));
                viewHolder.no_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
        return view;
    }

    class ViewHolder {
        TextView tv_corp, tv_name, no_tv;
        ImageView iv_icon;
    }


}
