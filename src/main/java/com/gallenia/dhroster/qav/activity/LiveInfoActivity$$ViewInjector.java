/*
 * Binds the close button and the info container found in source into LiveInfoActivity's fields;
 * reset sets both fields back to null.
 */
package com.gallenia.dhroster.qav.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class LiveInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.qav.activity.LiveInfoActivity target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the id is missing, so both views
    // must exist in the layout.
    view = finder.findRequiredView(source, R.id.close_iv, "field 'close_iv'");
    target.close_iv = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.info_lay, "field 'info_lay'");
    target.info_lay = (LinearLayout) view;
  }

  public static void reset(com.gallenia.dhroster.qav.activity.LiveInfoActivity target) {
    target.close_iv = null;
    target.info_lay = null;
  }
}
