/*
 * Binds the three views that Test declares with @InjectView: inject finds each one by id in the
 * source through the finder, casts it to the field's type and stores it on the target, and reset
 * sets the same fields back to null.
 */
package com.gallenia.dhroster.test;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.widget.player.VoiceView;

public class Test$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final Test target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.test_layout, "field 'test_layout'");
    target.test_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.button, "field 'button'");
    target.button = (Button) view;
    view = finder.findRequiredView(source, R.id.player, "field 'player'");
    target.player = (VoiceView) view;
  }

  public static void reset(Test target) {
    target.test_layout = null;
    target.button = null;
    target.player = null;
  }
}
