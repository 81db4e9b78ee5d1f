/*
 * Screen that shows the installed version, fetches version notes from the server and lets the user
 * start an update. onCreate binds the views, wires the click handlers and starts checkVersion,
 * whose reply fills current_version_info, latest_version and latest_version_info. Pressing the
 * update text branches on the install channel. One channel hands the whole flow to the Baidu
 * auto-update SDK. The others open a dialog whose listener installs a downloaded package, deletes
 * a damaged one or starts a download. Both dialogs are kept in fields so their listeners can
 * dismiss them.
 */
package com.gallenia.dhroster.ui.activity.myself.setting;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.service.DownAPKUtil;
import com.gallenia.dhroster.service.UpdateService;
import com.gallenia.dhroster.ui.dialog.DialogHelper;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;

public class VersionUpdateActivity extends RosterAbscractActivity {

	@InjectView(R.id.iv_logo)
	ImageView iv_logo;
	
	@InjectView(R.id.tv_vernumber)
	TextView tv_vernumber;
	
	@InjectView(R.id.tv_update)
	TextView tv_update;
	
	@InjectView(R.id.tv_tips)
	TextView tv_tips;
	
	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;
	@InjectView(R.id.left_iv)
	ImageView left_iv;

	/**
	 * Set to this in onCreate so the anonymous listeners and HTTP callbacks can pass the activity
	 * as a context.
	 */
	private Activity activity;
	private Dialog noUpdateDialog;
	private Dialog needUpdateDialog;
	/**
	 * These stay empty until a check returns code 0. An update dialog opened before then shows an
	 * empty latest version.
	 */
	private String current_version_info = "";
	private String latest_version = "";
	private String latest_version_info = "";


	@Override
	public String getTitleCenter() {
		return "版本更新";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_sett_versionupdate;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: initView and initListerner dereference the injected views, and
		// checkVersion shows a progress dialog on this activity.
		super.onCreateNoTitle(savedInstanceState);
		activity = this;
		//添加Activity到堆栈
		AppManager.getAppManager().addActivity(this);
		initView();
		initListerner();
		checkVersion();
	}

	private void initView() {
		center_tv_title.setText("版本更新");
		left_iv.setVisibility(View.VISIBLE);
		left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dispose();
			}
		});
		tv_vernumber.setText("V "	+ CommonUtils.getVersionName());
	}

	@Override
	public void onClick(View view) {
	}
	/**
	 * Counterpart to addActivity in onCreate: hands the activity back to AppManager, then finishes
	 * it.
	 */
	private void dispose() {
		AppManager.getAppManager().finishActivity(activity);
		finish();
	}

	private void checkVersion() {
		// Every outcome of the request dismisses this dialog, including the exception and failure
		// paths.
		ProgressUtil.showProgressDialog(activity, "加载中...");
		UserApi.checkVersion(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String result = new String(arg2);
				LogFactory.createLog("RosterAbscractActivity").d("remote result:" + result);
				Map<String, Object> map = JsonParse.getJsonParse()
						.parseCheckVersion(result);
				try {
					// A missing code or a reply parsed into the wrong types throws here. The catch
					// passes it to onFailure, so a malformed reply ends in the generic failure
					// toast.
					int code = (Integer) map.get("code");
					String msg = (String) map.get("msg");
					if (code == 0) {
						ProgressUtil.dismissProgressDialog();
						current_version_info = (String) map
								.get("current_version_info");
						latest_version = (String) map.get("latest_version");
						latest_version_info = (String) map
								.get("latest_version_info");
						handleUpdate();
					} else if (code == 2000) {
						Message msg1 = new Message();
						msg1.what = AppConstant.TOKEN_CODE_ERROR;
						msg1.obj = code;
						RosterApplication.getContext().handler.sendMessage(msg1);
					} else {
						// Any other code shows the server's msg to the user.
						ToastUtil.showToast(activity, msg);
						ToastUtil.showCustomToast(activity, msg, 2, 0);
					}
					ProgressUtil.dismissProgressDialog();
				} catch (Exception e) {
					this.onFailure(arg0, arg1, arg2, e);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
								  Throwable e) {
				e.printStackTrace();
				ToastUtil.showToast(activity, getString(R.string.handle_fail));
				ProgressUtil.dismissProgressDialog();
			}
		});
	}

	/**
	 * Only the current version notes are displayed. latest_version is read later, when the update
	 * dialog is built.
	 */
	private void handleUpdate() {
		tv_tips.setText(current_version_info);
	}

	private void initListerner() {
		tv_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String channel = CommonUtils.readMetaDataIntStr(activity, "CHANNEL");	
				// Builds whose CHANNEL meta-data is 507 skip the app's own dialogs and let the
				// Baidu SDK check for and present the update. Both of its callbacks are left
				// empty.
				if(channel.equals("507")){
					BDAutoUpdateSDK.uiUpdateAction(activity, new UICheckUpdateCallback() {
						@Override
						public void onCheckComplete() {

						}
						@Override
						public void onNoUpdateFound() {

						}

					});
				}else{
					// isNewVersion alone decides which dialog opens. The checkVersion reply only
					// supplies the version text shown in the second dialog.
					if (CommonUtils.isNewVersion()) {
						noUpdateDialog = DialogHelper.showDialog(activity,
								"版本更新", "当前版本:v" + CommonUtils.getVersionName()
										+ ",已是最新版本,无需更新!", "我知道了", "",
								noUpdateListener);
					} else {
						needUpdateDialog = DialogHelper.showDialog(activity,
								"版本更新", "当前版本v" + CommonUtils.getVersionName()
										+ ",发现新版本:v" + latest_version
										+ ",是否立刻更新?", "更新", "暂不更新",
								needUpdateListener);
					}
				}
			}
		});
		
		iv_logo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The layout is inflated anew on each tap, filled with the version code and the
				// CHANNEL meta-data value, and shown through DialogHelper.
				View view = LayoutInflater.from(activity).inflate(R.layout.versioncode_dialog, null);
				TextView versionCodeTv = (TextView) view.findViewById(R.id.version_code_tv);
				TextView channelCodeTv = (TextView) view.findViewById(R.id.channel_code_tv);
				versionCodeTv.setText("当前版本号:"+CommonUtils.getVersionCode());
				channelCodeTv.setText("当前渠道号:"+CommonUtils.readMetaDataIntStr(activity, "CHANNEL"));
				DialogHelper.showDialog(activity, view, null);
			}
			
		});

	}

	/**
	 * Only dismisses the dialog; acknowledging that the version is current has no other effect.
	 */
	private View.OnClickListener noUpdateListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (noUpdateDialog != null) {
				noUpdateDialog.dismiss();
			}
		}
	};

	/**
	 * Prefers a package that is already downloaded. A valid one is installed. A damaged one is
	 * deleted and the user is told to download again, so the next press starts a download. With no
	 * package present, a download starts. The dialog is closed in every case.
	 */
	private View.OnClickListener needUpdateListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			int size = 3;
			if (DownAPKUtil.isNewApkExist()) {
				if (DownAPKUtil.isApkOk()) {
					ToastUtil.showCustomToast(activity, "正在安装!", size, 1);
					UpdateService.installApk(activity);
				} else {
					DownAPKUtil.deleteDamageApk();
					ToastUtil.showCustomToast(activity, "安装包已损坏请重新下载!", size, 1);
				}
			} else {
				UpdateService.DownloadApk(activity);
			}
			needUpdateDialog.dismiss();
		}
	};

}
