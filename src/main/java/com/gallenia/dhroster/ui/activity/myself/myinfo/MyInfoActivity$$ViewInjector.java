/*
 * Copies view references from a layout into the fields of a MyInfoActivity. inject looks up each
 * view by its resource id through a ButterKnife.Finder over source, casts it to the field's
 * declared type and stores it in the matching field of target. reset later sets every one of those
 * fields back to null. The two methods mirror each other field for field, so adding a view to the
 * activity means adding one find-and-assign pair to inject and one null assignment to reset.
 * inject must run before the activity touches any of these fields, and nothing may use them after
 * reset.
 */
package com.gallenia.dhroster.ui.activity.myself.myinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.niceapp.lib.tagview.widget.TagListView;

/**
 * Holds no state of its own; all it knows about the activity is the list of field names and ids
 * written out below.
 */
public class MyInfoActivity$$ViewInjector {
  /**
   * Binds every field in one pass, in the order written; source is whatever the finder knows how
   * to search, such as an activity's view tree. Each lookup is required, so a missing id stops the
   * pass with an exception. The fields before it have already been set by then, so target can be
   * left partly bound.
   */
  public static void inject(ButterKnife.Finder finder, final MyInfoActivity target, Object source) {
    // One scratch variable is reused for every lookup; its value matters only between a find and
    // the assignment after it.
    View view;
    // The quoted text names the field in the error that findRequiredView raises when R.id.left_iv
    // is absent from the layout. A layout that drops a view therefore fails here with the field's
    // name, not later with a NullPointerException inside the activity.
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    // Each cast must match the view class in the layout; if the layout put, say, a TextView under
    // left_iv, this line throws ClassCastException and every field after it stays unset.
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.name_lay, "field 'name_lay'");
    target.name_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.name_arrow, "field 'name_arrow'");
    target.name_arrow = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tel, "field 'tel'");
    target.tel = (TextView) view;
    view = finder.findRequiredView(source, R.id.mail_lay, "field 'mail_lay'");
    target.mail_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.mail, "field 'mail'");
    target.mail = (TextView) view;
    view = finder.findRequiredView(source, R.id.weixin_lay, "field 'weixin_lay'");
    target.weixin_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.weixin, "field 'weixin'");
    target.weixin = (TextView) view;
    view = finder.findRequiredView(source, R.id.sex_lay, "field 'sex_lay'");
    target.sex_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.sex, "field 'sex'");
    target.sex = (TextView) view;
    view = finder.findRequiredView(source, R.id.birth_lay, "field 'birth_lay'");
    target.birth_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.birth, "field 'birth'");
    target.birth = (TextView) view;
    view = finder.findRequiredView(source, R.id.province_city_lay, "field 'province_city_lay'");
    target.province_city_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.province_city, "field 'province_city'");
    target.province_city = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_introduce_lay, "field 'edit_introduce_lay'");
    target.edit_introduce_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.user_introduction, "field 'user_introduction'");
    target.user_introduction = (TextView) view;
    view = finder.findRequiredView(source, R.id.corp_lay, "field 'corp_lay'");
    target.corp_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.corp, "field 'corp'");
    target.corp = (TextView) view;
    view = finder.findRequiredView(source, R.id.corp_arrow, "field 'corp_arrow'");
    target.corp_arrow = (ImageView) view;
    view = finder.findRequiredView(source, R.id.position_lay, "field 'position_lay'");
    target.position_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.position, "field 'position'");
    target.position = (TextView) view;
    view = finder.findRequiredView(source, R.id.build_time_lay, "field 'build_time_lay'");
    target.build_time_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.build_time, "field 'build_time'");
    target.build_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.register_capital_lay, "field 'register_capital_lay'");
    target.register_capital_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.register_capital, "field 'register_capital'");
    target.register_capital = (TextView) view;
    view = finder.findRequiredView(source, R.id.corp_info_lay, "field 'corp_info_lay'");
    target.corp_info_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.corp_info, "field 'corp_info'");
    target.corp_info = (TextView) view;
    // iv_head and head_lay are found separately because the activity treats them differently:
    // tapping the image opens the full picture, while tapping the surrounding row opens the edit
    // popup.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = (ImageView) view;
    view = finder.findRequiredView(source, R.id.head_lay, "field 'head_lay'");
    target.head_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.address_lay, "field 'address_lay'");
    target.address_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = (TextView) view;
    view = finder.findRequiredView(source, R.id.staff_num1_lay, "field 'staff_num1_lay'");
    target.staff_num1_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.staff_num1, "field 'staff_num1'");
    target.staff_num1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.beforeyear_turnover1_lay, "field 'beforeyear_turnover1_lay'");
    target.beforeyear_turnover1_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.beforeyear_turnover1, "field 'beforeyear_turnover1'");
    target.beforeyear_turnover1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.financing_need_lay, "field 'financing_need_lay'");
    target.financing_need_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.financing_need, "field 'financing_need'");
    target.financing_need = (TextView) view;
    view = finder.findRequiredView(source, R.id.ps_intro_lay, "field 'ps_intro_lay'");
    target.ps_intro_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ps_intro, "field 'ps_intro'");
    target.ps_intro = (TextView) view;
    view = finder.findRequiredView(source, R.id.pf_stage_lay, "field 'pf_stage_lay'");
    target.pf_stage_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.pf_stage, "field 'pf_stage'");
    target.pf_stage = (TextView) view;
    // my_edit_lay is the view the activity anchors its bottom popups to, so the layout must keep a
    // LinearLayout under this id for the cast to succeed.
    view = finder.findRequiredView(source, R.id.my_edit_lay, "field 'my_edit_lay'");
    target.my_edit_lay = (LinearLayout) view;
    // TagListView comes from the tag view library rather than Android, so the layout must use that
    // exact class at this id.
    view = finder.findRequiredView(source, R.id.taglistview, "field 'taglistview'");
    target.taglistview = (TagListView) view;
    view = finder.findRequiredView(source, R.id.hmh_no, "field 'hmh_no'");
    target.hmh_no = (TextView) view;
    view = finder.findRequiredView(source, R.id.headquarters, "field 'headquarters'");
    target.headquarters = (TextView) view;
    view = finder.findRequiredView(source, R.id.headquarters2, "field 'headquarters2'");
    target.headquarters2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.headquarters3, "field 'headquarters3'");
    target.headquarters3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.headquarters_tv1, "field 'headquarters_tv1'");
    target.headquarters_tv1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.headquarters_tv2, "field 'headquarters_tv2'");
    target.headquarters_tv2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.headquarters_tv3, "field 'headquarters_tv3'");
    target.headquarters_tv3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.headquarters_lay, "field 'headquarters_lay'");
    target.headquarters_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.headquarters_lay2, "field 'headquarters_lay2'");
    target.headquarters_lay2 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.headquarters_lay3, "field 'headquarters_lay3'");
    target.headquarters_lay3 = (RelativeLayout) view;
    // The arrow fields from here on are declared as plain View, so no cast is made and any view
    // class in the layout is accepted; the activity at most changes their visibility.
    view = finder.findRequiredView(source, R.id.headquarters_arrow2, "field 'headquarters_arrow2'");
    target.headquarters_arrow2 = view;
    view = finder.findRequiredView(source, R.id.headquarters_arrow3, "field 'headquarters_arrow3'");
    target.headquarters_arrow3 = view;
    view = finder.findRequiredView(source, R.id.trade_name_lay, "field 'trade_name_lay'");
    target.trade_name_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.trade_name, "field 'trade_name'");
    target.trade_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.trade_name_arrow, "field 'trade_name_arrow'");
    target.trade_name_arrow = view;
    // area is looked up before area_lay, unlike most rows where the layout comes first; the order
    // only affects which fields an early failure leaves unset.
    view = finder.findRequiredView(source, R.id.area, "field 'area'");
    target.area = (TextView) view;
    view = finder.findRequiredView(source, R.id.area_lay, "field 'area_lay'");
    target.area_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.area_arrow, "field 'area_arrow'");
    target.area_arrow = view;
    view = finder.findRequiredView(source, R.id.demand_direction, "field 'demand_direction'");
    target.demand_direction = (TextView) view;
    view = finder.findRequiredView(source, R.id.demand_direction_lay, "field 'demand_direction_lay'");
    target.demand_direction_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.how_know, "field 'how_know'");
    target.how_know = (TextView) view;
    view = finder.findRequiredView(source, R.id.how_know_lay, "field 'how_know_lay'");
    target.how_know_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.how_know_arrow, "field 'how_know_arrow'");
    target.how_know_arrow = view;
    view = finder.findRequiredView(source, R.id.hmh_no_tv1, "field 'hmh_no_tv1'");
    target.hmh_no_tv1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.hmh_no_tv2, "field 'hmh_no_tv2'");
    target.hmh_no_tv2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.hmh_no2, "field 'hmh_no2'");
    target.hmh_no2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.hmh_no_lay2, "field 'hmh_no_lay2'");
    target.hmh_no_lay2 = (RelativeLayout) view;
    // edit_tag_lay is the last lookup, so it is the field left unset by a failure at any earlier
    // line.
    view = finder.findRequiredView(source, R.id.edit_tag_lay, "field 'edit_tag_lay'");
    target.edit_tag_lay = (LinearLayout) view;
  }

  /**
   * Clears every field inject set, in the same order, so the activity no longer holds its views.
   * After this call, any MyInfoActivity code that dereferences these fields will throw a
   * NullPointerException. The views themselves and their listeners are not touched.
   */
  public static void reset(MyInfoActivity target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.name_lay = null;
    target.name = null;
    target.name_arrow = null;
    target.tel = null;
    target.mail_lay = null;
    target.mail = null;
    target.weixin_lay = null;
    target.weixin = null;
    target.sex_lay = null;
    target.sex = null;
    target.birth_lay = null;
    target.birth = null;
    target.province_city_lay = null;
    target.province_city = null;
    target.edit_introduce_lay = null;
    target.user_introduction = null;
    target.corp_lay = null;
    target.corp = null;
    target.corp_arrow = null;
    target.position_lay = null;
    target.position = null;
    target.build_time_lay = null;
    target.build_time = null;
    target.register_capital_lay = null;
    target.register_capital = null;
    target.corp_info_lay = null;
    target.corp_info = null;
    target.iv_head = null;
    target.head_lay = null;
    target.address_lay = null;
    target.address = null;
    target.staff_num1_lay = null;
    target.staff_num1 = null;
    target.beforeyear_turnover1_lay = null;
    target.beforeyear_turnover1 = null;
    target.financing_need_lay = null;
    target.financing_need = null;
    target.ps_intro_lay = null;
    target.ps_intro = null;
    target.pf_stage_lay = null;
    target.pf_stage = null;
    target.my_edit_lay = null;
    target.taglistview = null;
    target.hmh_no = null;
    target.headquarters = null;
    target.headquarters2 = null;
    target.headquarters3 = null;
    target.headquarters_tv1 = null;
    target.headquarters_tv2 = null;
    target.headquarters_tv3 = null;
    target.headquarters_lay = null;
    target.headquarters_lay2 = null;
    target.headquarters_lay3 = null;
    target.headquarters_arrow2 = null;
    target.headquarters_arrow3 = null;
    target.trade_name_lay = null;
    target.trade_name = null;
    target.trade_name_arrow = null;
    target.area = null;
    target.area_lay = null;
    target.area_arrow = null;
    target.demand_direction = null;
    target.demand_direction_lay = null;
    target.how_know = null;
    target.how_know_lay = null;
    target.how_know_arrow = null;
    target.hmh_no_tv1 = null;
    target.hmh_no_tv2 = null;
    target.hmh_no2 = null;
    target.hmh_no_lay2 = null;
    target.edit_tag_lay = null;
  }
}
