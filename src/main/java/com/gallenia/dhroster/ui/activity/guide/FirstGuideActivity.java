/*
 * A host activity with no title bar that shows the sliding tutorial in its container. The two
 * start helpers launch it with or without a skip code. onCreate adds the tutorial fragment only on
 * a fresh start, because on recreation the fragment manager brings back the fragment that was
 * already there.
 */
package com.gallenia.dhroster.ui.activity.guide;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterAbscractActivity;

public class FirstGuideActivity extends RosterAbscractActivity implements View.OnClickListener {

    /**
     * Filled from the launch intent by replaceTutorialFragment; it stays -1 when the activity was
     * started without a code.
     */
    private int skipCode = -1;

    public static void start(Context context, int skipCode) {
        Intent intent = new Intent();
        intent.setClass(context, FirstGuideActivity.class);
        intent.putExtra("skipCode", skipCode);
        context.startActivity(intent);

    }

    /**
     * Launches without a skipCode extra, so the fragment receives -1.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FirstGuideActivity.class);
        context.startActivity(intent);

    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        // Skipped when restoring state, since the restored fragment already carries its skip code
        // in its arguments.
        if (savedInstanceState == null) {
            replaceTutorialFragment();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.guide_activtiy;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void replaceTutorialFragment() {
        // Reads skipCode from the intent extra (default -1) and hands it to the fragment's arguments.
        skipCode = getIntent().getIntExtra("skipCode", -1);
        CustomTutorialFragment mTutorialFragment = CustomTutorialFragment.newInstance(skipCode);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in R.id.container before adding the tutorial, and
        // commit schedules the change instead of running it at once.
        transaction.replace(R.id.container, mTutorialFragment).commit();

    }
}
