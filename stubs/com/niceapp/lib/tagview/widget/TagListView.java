// Stand-in for the tag-view library's TagListView (com.niceapp.lib.tagview): shows one TagView per
// Tag it is given and reports taps to its OnTagClickListener.
package com.niceapp.lib.tagview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class TagListView extends FlowLayout implements View.OnClickListener {

    public interface OnTagClickListener {
        void onTagClick(TagView tagView, Tag tag);
    }

    private OnTagClickListener mOnTagClickListener;
    private float mTextSize = 14;
    private int mTextColorRes;
    private int mBackgroundRes;

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    /** Shows the tags with this text size (sp), text colour and background; later setTags(List) keep them. */
    public void setTags(List<? extends Tag> tags, float textSize, int textColorRes, int backgroundRes) {
        mTextSize = textSize;
        mTextColorRes = textColorRes;
        mBackgroundRes = backgroundRes;
        setTags(tags);
    }

    public void setTags(List<? extends Tag> tags) {
        removeAllViews();
        int padH = (int) (8 * getResources().getDisplayMetrics().density);
        int padV = (int) (3 * getResources().getDisplayMetrics().density);
        for (Tag tag : tags) {
            TagView tagView = new TagView(getContext());
            tagView.setText(tag.getTitle());
            tagView.setTextSize(mTextSize);
            if (mTextColorRes != 0) {
                tagView.setTextColor(getContext().getColorStateList(mTextColorRes));
            }
            if (mBackgroundRes != 0) {
                tagView.setBackgroundResource(mBackgroundRes);
            }
            tagView.setPadding(padH, padV, padH, padV);
            tagView.setTag(tag);
            tagView.setOnClickListener(this);
            addView(tagView);
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnTagClickListener != null) {
            mOnTagClickListener.onTagClick((TagView) v, (Tag) v.getTag());
        }
    }
}
