/*
 * Shows a static screen of withdrawal instructions: onCreate registers the activity with
 * AppManager, titles the screen, makes the back icon close it and fills tv_content with fixed step
 * text. The other overrides supply the title and layout id the base class asks for, and onClick
 * handles no ids.
 */
package com.gallenia.dhroster.ui.activity.myself.myaccount;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;

/**
 * 如何提现
 **/
public class MyAccountGetMoneyDetial extends RosterAbscractActivity {
	@InjectView(R.id.left_iv)
	ImageView left_iv;
	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;
	@InjectView(R.id.right_tv)
	TextView right_tv;
	@InjectView(R.id.tv_content)
	TextView tv_content;
	private Activity activity;
	private final String TAG = "MyAccountGetMoneyDetial";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		this.activity = this;
		center_tv_title.setText("我的收益");
		left_iv.setVisibility(View.VISIBLE);
		left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disPose();
			}
		});
		// The text is fixed and does not depend on any account data.
		tv_content.setText("如何提现:\n\n" + "Step1.点击微信右上角+号,\"添加好友\",搜索\"样例服务号\";\n\n"
				+ "Step2.进入公众号,点击左下角\"提现\"按钮;\n\n"
				+ "Step3.验证手机,查看可提现金额;\n\n"
				+ "Step4.提现后金额会在一个工作日内自动转入您的微信余额中。\n\n" + "\n如提现中出现问题");
	}

	/*
	 * --------------------- 以下是继承类需要实现和重写的方法 ---------------------
	 */

	@Override
	public String getTitleCenter() {
		return "如何提现";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_account_get_money_detial;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	/**
	 * Removes the activity from AppManager's tracking before finishing it, matching the
	 * addActivity call in onCreate.
	 */
	private void disPose() {
		AppManager.getAppManager().finishActivity(this);
		finish();

	}

}
