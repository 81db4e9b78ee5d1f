/*
 * Binds the three views that ReShipSearchForActivity marks with @InjectView. inject looks each
 * view up by id through the Finder, casts it to the field's type and assigns it to the target, and
 * reset sets the same three fields back to null.
 */
package com.gallenia.dhroster.ui.activity.reship;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ReShipSearchForActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, ReShipSearchForActivity target, Object source) {
        View view;
        // Each lookup passes a field description, which the Finder can use to name a missing
        // required view.
        view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'pull_refresh_list'");
        target.pull_refresh_list = (PullToRefreshListView) view;
        view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
        target.left_iv = (ImageView) view;
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
        target.empty_layout = (LinearLayout) view;
    }

    public static void reset(ReShipSearchForActivity target) {
        target.pull_refresh_list = null;
        target.left_iv = null;
        target.empty_layout = null;
    }
}
