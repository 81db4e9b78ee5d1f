/*
 * Binds the eleven views of MyDownloadActivity by id. inject calls findRequiredView against the
 * source for each id, casts the result to the widget type declared on the field and stores it in
 * the target, so every cast must match the widget type used in the layout or the assignment throws
 * a ClassCastException. reset sets the same eleven fields back to null. The lookups do not depend
 * on each other, so their order carries no meaning.
 */
package com.gallenia.dhroster.ui.activity.myself;

import android.view.View;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class MyDownloadActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.ui.activity.myself.MyDownloadActivity target, Object source)
    {

        View view;
        view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
        target.left_iv = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
        target.center_tv_title = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.right_iv, "field 'right_iv'");
        target.right_iv = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.right_tv, "field 'right_tv'");
        target.right_tv = (android.widget.TextView) view;
        // The layout id is listview while the field is listView; the text argument uses the field
        // name.
        view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
        target.listView = (android.widget.ListView) view;
        view = finder.findRequiredView(source, R.id.choose_layout, "field 'choose_layout'");
        target.choose_layout = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_all_choose, "field 'tv_all_choose'");
        target.tv_all_choose = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete'");
        target.tv_delete = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.speace_tv, "field 'speace_tv'");
        target.speace_tv = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_downloaded, "field 'tv_downloaded'");
        target.tv_downloaded = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_downloading, "field 'tv_downloading'");
        target.tv_downloading = (android.widget.TextView) view;
    }

    /**
     * Must clear every field that inject sets; a field bound in inject without a matching line
     * here would keep its view after reset.
     */
    public static void reset(com.gallenia.dhroster.ui.activity.myself.MyDownloadActivity target)
    {
        target.left_iv = null;
        target.center_tv_title = null;
        target.right_iv = null;
        target.right_tv = null;
        target.listView = null;
        target.choose_layout = null;
        target.tv_all_choose = null;
        target.tv_delete = null;
        target.speace_tv = null;
        target.tv_downloaded = null;
        target.tv_downloading = null;
    }
}
