/*
 * Binds the two views of MyConcernActivity by id. inject looks each one up in the source and
 * stores it in its field, and reset sets both fields back to null.
 */
package com.gallenia.dhroster.ui.activity.myself;

import android.view.View;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class MyConcernActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.ui.activity.myself.MyConcernActivity target, Object source)
    {

        View view;
        // The text argument names the target field for findRequiredView's failure message when the
        // id is not found.
        view = finder.findRequiredView(source, R.id.line_active, "field 'line_active'");
        target.line_active = view;
        view = finder.findRequiredView(source, R.id.line_personell, "field 'line_personell'");
        target.line_personell = view;
    }

    public static void reset(com.gallenia.dhroster.ui.activity.myself.MyConcernActivity target)
    {
        target.line_active = null;
        target.line_personell = null;
    }
}
