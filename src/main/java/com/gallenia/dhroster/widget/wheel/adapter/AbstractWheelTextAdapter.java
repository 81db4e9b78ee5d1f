/*
 * Builds wheel rows from text. getItem and getEmptyItem both go through bind, which reuses the
 * given view or creates one, either a plain TextView or the given layout inflated. bind then finds
 * the TextView, sets the text and applies configureTextView. Subclasses supply getItemText and the
 * item count, and blank rows get "" in the same view and style.
 */
package com.gallenia.dhroster.widget.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字滚轮适配器的基类：子类给出每项的文字，这里生成显示它的 TextView
 * Base of the text wheel adapters: subclasses give each item's text
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** 未指定布局时直接用 TextView */
    private static final int NO_RESOURCE = 0;
    private static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    /**
     * In sp, the unit TextView.setTextSize(float) uses.
     */
    private static final int DEFAULT_TEXT_SIZE = 24;

    protected Context context;
    private final int itemResourceId;
    private final int itemTextResourceId;
    /**
     * Read on each bind, so a change reaches recycled views the next time they are bound.
     */
    private int textSize = DEFAULT_TEXT_SIZE;

    protected AbstractWheelTextAdapter(Context context) {
        // With both ids 0, bind creates a plain TextView and uses the whole view as the text view.
        this(context, NO_RESOURCE, NO_RESOURCE);
    }

    /**
     * @param itemResource 每项的布局
     * @param itemTextResource 布局里显示文字的 TextView 的 id
     */
    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    /** 第 index 项的文字 */
    protected abstract CharSequence getItemText(int index);

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /** 设置每项文字的样式，子类可再加修改 */
    protected void configureTextView(TextView view) {
        view.setTextColor(DEFAULT_TEXT_COLOR);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        // Rows stay one line tall, blank ones included.
        view.setLines(1);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        return bind(convertView, parent, getItemText(index));
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return bind(convertView, parent, "");
    }

    private View bind(View convertView, ViewGroup parent, CharSequence text) {
        View view = convertView;
        if (view == null) {
            // The parent is passed but not attached to, so the inflated layout gets the parent's
            // layout params while WheelView adds the view itself.
            view = itemResourceId == NO_RESOURCE ? new TextView(context)
                    : LayoutInflater.from(context).inflate(itemResourceId, parent, false);
        }
        // Without a text id the row view itself must be a TextView; otherwise the layout must
        // contain a TextView with that id.
        TextView textView = itemTextResourceId == NO_RESOURCE ? (TextView) view
                : (TextView) view.findViewById(itemTextResourceId);
        textView.setText(text);
        // Applied on every bind, so recycled views pick up size changes and subclass overrides
        // again.
        configureTextView(textView);
        return view;
    }

    /** 数据建好后不再变，不需要通知滚轮 */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
