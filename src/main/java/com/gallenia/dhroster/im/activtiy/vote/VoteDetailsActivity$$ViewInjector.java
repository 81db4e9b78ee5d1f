/*
 * Binds each widget of the vote details screen to the matching package-visible field of
 * VoteDetailsActivity, and clears those fields again. inject looks up each view id in source
 * through the Finder and casts the view to the field's declared type, so the layout's widget types
 * must match these fields or the cast throws ClassCastException. reset nulls the same eighteen
 * fields, so the activity must not use them after reset until inject runs again.
 */
package com.gallenia.dhroster.im.activtiy.vote;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class VoteDetailsActivity$$ViewInjector {
    /**
     * Source may be an Activity or a View, depending on the Finder; the quoted third argument only
     * names the field in the error findRequiredView reports when an id is missing from the layout.
     */
    public static void inject(ButterKnife.Finder finder, final VoteDetailsActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
        target.left_iv = (ImageView) view;
        view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
        target.center_tv_title = (TextView) view;
        view = finder.findRequiredView(source, R.id.right_btn, "field 'right_btn'");
        target.right_btn = (Button) view;
        view = finder.findRequiredView(source, R.id.right_iv, "field 'right_iv'");
        target.right_iv = (ImageView) view;
        view = finder.findRequiredView(source, R.id.my_icon, "field 'my_icon'");
        target.my_icon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.my_name, "field 'my_name'");
        target.my_name = (TextView) view;
        view = finder.findRequiredView(source, R.id.my_info, "field 'my_info'");
        target.my_info = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_vote_title, "field 'tv_vote_title'");
        target.tv_vote_title = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_lesson, "field 'tv_lesson'");
        target.tv_lesson = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_vote_time, "field 'tv_vote_time'");
        target.tv_vote_time = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_voted_num, "field 'tv_voted_num'");
        target.tv_voted_num = (TextView) view;
        view = finder.findRequiredView(source, R.id.option_lay, "field 'option_lay'");
        // option_lay must be a LinearLayout because the activity removes and adds option rows in
        // it on every load.
        target.option_lay = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ly_all, "field 'ly_all'");
        target.ly_all = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'");
        target.scroll_view = (ScrollView) view;
        view = finder.findRequiredView(source, R.id.main_lay, "field 'main_lay'");
        target.main_lay = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_commit, "field 'tv_commit'");
        target.tv_commit = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_vote_type, "field 'tv_vote_type'");
        target.tv_vote_type = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time'");
        target.tv_end_time = (TextView) view;
    }

    /**
     * Drops every view reference that inject set, so the activity no longer holds its views;
     * reading any of these fields before another inject gives a NullPointerException.
     */
    public static void reset(VoteDetailsActivity target) {
        target.left_iv = null;
        target.center_tv_title = null;
        target.right_btn = null;
        target.right_iv = null;
        target.my_icon = null;
        target.my_name = null;
        target.my_info = null;
        target.tv_vote_title = null;
        target.tv_lesson = null;
        target.tv_vote_time = null;
        target.tv_voted_num = null;
        target.option_lay = null;
        target.ly_all = null;
        target.scroll_view = null;
        target.main_lay = null;
        target.tv_commit = null;
        target.tv_vote_type = null;
        target.tv_end_time = null;
    }
}
