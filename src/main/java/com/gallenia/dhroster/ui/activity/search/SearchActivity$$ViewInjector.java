/*
 * Connects SearchActivity to its layout. inject looks up ten views by resource id through the
 * ButterKnife Finder and stores each one in the matching package-visible field. reset sets the
 * same ten fields back to null. The activity's view fields are only usable after inject has run
 * against a source that holds those ids.
 */
package com.gallenia.dhroster.ui.activity.search;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.widget.SearchEditText;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Holds only static methods, so it is used without creating an instance.
 */
public class SearchActivity$$ViewInjector {
  /**
   * Each lookup passes a label naming the field, so a missing id can be reported against that
   * field. The returned View is then cast to the field's declared type, so a layout view of
   * another class fails with ClassCastException at that assignment.
   */
  public static void inject(ButterKnife.Finder finder, final SearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'pull_refresh_list'");
    target.pull_refresh_list = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.title_back, "field 'title_back'");
    target.title_back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.search_class_btn, "field 'search_class_btn'");
    target.search_class_btn = (TextView) view;
    view = finder.findRequiredView(source, R.id.search_live_btn, "field 'search_live_btn'");
    target.search_live_btn = (TextView) view;
    view = finder.findRequiredView(source, R.id.search_person_btn, "field 'search_person_btn'");
    target.search_person_btn = (TextView) view;
    view = finder.findRequiredView(source, R.id.search_edittext, "field 'search_edittext'");
    target.search_edittext = (SearchEditText) view;
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = (TextView) view;
    view = finder.findRequiredView(source, R.id.search_choice_layout, "field 'search_choice_layout'");
    target.search_choice_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.content_flayout, "field 'content_flayout'");
    target.content_flayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loading_layout'");
    target.loading_layout = (LinearLayout) view;
  }

  /**
   * Clears exactly the fields that inject assigns, dropping the activity's references to those
   * views.
   */
  public static void reset(SearchActivity target) {
    target.pull_refresh_list = null;
    target.title_back = null;
    target.search_class_btn = null;
    target.search_live_btn = null;
    target.search_person_btn = null;
    target.search_edittext = null;
    target.search = null;
    target.search_choice_layout = null;
    target.content_flayout = null;
    target.loading_layout = null;
  }
}
