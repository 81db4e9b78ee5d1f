/*
 * Shows the user's followed items as a screen without a title bar, inflated from
 * activity_my_concern with two views bound by id; it has no title text and ignores clicks.
 */
package com.gallenia.dhroster.ui.activity.myself;

import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterAbscractActivity;

/**
 * 我的关注
 */
public class MyConcernActivity extends RosterAbscractActivity {

    @InjectView(R.id.line_active)
    View line_active;
    @InjectView(R.id.line_personell)
    View line_personell;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_concern;
    }

    @Override
    public String getTitleCenter() {
        // Null title text, matching the creation without a title in onCreate.
        return null;
    }

    @Override
    public void onClick(View v) {
    }
}
