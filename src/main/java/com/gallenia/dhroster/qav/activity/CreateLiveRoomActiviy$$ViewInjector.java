/*
 * Binds the nine view fields of CreateLiveRoomActiviy to views found in source by resource id, and
 * clears them again. inject must run after the layout exists in source, and reset sets every field
 * back to null so the activity stops holding its views.
 */
package com.gallenia.dhroster.qav.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class CreateLiveRoomActiviy$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.qav.activity.CreateLiveRoomActiviy target, Object source)
	{
		// Each lookup passes a description naming the field, which ButterKnife uses in its error
		// when the id is missing. The result is then cast to that field's widget type, so a view
		// of another type fails at the cast.
		View view;
		view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
		target.left_iv = (android.widget.ImageView) view;
		view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
		target.center_tv_title = (android.widget.TextView) view;
		view = finder.findRequiredView(source, R.id.video_live_tv, "field 'video_live_tv'");
		target.video_live_tv = (android.widget.TextView) view;
		view = finder.findRequiredView(source, R.id.audio_live_tv, "field 'audio_live_tv'");
		target.audio_live_tv = (android.widget.TextView) view;
		view = finder.findRequiredView(source, R.id.edit_img_tv, "field 'edit_img_tv'");
		target.edit_img_tv = (android.widget.TextView) view;
		view = finder.findRequiredView(source, R.id.live_img_iv, "field 'live_img_iv'");
		target.live_img_iv = (android.widget.ImageView) view;
		view = finder.findRequiredView(source, R.id.edit_title_et, "field 'edit_title_et'");
		target.edit_title_et = (android.widget.EditText) view;
		view = finder.findRequiredView(source, R.id.create_room_lay, "field 'create_room_lay'");
		target.create_room_lay = (android.widget.RelativeLayout) view;
		view = finder.findRequiredView(source, R.id.from_tv, "field 'from_tv'");
		target.from_tv = (android.widget.TextView) view;
	}

	public static void reset(com.gallenia.dhroster.qav.activity.CreateLiveRoomActiviy target)
	{
		// Clears the same nine fields that inject sets, in the same order. A field added to inject
		// needs a matching line here.
		target.left_iv = null;
		target.center_tv_title = null;
		target.video_live_tv = null;
		target.audio_live_tv = null;
		target.edit_img_tv = null;
		target.live_img_iv = null;
		target.edit_title_et = null;
		target.create_room_lay = null;
		target.from_tv = null;
	}
}
