/*
 * Binds the fourteen view fields of ChatNoteFileActivity to their layout views and clears them
 * again. inject looks up each id in the given source and casts it to the field's type; reset sets
 * the same fields back to null.
 */
package com.gallenia.dhroster.im.activtiy;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class ChatNoteFileActivity$$ViewInjector {
    /**
     * Each findRequiredView call resolves one id against source and fails with the quoted field
     * description if that view is absent. A view whose type does not match its field fails at the
     * cast, so the layout must use these exact widget classes.
     */
    public static void inject(ButterKnife.Finder finder, final ChatNoteFileActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
        target.left_iv = (ImageView) view;
        view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
        target.center_tv_title = (TextView) view;
        view = finder.findRequiredView(source, R.id.right_btn, "field 'right_btn'");
        target.right_btn = (Button) view;
        view = finder.findRequiredView(source, R.id.title_et, "field 'title_et'");
        target.title_et = (EditText) view;
        view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
        target.et_content = (EditText) view;
        view = finder.findRequiredView(source, R.id.tv_send, "field 'tv_send'");
        target.tv_send = (TextView) view;
        view = finder.findRequiredView(source, R.id.author_tv, "field 'author_tv'");
        target.author_tv = (TextView) view;
        // The layout id time_tv fills the field tv_sendtime, so the id and field names differ here
        // on purpose.
        view = finder.findRequiredView(source, R.id.time_tv, "field 'tv_sendtime'");
        target.tv_sendtime = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
        target.iv_head = (ImageView) view;
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = (TextView) view;
        view = finder.findRequiredView(source, R.id.my_info, "field 'my_info'");
        target.my_info = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_send_message, "field 'tv_send_message'");
        target.tv_send_message = (TextView) view;
        view = finder.findRequiredView(source, R.id.my_layout, "field 'my_layout'");
        target.my_layout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
        target.tv_content = (TextView) view;
    }

    /**
     * Clears exactly the fields that inject sets, so the activity no longer holds view references;
     * inject must run again before any of them is used.
     */
    public static void reset(ChatNoteFileActivity target) {
        target.left_iv = null;
        target.center_tv_title = null;
        target.right_btn = null;
        target.title_et = null;
        target.et_content = null;
        target.tv_send = null;
        target.author_tv = null;
        target.tv_sendtime = null;
        target.iv_head = null;
        target.name = null;
        target.my_info = null;
        target.tv_send_message = null;
        target.my_layout = null;
        target.tv_content = null;
    }
}
