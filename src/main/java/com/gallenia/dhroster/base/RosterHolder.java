/*
 * Plain holder with public view fields for several kinds of list rows, grouped by prefix. It has
 * no logic, so any field that the code filling it does not assign stays null. Field types must
 * match the widgets they are bound to.
 */
package com.gallenia.dhroster.base;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallenia.dhroster.ui.util.RoundCornerImageView;
import com.gallenia.dhroster.ui.util.RoundImageView;
import com.gallenia.dhroster.ui.util.SmartImageView;

/**
 * 统一的viewholder
 */
public class RosterHolder {
	public LinearLayout ll_all,ll_weiba_info;
	public RoundImageView img_user_header;
	public RelativeLayout rl_more,rl_weiba_content;
	
	public TextView tv_title,tv_weiba_name,tv_weiba_des,tv_weiba_private,tv_channel_name,tv_channel_des,tv_channel_follow;
	public RoundImageView img_channel_icon;
	public SmartImageView iv_channel_image_small1,iv_channel_image_small2,iv_channel_image_small3,iv_channel_image_big;
	public TextView tv_part_name,tv_chat_username,tv_chat_ctime,tv_chat_content,tv_chat_noticecount;
	public RoundCornerImageView img_weiba_circle_icon;
	public SmartImageView img_weiba_icon;
	public ImageView img_weiba_property,iv_card_pic_to,iv_card_pic_from,iv_weiba_icon;
	// 标题
	public TextView tvTitle;
	public TextView tvLetter;
}
