/*
 * Binds three views from the source into RosterLiveForActivity's group_learn_lay, img_back and
 * iv_study fields, casting each to its field's type, and reset sets the same three fields back to
 * null. Each view is looked up as required, with a string naming the field it fills.
 */
package com.gallenia.dhroster.ui.activity.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

// Generated code from Butter Knife. Do not modify!
public class RosterLiveForActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.ui.activity.live.RosterLiveForActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group_learn_lay, "field 'group_learn_lay'");
    target.group_learn_lay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'img_back'");
    target.img_back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_study, "field 'iv_study'");
    target.iv_study = (ImageView) view;
  }

  public static void reset(com.gallenia.dhroster.ui.activity.live.RosterLiveForActivity target) {
    target.group_learn_lay = null;
    target.img_back = null;
    target.iv_study = null;
  }
}
