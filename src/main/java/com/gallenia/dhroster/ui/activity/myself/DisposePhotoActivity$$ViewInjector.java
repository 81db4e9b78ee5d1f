/*
 * Binds the three views that DisposePhotoActivity uses onto its package-visible fields, and reset
 * clears them again.
 */
package com.gallenia.dhroster.ui.activity.myself;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.widget.ClipImageLayout;

public class DisposePhotoActivity$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field name when the id is absent from source, so after
   * inject each of these three fields is non-null and cast to its declared type.
   */
  public static void inject(ButterKnife.Finder finder, final DisposePhotoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.clipImageLayout, "field 'clipImageLayout'");
    target.clipImageLayout = (ClipImageLayout) view;
    view = finder.findRequiredView(source, R.id.ll_cancel, "field 'll_cancel'");
    target.ll_cancel = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_choose, "field 'll_choose'");
    target.ll_choose = (LinearLayout) view;
  }

  public static void reset(DisposePhotoActivity target) {
    target.clipImageLayout = null;
    target.ll_cancel = null;
    target.ll_choose = null;
  }
}
