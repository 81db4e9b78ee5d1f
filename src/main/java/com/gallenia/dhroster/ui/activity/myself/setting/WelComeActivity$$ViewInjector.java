/*
 * Binds and releases the three views of WelComeActivity. inject finds each required id through the
 * ButterKnife finder and casts it into the target's field, and reset sets the same three fields
 * back to null.
 */
package com.gallenia.dhroster.ui.activity.myself.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class WelComeActivity$$ViewInjector
{
    /**
     * Each description string names its field, so an error about a missing view points at that
     * field.
     */
    public static void inject(ButterKnife.Finder finder, WelComeActivity target, Object source)
    {
        View view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
        target.center_tv_title = (TextView)view;

        view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
        target.left_iv = (ImageView)view;

        view = finder.findRequiredView(source, R.id.iv_wel, "field 'iv_wel'");
        target.iv_wel = (ImageView)view;
    }

    public static void reset(WelComeActivity target)
    {
        target.center_tv_title = null;
        target.left_iv = null;
        target.iv_wel = null;
    }
}
