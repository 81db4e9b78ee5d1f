/*
 * Fills the current user's own profile page and sends its taps to the app's other screens.
 * updateUI reads the cached user from RosterData and fills the name, company and position, tags
 * and round avatar, then asks the server whether a password is set. onResume starts two more
 * server checks, profile completeness (only when logged in) and membership identity. Their
 * callbacks show or hide banners, store flags in PreferenceUtil, and send code 2000 to the
 * application handler as a token error. initView must bind every field before initListener,
 * initData or updateUI run, since those use the fields without null checks.
 */
package com.gallenia.dhroster.ui.activity.myself;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.GlobalConfiguration;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.bean.myself.TagEntity;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.constant.ReportConstant;
import com.gallenia.dhroster.home.MainActivity;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.service.DownloadFileService;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.activity.myself.myaccount.MyAccountGetMoney;
import com.gallenia.dhroster.ui.activity.myself.myaccount.MyAccountTotal;
import com.gallenia.dhroster.ui.activity.myself.myinfo.MyInfoActivity;
import com.gallenia.dhroster.ui.activity.myself.setting.IntroduceToFriend;
import com.gallenia.dhroster.ui.activity.myself.setting.SettingActivity;
import com.gallenia.dhroster.ui.activity.myself.setting.SuggestionBackActivity;
import com.gallenia.dhroster.ui.activity.reship.FindUserNearActivity;
import com.gallenia.dhroster.ui.activity.reship.HMHShipsActivity;
import com.gallenia.dhroster.ui.activity.reship.HMXYShipsActivity;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.OnTouchListListener;
import com.gallenia.dhroster.ui.webView.GeneralWebViewActivity;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.PreferenceUtil;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.niceapp.lib.tagview.widget.Tag;
import com.niceapp.lib.tagview.widget.TagListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Serves as the click listener for all its own views, so one onClick switch handles every tap on
 * the page.
 */
public class RosterFragmentUserInfo extends RosterFragment implements
		android.view.View.OnClickListener {
	private final String TAG = "RosterFragmentUserInfo";
	private RelativeLayout my_account_layout, my_get_money_layout,
			my_msg_layout, my_share_layout,complete_layout,
			my_layout,my_feedback_layout;
	private RelativeLayout my_hmh_dh_layout, my_college_dh_layout, my_near_dh_layout;
	
	private View line,my_heidou_line,my_heizuan_line;
	
	private ImageButton complete_btn;
	private TextView my_name, my_info,tv_login,tv_xueba_vip,
			tv_download,tv_study,tv_jion_dh;
	private TagListView taglistview;
	private ImageView my_icon,seting_icon,show_img;
	private Map<Integer, TagEntity> usertagmap;
	
	 private LinearLayout info_lay,my_account_money_lay;
	private int identity;//1 为华盟会员
	private ImageView icon_my_join_dh_arrow;//会员入群图标
	private TextView my_join_dh_text;//会员入群注册
	private TextView update_version_point;//更新中心未读提示

	    /**
	     * Set only by updateUI from RosterData. It is null before the first updateUI and whenever
	     * RosterData has no current user, and then name, info, tags and avatar are not touched.
	     */
	    private UserBean user = null;
    
	@Override
	public int getLayoutId() {
		return R.layout.fragment_myself;
	}

	/**
	 * Returns no touch list listener, so the base fragment gets nothing from this page.
	 */
	@Override
	public OnTouchListListener getListView() {
		return null;
	}

	/**
	 * 获取视图中的所有元素
	 */
	@Override
	public void initView() {
		// Only binds views and adds no listeners or data. A view added to the layout and used
		// elsewhere in this class must be bound here first, or the later calls will throw
		// NullPointerException.
		my_name = (TextView) findViewById(R.id.my_name);
		my_account_layout = (RelativeLayout) findViewById(R.id.my_account_layout);
		my_get_money_layout = (RelativeLayout) findViewById(R.id.my_get_money_layout);
		my_msg_layout = (RelativeLayout) findViewById(R.id.my_msg_layout);
		my_share_layout = (RelativeLayout) findViewById(R.id.my_share_layout);
		my_icon = (ImageView) findViewById(R.id.my_icon);
		my_account_money_lay=(LinearLayout)findViewById(R.id.my_account_money_lay);
		my_info = (TextView) findViewById(R.id.my_info);
		my_layout = (RelativeLayout) findViewById(R.id.my_layout);
		complete_layout = (RelativeLayout) findViewById(R.id.complete_layout);
		line = findViewById(R.id.line);
		complete_btn = (ImageButton) findViewById(R.id.complete_btn);
		update_version_point = (TextView) findViewById(R.id.update_version_point);
		taglistview = (TagListView) findViewById(R.id.taglistview);
		my_hmh_dh_layout = (RelativeLayout) findViewById(R.id.my_hmh_dh_layout);
		my_college_dh_layout = (RelativeLayout) findViewById(R.id.my_college_dh_layout);
		my_near_dh_layout = (RelativeLayout) findViewById(R.id.my_near_dh_layout);
		seting_icon = (ImageView) findViewById(R.id.seting_icon);
		
		show_img = (ImageView) findViewById(R.id.show_img);
		my_heidou_line=findViewById(R.id.my_heidou_line);
		tv_login=(TextView)findViewById(R.id.tv_login);
		info_lay=(LinearLayout)findViewById(R.id.info_lay);
		tv_xueba_vip=(TextView)findViewById(R.id.tv_xueba_vip);
		tv_download=(TextView)findViewById(R.id.tv_download);
		tv_study=(TextView)findViewById(R.id.tv_study);
		
		my_feedback_layout=(RelativeLayout)findViewById(R.id.my_feedback_layout);
	}
	
	/**
	 * Called from initData and again after a successful membership check, so it must be safe to
	 * repeat: tags are rebuilt from scratch and texts are overwritten each time.
	 */
	private void updateUI(){
		user = RosterData.getInstance().getMy();
		if (user != null) {
			my_name.setText(user.getTruename());

			// Builds the second line from company and position; for example company "Acme" and
			// position "Engineer" give "Acme  |  Engineer", and company alone gives just "Acme".
			String myInfo = "";
			if (StringUtils.isEmpty(user.getCorp()) == false) {
				myInfo = user.getCorp();
			}

			if (StringUtils.isEmpty(user.getPosition()) == false) {
				myInfo += "  |  " + user.getPosition();
			}
			
			my_info.setText(myInfo);
			// The join button label comes from global configuration, so it changes without a new
			// release; onClick reads the same configuration for the link it opens.
			tv_xueba_vip.setText(GlobalConfiguration.getInstance().getJoinme());
			tv_xueba_vip.setEnabled(true);
			
			usertagmap = user.getUserTagMap();
			// Shown tags are replaced only when the user has at least one tag; a null or empty map
			// leaves whatever TagListView showed before.
			if (usertagmap != null && !usertagmap.isEmpty()) {
				// Clearing first keeps repeated updateUI calls from adding the same tags twice;
				// tag order follows the map's key iteration order.
				mTags.clear();
				for (Integer key : usertagmap.keySet()) {
					TagEntity tagEntity = usertagmap.get(key);
					Tag tag = new Tag();
					tag.setId(tagEntity.getTagId());
					tag.setTitle(tagEntity.getTagName());
					mTags.add(tag);
				}
				
				// Hands the refilled shared list to the view, along with a text color and a tag
				// background drawable.
				taglistview.setTags(
						mTags,
						10,
						R.color.c_white1,
						R.drawable.v3_label_white);
			}
	        
	        LogFactory.createLog("osshead").e(OSSUtil.getSmallHeadUrl(user.getAvatar()));
	        // Loads the small avatar URL into a circular crop, showing the default user icon while
	        // loading and again if loading fails.
	        Glide.with(getActivity())
	                .load(OSSUtil.getSmallHeadUrl(user.getAvatar()))
	                .placeholder(R.drawable.user_icon)//设置占位
	                .crossFade()
	                .error(R.drawable.user_icon)//加载错误之后的错误图
	                .transform(new GlideCircleTransform(getActivity()))
	                .into(my_icon);
		}
        
		// Runs even when no user is cached, so each updateUI call also sends a password-state
		// request.
		this.isFullPwd();
	}
	
	/**
	 * Asks the server for membership identity. Only code 0 updates the stored membership flag and
	 * redraws through updateUI, which in turn starts another password check.
	 */
	public void initHMHUI() {

        UserApi.isDHMember(new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				LogFactory.createLog("黑马----IsMember").d("remote result:" + result);

		        Map<String, Object> map = JsonParse.getJsonParse().parseIsMember(result);
		        
		        try {
		        	// A missing or wrongly typed "code" or "identity" entry throws during the cast
		        	// or the unboxing; the catch below sends it to onFailure.
		        	int code = (Integer) map.get("code");
		    		String msg = (String) map.get("msg");
		    		if (code == 0) {
		    			identity = (Integer) map.get("identity");
		    			if(identity==1){
		    				PreferenceUtil.setIsHmh(true);//华盟会员
		    			}else{
		    				PreferenceUtil.setIsHmh(false);
		    			}
		    			updateUI();
		    		}	else if (code == 2000) {
		    			Message msgTemp = new Message();
		    			msgTemp.what = AppConstant.TOKEN_CODE_ERROR;
		    			msgTemp.obj = code;
		    			RosterApplication.getContext().handler.sendMessage(msgTemp);
		    		} else {
		                LogFactory.createLog("getCurrentUser").d("remote result:" + result);
		            }
				} catch (Exception e) {
					// "this" is the anonymous response handler, so a parse error ends in the same
					// stack-trace print as a network failure and leaves the UI unchanged.
					this.onFailure(statusCode, headers, responseBody, e);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}
		});
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initIntentData() {
	}

	/**
	 * 为元素添加监听
	 */
	@Override
	public void initListener() {
		my_msg_layout.setOnClickListener(this);
		my_share_layout.setOnClickListener(this);
		my_icon.setOnClickListener(this);
		my_layout.setOnClickListener(this);
		complete_btn.setOnClickListener(this);
		complete_layout.setOnClickListener(this);
		my_icon.setOnClickListener(this);
		my_account_layout.setOnClickListener(this);
		my_get_money_layout.setOnClickListener(this);
		my_hmh_dh_layout.setOnClickListener(this);
		my_college_dh_layout.setOnClickListener(this);
		my_near_dh_layout.setOnClickListener(this);
		seting_icon.setOnClickListener(this);
		tv_login.setOnClickListener(this);
		tv_xueba_vip.setOnClickListener(this);
		tv_download.setOnClickListener(this);
		tv_study.setOnClickListener(this);
		my_feedback_layout.setOnClickListener(this);
		info_lay.setOnClickListener(this);
	}


	
	/**
	 * A single list reused by updateUI and handed to TagListView; it is cleared and refilled,
	 * never replaced.
	 */
	private final List<Tag> mTags = new ArrayList<Tag>();
	
	/**
	 * 为元素绑定数据
	 */
	@Override
	public void initData() {
		if (PreferenceUtil.getIsLogin()) { // 已登录
			boolean is_full = PreferenceUtil.getIsFull();
			if (is_full) {
				complete_layout.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			} else {
				complete_layout.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
			}
			tv_login.setVisibility(View.GONE);
			info_lay.setVisibility(View.VISIBLE);
		} else { // 未登录
			tv_login.setVisibility(View.VISIBLE);
			info_lay.setVisibility(View.GONE);
			complete_layout.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
		
		this.updateUI();
	    
	}
	
	/**
     * 获取用户信息完整度情况
     */
    private void isUserInfoDetail() {
        UserApi.isUserInfoDetail(new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                LogFactory.createLog("isUserInfoDetail").d("remote result:" + result);

                Map<String, Object> map = JsonParse.getJsonParse().parseCommon(result);
                try {
                	int code = (Integer) map.get("code");
            		String msg = (String) map.get("msg");
            		if (code == 0) {
            			complete_layout.setVisibility(View.GONE);
        				line.setVisibility(View.GONE);
            			PreferenceUtil.setIsFull(true);
            		}	else if (code == 2000) {
            			Message msgTemp = new Message();
            			msgTemp.what = AppConstant.TOKEN_CODE_ERROR;
            			msgTemp.obj = code;
            			RosterApplication.getContext().handler.sendMessage(msgTemp);
            		} else{
            			complete_layout.setVisibility(View.VISIBLE);
        				line.setVisibility(View.VISIBLE);
            			PreferenceUtil.setIsFull(false);
            		}
                } catch (Exception e) {
                	this.onFailure(statusCode, headers, responseBody, e);
				}
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                error.printStackTrace();
            }
        });
    }
    
    /**
     * Starts as true, so opening settings before the first response passes true; only a 1104 reply
     * sets it to false.
     */
    private boolean isFullPwd = true;
    /**
     * Called from updateUI. The result controls the hint image and the flag passed to
     * SettingActivity.
     */
    private void isFullPwd() {

        UserApi.isFullPWD(new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                LogFactory.createLog("isFullPwd").d("remote result:" + result);
                Map<String, Object> map = JsonParse.getJsonParse().parseCommon(result);
                try {
                	int code = (Integer) map.get("code");
            		String msg = (String) map.get("msg");
            		if (code == 0) {
            			show_img.setVisibility(View.GONE);
            			isFullPwd = true;
            		} else if (code == 1104) {
            			show_img.setVisibility(View.VISIBLE);
            			isFullPwd = false;
            		} else if (code == 2000) {
            			Message msgTemp = new Message();
            			msgTemp.what = AppConstant.TOKEN_CODE_ERROR;
            			msgTemp.obj = code;
            			RosterApplication.getContext().handler.sendMessage(msgTemp);
            		} else {
            			show_img.setVisibility(View.GONE);
            		}
                } catch (Exception e) {
                	this.onFailure(statusCode, headers, responseBody, e);
				}
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Runs on every return to this page, so all three server checks repeat each time; the cast
		// assumes AppManager holds a MainActivity.
		super.onResume();
		
		((MainActivity)AppManager.getActivity(MainActivity.class)).hideNotice(3);
        // The completeness check is skipped when logged out, so the banner keeps the hidden state
        // set by initData.
        if (PreferenceUtil.getIsLogin()) {
            this.isUserInfoDetail();
        }
		this.initHMHUI();
		hiddenHeidou();
	}

	/**
	 * A config value of 0 shows the account and earnings row and 1 hides it; any other value
	 * leaves its current visibility as it is.
	 */
	private void hiddenHeidou() {
		//隐藏黑豆功能
		if(GlobalConfiguration.getInstance().getHeiDouHidden() == 0) {
			my_account_money_lay.setVisibility(View.VISIBLE);
		} else if( 1 == GlobalConfiguration.getInstance().getHeiDouHidden()){
			my_account_money_lay.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onClick(View arg0) {
		// Most targets run only when MySelfUtil.appInsideLogin returns true. Settings, share, the
		// completeness banner and its close button skip that check.
		switch (arg0.getId()) {
		// Tapping the avatar or the info block opens the same detail screen for the user's own id.
		case R.id.my_icon:
		case R.id.info_lay:
			if(MySelfUtil.appInsideLogin(getActivity())) {
				CommonUtils.reportAppInfo(ReportConstant.modules_mine, ReportConstant.tag_mineInfo, "0", ReportConstant.event_click, "");
				ChatUIUitl.startUserDetail(getActivity(), AppConstant.UID + "");
			}
		break;
		case R.id.my_get_money_layout: //我的收入
			if(MySelfUtil.appInsideLogin(getActivity())) {
				DHRosterUIUtils.startActivity(getActivity(), MyAccountGetMoney.class);
				CommonUtils.reportAppInfo(ReportConstant.modules_mine, ReportConstant.tag_mineProfit, "0", ReportConstant.event_click, "");
			}
			
			
			break;
		case R.id.my_account_layout: //黑豆

			if(MySelfUtil.appInsideLogin(getActivity())) {
				CommonUtils.reportAppInfo(ReportConstant.modules_mine, ReportConstant.tag_mineHeidou, "0", ReportConstant.event_click, "");
				DHRosterUIUtils.startActivity(getActivity(), MyAccountTotal.class);
			}
			break;
		case R.id.my_msg_layout: //消息
			if(MySelfUtil.appInsideLogin(getActivity())) {
				DHRosterUIUtils.startActivity(getActivity(), MyMessageActivity.class);
			}
			
			
			break;
		case R.id.tv_download: //我的下载
			if(MySelfUtil.appInsideLogin(getActivity())) {
				DHRosterUIUtils.startActivity(getActivity(), MyDownloadActivity.class);
			}
			

			break;
		case R.id.tv_login:
			// Called only for what it does itself; its boolean result is not used.
			MySelfUtil.appInsideLogin(getActivity());
			//跳到登录页面
			 break;
		case R.id.seting_icon://设置
			Bundle set_bundle = new Bundle();
			// Passes the last known password state; if the password check has not answered yet,
			// this is the default true.
			set_bundle.putBoolean(SettingActivity.ISFULLPWD, isFullPwd);
			DHRosterUIUtils.startActivity(getActivity(), SettingActivity.class,set_bundle);
            // Saves the current configured version as the one last seen from settings.
            PreferenceUtil.setSettingNewVersion(GlobalConfiguration.getInstance().getVersion());
            CommonUtils.reportAppInfo(ReportConstant.modules_mine, ReportConstant.tag_mineSetting, "0", ReportConstant.event_click, "");
			break;
		case R.id.tv_xueba_vip://加入华盟
			if(MySelfUtil.appInsideLogin(getActivity())) {
				// With no join link configured, the native join screen opens; otherwise a web view
				// opens the link, using the join label as its title.
				if(StringUtils.isEmpty(GlobalConfiguration.getInstance().getJoinmelink())) {
					DHRosterUIUtils.startActivity(getActivity(), JoinDhActivity.class);
				} else {
					GeneralWebViewActivity.startActivity(getActivity(), GlobalConfiguration.getInstance().getJoinme(), GlobalConfiguration.getInstance().getJoinmelink(),false);
				}
				CommonUtils.reportAppInfo(ReportConstant.modules_mine, ReportConstant.tag_mineJoinHmh, "0", ReportConstant.event_click, "");
			}
			
			break;
		case R.id.tv_study: //学习轨迹
			if(MySelfUtil.appInsideLogin(getActivity())) {
				DHRosterUIUtils.startActivity(getActivity(), MyTrackActivity.class);
			}
			break;
		case R.id.complete_layout:
            DHRosterUIUtils.startActivity(getActivity(), MyInfoActivity.class);
	        break;
		case R.id.complete_btn:
            // Hides the banner for now only; the stored completeness flag stays as it is, so the
            // next onResume can show it again.
            complete_layout.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			break;
		case R.id.my_hmh_dh_layout: //华盟会员
            if(MySelfUtil.appInsideLogin(getActivity())) {
                DHRosterUIUtils.startActivity(getActivity(), HMHShipsActivity.class);
                CommonUtils.reportAppInfo(ReportConstant.modules_mine, ReportConstant.tag_mineHmh, "0", ReportConstant.event_click, "");
            }
            
            break;
		case R.id.my_college_dh_layout: //华盟学院
		    if(MySelfUtil.appInsideLogin(getActivity())) {
                DHRosterUIUtils.startActivity(getActivity(), HMXYShipsActivity.class);
                CommonUtils.reportAppInfo(ReportConstant.modules_mine, ReportConstant.tag_mineHmy, "0", ReportConstant.event_click, "");
            }
            break;
		case R.id.my_near_dh_layout://附近华盟
		    if(MySelfUtil.appInsideLogin(getActivity())) {
                Bundle bundle=new Bundle();
                // Tells the nearby-users screen that it was opened from this page.
                bundle.putString("userFrom", "user_near");
                DHRosterUIUtils.startActivity(getActivity(), FindUserNearActivity.class,bundle);
                CommonUtils.reportAppInfo(ReportConstant.modules_mine, ReportConstant.tag_mineNearhm, "0", ReportConstant.event_click, "");
            }
            break;
		case R.id.my_share_layout:
			DHRosterUIUtils.startActivity(getActivity(), IntroduceToFriend.class);
			CommonUtils.reportAppInfo(ReportConstant.modules_mine, ReportConstant.tag_minePushtofriend, "0", ReportConstant.event_click, "");
			
			break;
		case R.id.my_feedback_layout:
			if(MySelfUtil.appInsideLogin(getActivity())) {
				DHRosterUIUtils.startActivity(getActivity(), SuggestionBackActivity.class);
			}
			
			
			break;
		}
	}
	
}
