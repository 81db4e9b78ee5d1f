/*
 * Shows the signed-in user's profile as a list of rows and routes each row tap to an editor screen
 * or a popup. onResume rebuilds the rows from the cached user in RosterData. updateUI fills the
 * general rows at once, while initHMHUI asks the server whether the user is a member. When that
 * answer arrives, dealHMHUI fills the membership rows and decides whether name, company, trade and
 * area stay editable. The avatar row starts a gallery pick or a camera capture, and
 * onActivityResult hands the image path to DisposePhotoActivity; user, identity and mStrPhotoPath
 * carry state between these callbacks.
 */
package com.gallenia.dhroster.ui.activity.myself.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.bean.myself.TagEntity;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.im.activtiy.DisplayOrgPicActivity;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.ui.activity.myself.DisposePhotoActivity;
import com.gallenia.dhroster.ui.activity.myself.InfoUtil;
import com.gallenia.dhroster.ui.activity.myself.MySelfUtil;
import com.gallenia.dhroster.ui.activity.myself.view.SelectBirthdayPopupWindow;
import com.gallenia.dhroster.ui.activity.myself.view.SelectDatePopupWindow;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.util.BitmapUtil;
import com.gallenia.dhroster.util.ImageUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.niceapp.lib.tagview.widget.Tag;
import com.niceapp.lib.tagview.widget.TagListView;
import com.niceapp.lib.tagview.widget.TagListView.OnTagClickListener;
import com.niceapp.lib.tagview.widget.TagView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Serves as the click listener for the editable rows and as the tag click listener of taglistview.
 * The view fields below match, one for one, the ones MyInfoActivity$$ViewInjector assigns.
 */
public class MyInfoActivity extends RosterAbscractActivity implements
		OnClickListener, OnTagClickListener {
	/**
	 * Request codes passed to startActivityForResult by the two photo listeners and matched in
	 * onActivityResult; any change must keep both sides equal.
	 */
	public static final int REQUESTCODE_PICK = 0;
	public static final int REQUESTCODE_TAKE = 1;
	public static final int REQUESTCODE_CUTTING = 2;

	@InjectView(R.id.left_iv)
	ImageView left_iv;
	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;
	@InjectView(R.id.name_lay)
	RelativeLayout name_lay;
	@InjectView(R.id.name)
	TextView name;
	@InjectView(R.id.name_arrow)
	ImageView name_arrow;
	@InjectView(R.id.tel)
	TextView tel;
	@InjectView(R.id.mail_lay)
	RelativeLayout mail_lay;
	@InjectView(R.id.mail)
	TextView mail;
	@InjectView(R.id.weixin_lay)
	RelativeLayout weixin_lay;
	@InjectView(R.id.weixin)
	TextView weixin;
	@InjectView(R.id.sex_lay)
	RelativeLayout sex_lay;
	@InjectView(R.id.sex)
	TextView sex;
	@InjectView(R.id.birth_lay)
	RelativeLayout birth_lay;
	@InjectView(R.id.birth)
	TextView birth;
	@InjectView(R.id.province_city_lay)
	RelativeLayout province_city_lay;
	@InjectView(R.id.province_city)
	TextView province_city;
	@InjectView(R.id.edit_introduce_lay)
	RelativeLayout edit_introduce_lay;
	@InjectView(R.id.user_introduction)
	TextView user_introduction;
	@InjectView(R.id.corp_lay)
	RelativeLayout corp_lay;
	@InjectView(R.id.corp)
	TextView corp;
	@InjectView(R.id.corp_arrow)
	ImageView corp_arrow;
	@InjectView(R.id.position_lay)
	RelativeLayout position_lay;
	@InjectView(R.id.position)
	TextView position;
	@InjectView(R.id.build_time_lay)
	RelativeLayout build_time_lay;
	@InjectView(R.id.build_time)
	TextView build_time;
	@InjectView(R.id.register_capital_lay)
	RelativeLayout register_capital_lay;
	@InjectView(R.id.register_capital)
	TextView register_capital;
	@InjectView(R.id.corp_info_lay)
	RelativeLayout corp_info_lay;
	@InjectView(R.id.corp_info)
	TextView corp_info;
	@InjectView(R.id.iv_head)
	ImageView iv_head;
	@InjectView(R.id.head_lay)
	RelativeLayout head_lay;
	@InjectView(R.id.address_lay)
	RelativeLayout address_lay;
	@InjectView(R.id.address)
	TextView address;
	@InjectView(R.id.staff_num1_lay)
	RelativeLayout staff_num1_lay;
	@InjectView(R.id.staff_num1)
	TextView staff_num1;
	@InjectView(R.id.beforeyear_turnover1_lay)
	RelativeLayout beforeyear_turnover1_lay;
	@InjectView(R.id.beforeyear_turnover1)
	TextView beforeyear_turnover1;
	@InjectView(R.id.financing_need_lay)
	RelativeLayout financing_need_lay;
	@InjectView(R.id.financing_need)
	TextView financing_need;
	@InjectView(R.id.ps_intro_lay)
	RelativeLayout ps_intro_lay;
	@InjectView(R.id.ps_intro)
	TextView ps_intro;
	@InjectView(R.id.pf_stage_lay)
	RelativeLayout pf_stage_lay;
	@InjectView(R.id.pf_stage)
	TextView pf_stage;
	/**
	 * Anchor for the bottom popups opened from head_lay, birth_lay and build_time_lay.
	 */
	@InjectView(R.id.my_edit_lay)
	LinearLayout my_edit_lay;
	/**
	 * Displays tagList; it is given a fresh copy of the tags on every updateUI.
	 */
	@InjectView(R.id.taglistview)
	TagListView taglistview;

	@InjectView(R.id.hmh_no)
	TextView hmh_no;
	@InjectView(R.id.headquarters)
	TextView headquarters;
	@InjectView(R.id.headquarters2)
	TextView headquarters2;
	@InjectView(R.id.headquarters3)
	TextView headquarters3;
	@InjectView(R.id.headquarters_tv1)
	TextView headquarters_tv1;
	@InjectView(R.id.headquarters_tv2)
	TextView headquarters_tv2;
	@InjectView(R.id.headquarters_tv3)
	TextView headquarters_tv3;
	@InjectView(R.id.headquarters_lay)
	RelativeLayout headquarters_lay;
	@InjectView(R.id.headquarters_lay2)
	RelativeLayout headquarters_lay2;
	@InjectView(R.id.headquarters_lay3)
	RelativeLayout headquarters_lay3;
	@InjectView(R.id.headquarters_arrow2)
	View headquarters_arrow2;
	@InjectView(R.id.headquarters_arrow3)
	View headquarters_arrow3;
	@InjectView(R.id.trade_name_lay)
	RelativeLayout trade_name_lay;
	@InjectView(R.id.trade_name)
	TextView trade_name;
	@InjectView(R.id.trade_name_arrow)
	View trade_name_arrow;
	@InjectView(R.id.area)
	TextView area;
	@InjectView(R.id.area_lay)
	RelativeLayout area_lay;
	@InjectView(R.id.area_arrow)
	View area_arrow;
	@InjectView(R.id.demand_direction)
	TextView demand_direction;
	@InjectView(R.id.demand_direction_lay)
	RelativeLayout demand_direction_lay;
	@InjectView(R.id.how_know)
	TextView how_know;
	@InjectView(R.id.how_know_lay)
	RelativeLayout how_know_lay;
	@InjectView(R.id.how_know_arrow)
	View how_know_arrow;
	@InjectView(R.id.hmh_no_tv1)
	TextView hmh_no_tv1;
	@InjectView(R.id.hmh_no_tv2)
	TextView hmh_no_tv2;
	@InjectView(R.id.hmh_no2)
	TextView hmh_no2;
	@InjectView(R.id.hmh_no_lay2)
	RelativeLayout hmh_no_lay2;
	@InjectView(R.id.edit_tag_lay)
	LinearLayout edit_tag_lay;

	/**
	 * Cached profile, re-read from RosterData in both updateUI and dealHMHUI. It stays null until
	 * one of them has run, which is why onClick checks it before opening the avatar.
	 */
	private UserBean user;
	/**
	 * Reused across updates: setUpData clears and refills it only when the user has a tag map, so
	 * with a null map the previous tags stay on screen.
	 */
	private final List<Tag> tagList = new ArrayList<Tag>();
	private final String TAG = "MyInfoActivity";
	/**
	 * Same object as this; used as the Context for Glide, the popups and the intents.
	 */
	private Activity activity;
	/**
	 * Where the camera is told to write its picture. It is set in takePhotoListener just before
	 * the camera starts and read back in onActivityResult under REQUESTCODE_TAKE.
	 */
	private String mStrPhotoPath;
	/**
	 * Set from the membership response; 1 selects the member branch of dealHMHUI and any other
	 * value selects the non-member branch.
	 */
	private int identity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTitle and initListener use the view fields right after this call, so the base
		// onCreateNoTitle must already have set the layout and bound the fields.
		super.onCreateNoTitle(savedInstanceState);
		// Registers with AppManager; dispose removes it again through finishActivity.
		AppManager.getAppManager().addActivity(this);
		activity = this;
		setTitle();
		// Only rows that stay editable for everyone get listeners here; the name, corp, trade_name
		// and area rows get theirs in dealHMHUI, and only for non-members.
		initListener();
	}

	/**
	 * Asks the server whether the user is a member and, on code 0, stores identity and redraws the
	 * membership rows. The response is handled only after onResume has also run updateUI.
	 * dealHMHUI's writes to name and corp therefore come last and are the ones left on screen.
	 */
	public void initHMHUI() {
		UserApi.isDHMember(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				LogFactory.createLog("IsMember").d("remote result:" + result);
				// parseIsMember turns the JSON into a map whose code, msg and identity entries are
				// cast below. A missing or differently typed entry therefore throws inside the
				// try.
				Map<String, Object> map = JsonParse.getJsonParse()
						.parseIsMember(result);
				try {
					// Unboxing a missing code gives a NullPointerException and a non-Integer value
					// gives a ClassCastException; both land in the catch.
					int code = (Integer) map.get("code");
					String msg = (String) map.get("msg");
					if (code == 0) {
						identity = (Integer) map.get("identity");
						dealHMHUI();
					} else if (code == 2000) {
						Message message = new Message();
						message.what = AppConstant.TOKEN_CODE_ERROR;
						message.obj = code;
						RosterApplication.getContext().handler
								.sendMessage(message);
					} else {
						LogFactory.createLog("getCurrentUser").d(
								"remote result:" + result);
					}
				} catch (Exception e) {
					// Parse and cast errors are routed to onFailure, which only prints the stack
					// trace, so the screen stays as updateUI drew it.
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}
		});
	}

	/**
	 * Fills the membership rows from the cached user, using the identity just received; it does
	 * nothing if RosterData has no user.
	 */
	private void dealHMHUI() {
		user = RosterData.getInstance().getMy();
		if (user != null) {
			demand_direction.setText(InfoUtil.getDemand_direction(user
					.getDemand_direction()));
			how_know.setText(InfoUtil.getHow_know(user.getHow_know()));
			// Empty trade and area values show the must_fill string, so the row reads as a prompt
			// to fill it in.
			if (!TextUtils.isEmpty(user.getTrade_name())) {
				trade_name.setText(user.getTrade_name());

			} else {
				trade_name.setText(getString(R.string.must_fill));
			}
			if (!TextUtils.isEmpty(user.getArea())) {
				area.setText(user.getArea());
			} else {
				area.setText(getString(R.string.must_fill));
			}

			if (identity == 1) { // 已是会员
				// When all three business-area values are empty, the first row shows no_header and
				// the other two rows are hidden.
				if (TextUtils.isEmpty(user.getBusinessarea_hmh_headquarters())
						&& TextUtils.isEmpty(user
								.getBusinessarea_trade_identity())
						&& TextUtils.isEmpty(user
								.getBusinessarea_area_identity())) {
					headquarters.setText(getString(R.string.no_header));
					headquarters_lay2.setVisibility(View.GONE);
					headquarters_lay3.setVisibility(View.GONE);
				} else {
					// Only the label of the first non-empty value is made visible; the others
					// become INVISIBLE, which keeps their space. Example: with headquarters empty
					// and both identities set, the first row is hidden. Row 2 shows its label tv2,
					// and row 3 shows its value with tv3 invisible.
					if (!TextUtils.isEmpty(user
							.getBusinessarea_hmh_headquarters())) {
						headquarters_tv1.setVisibility(View.VISIBLE);
						headquarters_tv2.setVisibility(View.INVISIBLE);
						headquarters_tv3.setVisibility(View.INVISIBLE);
					} else if (!TextUtils.isEmpty(user
							.getBusinessarea_trade_identity())) {
						headquarters_tv1.setVisibility(View.INVISIBLE);
						headquarters_tv2.setVisibility(View.VISIBLE);
						headquarters_tv3.setVisibility(View.INVISIBLE);
					} else if (!TextUtils.isEmpty(user
							.getBusinessarea_area_identity())) {
						headquarters_tv1.setVisibility(View.INVISIBLE);
						headquarters_tv2.setVisibility(View.INVISIBLE);
						headquarters_tv3.setVisibility(View.VISIBLE);
					}

					// Each row is then shown or removed on its own value, independent of which
					// label was chosen above.
					if (!TextUtils.isEmpty(user
							.getBusinessarea_hmh_headquarters())) {
						headquarters.setText(user
								.getBusinessarea_hmh_headquarters());
						headquarters_lay.setVisibility(View.VISIBLE);
					} else {
						headquarters_lay.setVisibility(View.GONE);
					}

					if (!TextUtils.isEmpty(user
							.getBusinessarea_trade_identity())) {
						headquarters_lay2.setVisibility(View.VISIBLE);
						headquarters2.setText(user
								.getBusinessarea_trade_identity());
					} else {
						headquarters_lay2.setVisibility(View.GONE);
					}

					if (!TextUtils.isEmpty(user.getBusinessarea_area_identity())) {
						headquarters_lay3.setVisibility(View.VISIBLE);
						headquarters3
								.setText(user.getBusinessarea_area_identity());
					} else {
						headquarters_lay3.setVisibility(View.GONE);
					}
				}

				// hmh_no takes the first row when present, with hmy_no in a second row if it also
				// exists; otherwise hmy_no moves up into the first row.
				if (!TextUtils.isEmpty(user.getHmh_no())) {
					hmh_no.setText(user.getHmh_no());
					if (!TextUtils.isEmpty(user.getHmy_no())) {
						hmh_no2.setText(user.getHmy_no());
						hmh_no_lay2.setVisibility(View.VISIBLE);
					} else {
						hmh_no_lay2.setVisibility(View.GONE);
					}
				} else {
					hmh_no.setText(user.getHmy_no());
				}

				// Members cannot edit these rows: their arrows are hidden, and this branch
				// attaches no click listener to name_lay, corp_lay, trade_name_lay or area_lay.
				name.setText(user.getTruename());
				name_arrow.setVisibility(View.INVISIBLE);
				corp.setText(user.getCorp());
				corp_arrow.setVisibility(View.INVISIBLE);
				trade_name_arrow.setVisibility(View.INVISIBLE);
				area_arrow.setVisibility(View.INVISIBLE);
			} else { // 还不是会员
				headquarters.setText(getString(R.string.no_member));
				hmh_no.setText(getString(R.string.no_member));
				headquarters_lay2.setVisibility(View.GONE);
				headquarters_lay3.setVisibility(View.GONE);
				hmh_no_lay2.setVisibility(View.GONE);

				// Non-members get the arrows and the click listeners, so these four rows open
				// their editors through onClick.
				trade_name_arrow.setVisibility(View.VISIBLE);
				area_arrow.setVisibility(View.VISIBLE);
				trade_name_lay.setOnClickListener(this);
				area_lay.setOnClickListener(this);

				name.setText(user.getTruename());
				name_arrow.setVisibility(View.VISIBLE);
				name_lay.setOnClickListener(this);
				corp.setText(user.getCorp());
				corp_arrow.setVisibility(View.VISIBLE);
				corp_lay.setOnClickListener(this);
			}

		}
	}

	@Override
	protected void onResume() {
		// Runs on every return to this screen, so changes saved by the editor activities started
		// from onClick appear without extra wiring.
		super.onResume();
		initHMHUI();
		updateUI();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * The back icon runs dispose rather than only finish, so AppManager drops this activity too.
	 */
	private void setTitle() {
		left_iv.setVisibility(View.VISIBLE);
		center_tv_title.setText(getString(R.string.my_info_edit_info));
		left_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dispose();
			}
		});
	}

	/**
	 * Rewrites every general profile row from RosterData's cached user, then rebuilds the tag
	 * list. It returns early, leaving the rows untouched, when no user is cached.
	 */
	@SuppressWarnings("deprecation")
	public void updateUI() {
		user = RosterData.getInstance().getMy();
		if (user == null) {
			return;
		}

		LogFactory.createLog("osshead").e(
				OSSUtil.getSmallHeadUrl(user.getAvatar()));
		// Loads the small avatar URL with a crossfade, cropped to a circle; user_icon is shown
		// while loading and on a load error.
		Glide.with(activity)
				.load(OSSUtil.getSmallHeadUrl(user.getAvatar()))
				.crossFade()
				.placeholder(R.drawable.user_icon)
				.error(R.drawable.user_icon)
				.transform(new GlideCircleTransform(activity))
				.into(iv_head);

		name.setText(user.getTruename());
		tel.setText(user.getMobile());
		// Email, weixin and address show must_fill when empty. The remaining rows show either the
		// raw value or the result of an InfoUtil formatter.
		if (StringUtils.isEmpty(user.getEmail())) {
			mail.setText(getString(R.string.must_fill));
		} else {
			mail.setText(user.getEmail());
		}
		if (StringUtils.isEmpty(user.getWeixin())) {
			weixin.setText(getString(R.string.must_fill));
		} else {
			weixin.setText(user.getWeixin());
		}
		if (StringUtils.isEmpty(user.getCorp_address())) {
			address.setText(getString(R.string.must_fill));
		} else {
			address.setText(user.getCorp_address());
		}

		user_introduction.setText(user.getUser_introduction());
		sex.setText(InfoUtil.getSex(user.getSex()));
		birth.setText(InfoUtil.getBirthday(user.getBirthday()));
		province_city.setText(InfoUtil.getProvince_city(user.getProvinceId(),
				user.getCityId()));
		corp.setText(user.getCorp());
		position.setText(user.getPosition());
		build_time.setText(InfoUtil.getFoundAt(user.getFound_at()));
		register_capital.setText(InfoUtil.getReg_Capital(user.getReg_fund()));
		staff_num1.setText(InfoUtil.getStaffNum(user.getStaff_num()));
		beforeyear_turnover1.setText(InfoUtil.getLastYearIncome(user
				.getLastYearIncome()));
		pf_stage.setText(InfoUtil.getPfStage(user.getPf_stage()));
		corp_info.setText(user.getCorp_info());
		ps_intro.setText(user.getPs_intro());
		financing_need.setText(InfoUtil.getPfNeed(user.getPf_need()));

		// setUpData must run first because setTags reads tagList; the size, color and drawable
		// arguments are passed to TagListView unchanged.
		setUpData();
		taglistview.setTags(tagList, 10.0F, R.color.c_gray1, R.drawable.v2_label_2);
	}

	/**
	 * Rebuilds tagList as one Tag per TagEntity in the user's tag map, copying its id and name, in
	 * the map's key iteration order. Example: a map holding entities with ids 3 and 7 yields two
	 * Tags with ids 3 and 7.
	 */
	private void setUpData() {

		Map<Integer, TagEntity> map = user.getUserTagMap();
		if (map != null) {
			tagList.clear();
			Iterator<Integer> iter = map.keySet().iterator();
			while (iter.hasNext()) {
				TagEntity tagEntity = map.get(iter.next());
				Tag tag = new Tag();
				tag.setId(tagEntity.getTagId());
				tag.setTitle(tagEntity.getTagName());
				tagList.add(tag);
			}
		}
	}

	private void initListener() {
		position_lay.setOnClickListener(this);
		register_capital_lay.setOnClickListener(this);
		build_time_lay.setOnClickListener(this);
		head_lay.setOnClickListener(this);
		mail_lay.setOnClickListener(this);
		edit_introduce_lay.setOnClickListener(this);
		weixin_lay.setOnClickListener(this);
		province_city_lay.setOnClickListener(this);

		// Taps on single tags go to onTagClick, which does nothing; tags are edited through
		// edit_tag_lay instead.
		taglistview.setOnTagClickListener(this);

		sex_lay.setOnClickListener(this);
		birth_lay.setOnClickListener(this);
		address_lay.setOnClickListener(this);
		staff_num1_lay.setOnClickListener(this);
		beforeyear_turnover1_lay.setOnClickListener(this);
		financing_need_lay.setOnClickListener(this);
		pf_stage_lay.setOnClickListener(this);
		corp_info_lay.setOnClickListener(this);
		ps_intro_lay.setOnClickListener(this);
		demand_direction_lay.setOnClickListener(this);
		how_know_lay.setOnClickListener(this);
		iv_head.setOnClickListener(this);
		edit_tag_lay.setOnClickListener(this);
	}

	@Override
	public String getTitleCenter() {
		return getString(R.string.my_info_edit_info);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_edit_my_info;
	}

	/**
	 * Dispatches on the tapped view's id; a view with no case falls to default and nothing
	 * happens.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The full-size avatar opens only when an avatar path is known; user is null until
		// updateUI or dealHMHUI has run.
		case R.id.iv_head:
			if (user != null && !StringUtils.isEmpty(user.getAvatar())) {
				String OrgPicPath = user.getAvatar();
				Intent intent = new Intent(activity,
						DisplayOrgPicActivity.class);
				intent.putExtra("filePath", OrgPicPath);
				startActivity(intent);
			}
			break;
		case R.id.head_lay:
			// Shows the avatar popup anchored to my_edit_lay. Its two buttons are
			// selFromAlbumListener and takePhotoListener, and both lead back here through
			// onActivityResult.
			MySelfUtil.showEditHeadImgPopu(activity, my_edit_lay,
					selFromAlbumListener, takePhotoListener);
			break;
		case R.id.name_lay:
			DHRosterUIUtils.startActivity(this, SetNameActiviy.class);
			break;
		case R.id.mail_lay:
			DHRosterUIUtils.startActivity(this, SetEmailActiviy.class);
			break;
		case R.id.weixin_lay:
			DHRosterUIUtils.startActivity(this, SetWeixinActiviy.class);
			break;
		case R.id.sex_lay:
			DHRosterUIUtils.startActivity(this, SetSexActiviy.class);
			break;
		case R.id.birth_lay:
			// The popup receives the birth TextView and an empty callback, so this activity takes
			// no action of its own when a date is chosen; the same holds for build_time below.
			SelectBirthdayPopupWindow bithPop = new SelectBirthdayPopupWindow(
					activity, birth, new SelectBirthdayPopupWindow.SetDateOkCallback() {
						@Override
						public void callback(int iYear, int iMonth, int iDay) {

						}
					});
			bithPop.showAtLocation(my_edit_lay, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.edit_introduce_lay:
			DHRosterUIUtils.startActivity(this, SetUserIntroduceActiviy.class);
			break;
		case R.id.edit_tag_lay:
			editTag();
			break;
		case R.id.corp_lay:
			DHRosterUIUtils.startActivity(this, SetCorpActiviy.class);
			break;
		case R.id.position_lay:
			DHRosterUIUtils.startActivity(this, SetPositionActiviy.class);
			break;
		case R.id.province_city_lay:
			DHRosterUIUtils.startActivity(this,
					SetProvinceCityActivity.class);
			break;
		case R.id.address_lay:
			DHRosterUIUtils.startActivity(this, SetCompanyAddressActiviy.class);
			break;
		case R.id.build_time_lay:
			SelectDatePopupWindow buildTimePop = new SelectDatePopupWindow(
					activity, build_time, new SelectDatePopupWindow.SetDateOkCallback() {

						@Override
						public void callback(int iYear, int iMonth, int iDay) {

						}
					});
			buildTimePop.showAtLocation(my_edit_lay, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.register_capital_lay:
			DHRosterUIUtils
					.startActivity(this, SetRegisterCapitalActiviy.class);
			break;
		case R.id.staff_num1_lay:
			DHRosterUIUtils.startActivity(this, SetStaffNumActiviy.class);
			break;
		case R.id.beforeyear_turnover1_lay:
			DHRosterUIUtils.startActivity(this, SetLastYearIncomeActiviy.class);
			break;
		case R.id.financing_need_lay:
			DHRosterUIUtils.startActivity(this, SetPfNeedActiviy.class);
			break;
		case R.id.pf_stage_lay:
			DHRosterUIUtils.startActivity(this, SetPfStageActiviy.class);
			break;
		case R.id.corp_info_lay:
			DHRosterUIUtils.startActivity(this, SetCropInfoActiviy.class);
			break;
		case R.id.ps_intro_lay:
			DHRosterUIUtils
					.startActivity(this, SetPsIntroduceActiviy.class);
			break;
		case R.id.trade_name_lay:
			DHRosterUIUtils.startActivity(this, SetTradeActiviy.class);
			break;
		case R.id.area_lay:
			DHRosterUIUtils.startActivity(this, SetAreaActiviy.class);
			break;
		case R.id.demand_direction_lay:
			DHRosterUIUtils.startActivity(this,
					SetDemandDirectionActiviy.class);
			break;
		case R.id.how_know_lay:
			DHRosterUIUtils.startActivity(this, SetHowKnowActiviy.class);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored entirely, including the super call.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case REQUESTCODE_PICK:// 直接从相册获取
				try {
					// A null data intent throws a NullPointerException here; it is caught, so the
					// pick is dropped without a message.
					Uri uri = data.getData();
					String path = BitmapUtil.getImageAbsolutePath(activity, uri);
					Bundle bundle = new Bundle();
					bundle.putString("avatarPath", path);
					DHRosterUIUtils.startActivity(activity,
							DisposePhotoActivity.class, bundle);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				break;
			case REQUESTCODE_TAKE:// 调用相机拍照
				// The camera writes to mStrPhotoPath through EXTRA_OUTPUT, so the returned intent
				// is not read; the path saved before launch is what gets passed on.
				Bundle bundle = new Bundle();
				bundle.putString("avatarPath", mStrPhotoPath);
				DHRosterUIUtils.startActivity(activity,
						DisposePhotoActivity.class, bundle);
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onTagClick(TagView tagView, Tag tag) {

	}

	/**
	 * Closes the popup and opens the gallery for any image type; the chosen image comes back under
	 * REQUESTCODE_PICK.
	 */
	OnClickListener selFromAlbumListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			MySelfUtil.dismissPopupWindows();
			Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
			pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(pickIntent, REQUESTCODE_PICK);
		}
	};

	OnClickListener takePhotoListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			MySelfUtil.dismissPopupWindows();
			// A fresh target path is taken for each capture and kept in the field, because
			// onActivityResult needs it to find the picture.
			mStrPhotoPath = ImageUtil.getImagePath();
			Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(mStrPhotoPath)));
			startActivityForResult(takeIntent, REQUESTCODE_TAKE);
		}
	};

	/**
	 * Removes this activity from AppManager and then finishes it; this pairs with addActivity in
	 * onCreate.
	 */
	private void dispose() {
		AppManager.getAppManager().finishActivity(this);
		finish();
	}

	/**
	 * Opens the tag editor; the new tags appear when onResume calls updateUI again.
	 */
	private void editTag() {
		DHRosterUIUtils.startActivity(this, SetTagViewActiviy.class);
	}
}
