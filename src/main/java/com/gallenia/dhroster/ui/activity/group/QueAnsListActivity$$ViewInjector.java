/*
 * Binds the activity's close button: inject finds the required view R.id.close_iv in the source
 * and stores it in close_iv, and reset sets that field back to null.
 */
package com.gallenia.dhroster.ui.activity.group;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class QueAnsListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final QueAnsListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.close_iv, "field 'close_iv'");
    target.close_iv = (ImageButton) view;
  }

  public static void reset(QueAnsListActivity target) {
    target.close_iv = null;
  }
}
