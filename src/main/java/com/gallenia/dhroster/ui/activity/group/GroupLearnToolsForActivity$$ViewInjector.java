/*
 * Binds the three views of GroupLearnToolsForActivity: inject looks each id up through the finder
 * and casts the view into the target's field, and reset clears those fields back to null.
 */
package com.gallenia.dhroster.ui.activity.group;

import android.view.View;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class GroupLearnToolsForActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.ui.activity.group.GroupLearnToolsForActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group_learn_lay, "field 'group_learn_lay'");
    target.group_learn_lay = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'img_back'");
    target.img_back = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_study, "field 'iv_study'");
    target.iv_study = (android.widget.ImageView) view;
  }

  /**
   * Sets the same three fields to null, in the same order that inject fills them.
   */
  public static void reset(com.gallenia.dhroster.ui.activity.group.GroupLearnToolsForActivity target) {
    target.group_learn_lay = null;
    target.img_back = null;
    target.iv_study = null;
  }
}
