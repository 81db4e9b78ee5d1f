/*
 * Binds the pull-to-refresh list view from the source to the activity's field through the finder,
 * which requires that view to exist, and sets the field back to null on reset.
 */
package com.gallenia.dhroster.ui.activity.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class NoFriendDetailActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final NoFriendDetailActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'pull_refresh_list'");
        target.pull_refresh_list = (PullToRefreshListView) view;
    }

    public static void reset(NoFriendDetailActivity target) {
        target.pull_refresh_list = null;
    }
}
