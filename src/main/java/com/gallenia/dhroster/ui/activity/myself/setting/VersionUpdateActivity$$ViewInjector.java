/*
 * Binds and releases the views of VersionUpdateActivity. inject looks up each of the six ids
 * through the ButterKnife finder, which requires the view to be present, and casts it into the
 * matching field of the target. reset sets the same six fields back to null so the target stops
 * holding its views.
 */
package com.gallenia.dhroster.ui.activity.myself.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class VersionUpdateActivity$$ViewInjector
{
    /**
     * The last argument of each lookup names the field, so a missing view is reported against that
     * field.
     */
    public static void inject(ButterKnife.Finder finder, VersionUpdateActivity target, Object source)
    {
        View view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
        target.center_tv_title = (TextView)view;

        view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
        target.left_iv = (ImageView)view;

        view = finder.findRequiredView(source, R.id.iv_logo, "field 'iv_logo'");
        target.iv_logo = (ImageView)view;

        view = finder.findRequiredView(source, R.id.tv_vernumber, "field 'tv_vernumber'");
        target.tv_vernumber = (TextView)view;

        view = finder.findRequiredView(source, R.id.tv_update, "field 'tv_update'");
        target.tv_update = (TextView)view;

        view = finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'");
        target.tv_tips = (TextView)view;
    }

    public static void reset(VersionUpdateActivity target)
    {
        target.center_tv_title = null;
        target.left_iv = null;
        target.iv_logo = null;
        target.tv_vernumber = null;
        target.tv_update = null;
        target.tv_tips = null;
    }
}
