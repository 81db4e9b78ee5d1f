/*
 * Binds the fifteen views of FillUserInfoActivity to its fields by resource id, and later releases
 * them. inject must run before the activity touches any of these fields. reset clears them again.
 */
package com.gallenia.dhroster.ui.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class FillUserInfoActivity$$ViewInjector  {
    /**
     * Each id is resolved in source through finder and then cast to the field's type.
     * findRequiredView raises an error that carries the quoted description when an id is absent
     * from the layout, so a layout missing any of these views stops injection. A view of another
     * class fails at its cast with ClassCastException.
     */
    public static void inject(final ButterKnife.Finder finder, final FillUserInfoActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
        target.center_tv_title = (TextView) view;
        view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
        target.left_iv = (ImageView) view;
        view = finder.findRequiredView(source, R.id.title_line, "field 'title_line'");
        // No cast here, because title_line is declared as a plain View.
        target.title_line = view;
        view = finder.findRequiredView(source, R.id.header_layout, "field 'header_layout'");
        target.header_layout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.headimg_iv, "field 'headimg_iv'");
        target.headimg_iv = (ImageView) view;
        view = finder.findRequiredView(source, R.id.username_et, "field 'username_et'");
        target.username_et = (EditText) view;
        view = finder.findRequiredView(source, R.id.username_edit_clear, "field 'username_edit_clear'");
        target.username_edit_clear = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.company_et, "field 'company_et'");
        target.company_et = (EditText) view;
        view = finder.findRequiredView(source, R.id.company_edit_clear, "field 'company_edit_clear'");
        target.company_edit_clear = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.job_et, "field 'job_et'");
        target.job_et = (EditText) view;
        view = finder.findRequiredView(source, R.id.job_edit_clear, "field 'job_edit_clear'");
        target.job_edit_clear = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.weixin_et, "field 'weixin_et'");
        target.weixin_et = (EditText) view;
        view = finder.findRequiredView(source, R.id.weixin_edit_clear, "field 'weixin_edit_clear'");
        target.weixin_edit_clear = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.confirm_button, "field 'confirm_button'");
        target.confirm_button = (TextView) view;
        view = finder.findRequiredView(source, R.id.skip_tv, "field 'skip_tv'");
        target.skip_tv = (TextView) view;
    }

    /**
     * Nulls exactly the fields that inject sets, so the activity stops referencing the views. Any
     * listener or callback that reads a field after this sees null.
     */
    public static void reset(FillUserInfoActivity target) {
        target.center_tv_title = null;
        target.left_iv = null;
        target.title_line = null;
        target.header_layout = null;
        target.headimg_iv = null;
        target.username_et = null;
        target.username_edit_clear = null;
        target.company_et = null;
        target.company_edit_clear = null;
        target.job_et = null;
        target.job_edit_clear = null;
        target.weixin_et = null;
        target.weixin_edit_clear = null;
        target.confirm_button = null;
        target.skip_tv = null;
    }
}
