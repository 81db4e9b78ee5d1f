/*
 * Binds the five views SetEmailActiviy marks with @InjectView, including the SearchEditText used
 * for input and the tv_save text used as the save control. inject resolves each id from source
 * through the finder, casts it and assigns the package-visible field. reset nulls the same five
 * fields. The activity's onCreate touches these views right after base setup, so inject has to run
 * first.
 */
package com.gallenia.dhroster.ui.activity.myself.myinfo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.widget.SearchEditText;

public class SetEmailActiviy$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SetEmailActiviy target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.right_btn, "field 'right_btn'");
    target.right_btn = (Button) view;
    // The field is a SearchEditText, so the view with this id must be that widget or the cast
    // fails.
    view = finder.findRequiredView(source, R.id.searchEditText, "field 'searchEditText'");
    target.searchEditText = (SearchEditText) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save'");
    target.tv_save = (TextView) view;
  }

  public static void reset(SetEmailActiviy target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.right_btn = null;
    target.searchEditText = null;
    target.tv_save = null;
  }
}
