// Stand-in for the tag-view library's TagView (com.niceapp.lib.tagview): the text view of one tag.
package com.niceapp.lib.tagview.widget;

import android.content.Context;
import android.widget.TextView;

public class TagView extends TextView {

    public TagView(Context context) {
        super(context);
    }
}
