/*
 * Binds the views of a RegisterActivity layout into that activity's fields and later releases
 * them. inject looks up each view by resource id through the given Finder and casts it to the
 * field's declared type. reset nulls exactly the fields inject filled, so the two calls are meant
 * to be paired around the activity's view lifetime.
 */
package com.gallenia.dhroster.ui.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class RegisterActivity$$ViewInjector
{
	/**
	 * Every lookup goes through findRequiredView, so an id absent from the layout fails at once
	 * with the quoted field description instead of leaving a null field. Each cast fails if the
	 * layout holds a different widget type than the field declares. title_line needs no cast
	 * because its field is a plain View.
	 */
	public static void inject(final ButterKnife.Finder finder, final RegisterActivity target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.phone_edit, "field 'phone_edit'");
		target.phone_edit = (EditText) view;
		view = finder.findRequiredView(source, R.id.code_edit, "field 'code_edit'");
		target.code_edit = (EditText) view;
		view = finder.findRequiredView(source, R.id.send_authcode, "field 'send_authcode'");
		target.send_authcode = (TextView) view;
		view = finder.findRequiredView(source, R.id.et_set_psd, "field 'et_set_psd'");
		target.et_set_psd = (EditText) view;
		view = finder.findRequiredView(source, R.id.phone_edit_clear, "field 'phone_edit_clear'");
		target.phone_edit_clear = (ImageView) view;
		view = finder.findRequiredView(source, R.id.ib_authcode_clear, "field 'ib_authcode_clear'");
		target.ib_authcode_clear = (ImageView) view;
		view = finder.findRequiredView(source, R.id.ib_set_psd_clear, "field 'ib_set_psd_clear'");
		target.ib_set_psd_clear = (ImageView) view;
		view = finder.findRequiredView(source, R.id.register_text, "field 'register_text'");
		target.register_text = (TextView) view;
		view = finder.findRequiredView(source, R.id.title_line, "field 'title_line'");
		target.title_line = view;
		view = finder.findRequiredView(source, R.id.next_tv, "field 'next_tv'");
		target.next_tv = (TextView) view;
		view = finder.findRequiredView(source, R.id.iv_show_pwd, "field 'iv_show_pwd'");
		target.iv_show_pwd = (ImageButton) view;
		view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
		target.left_iv = (ImageView) view;
		view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
		target.center_tv_title = (TextView) view;
		view = finder.findRequiredView(source, R.id.register_layout, "field 'register_layout'");
		target.register_layout = (RelativeLayout) view;
	}

	/**
	 * Clears the same fourteen fields that inject assigns, in the same order. After this the
	 * activity no longer holds references to its views.
	 */
	public static void reset(RegisterActivity target)
	{
		target.phone_edit = null;
		target.code_edit = null;
		target.send_authcode = null;
		target.et_set_psd = null;
		target.phone_edit_clear = null;
		target.ib_authcode_clear = null;
		target.ib_set_psd_clear = null;
		target.register_text = null;
		target.title_line = null;
		target.next_tv = null;
		target.iv_show_pwd = null;
		target.left_iv = null;
		target.center_tv_title = null;
		target.register_layout = null;
	}
}
