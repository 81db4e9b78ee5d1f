/*
 * Shows an invite-code screen built with the base class's no-title setup. onCreate first runs that
 * setup, then shows the back arrow with a fixed title, and finally wires the two text buttons.
 * Both the submit and skip buttons start RegisterActivity through the same call.
 */
package com.gallenia.dhroster.ui.activity.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;

public class RegisterCodeActivity extends RosterAbscractActivity implements View.OnClickListener {

	/**
	 * The views below are set by RegisterCodeActivity$$ViewInjector. setTitle and initListener
	 * dereference them, so they must run after injection has filled these fields.
	 */
	@InjectView(R.id.code_et)
	TextView code_et;
	@InjectView(R.id.submit_tv)
	TextView submit_tv;
	@InjectView(R.id.skip_tv)
	TextView skip_tv;



	@InjectView(R.id.left_iv)
	ImageView left_iv;
	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;
	/**
	 * Returns the same fixed text that setTitle writes into center_tv_title.
	 */
	@Override
	public String getTitleCenter() {
		return "邀请码";
	}

	@Override
	@SuppressLint("MissingSuperCall")
	protected void onCreate(Bundle savedInstanceState) {
		// Uses the base class's no-title setup rather than super.onCreate, which matches the
		// suppressed missing-super lint. The following steps need the injected views to exist once
		// this call returns.
		super.onCreateNoTitle(savedInstanceState);
		initView();
		setTitle();
		initListener();
	}
	private void setTitle() {
		left_iv.setVisibility(View.VISIBLE);
		center_tv_title.setText("邀请码");
		// The back arrow only finishes this activity.
		left_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}
	/**
	 * Layout resource this activity supplies to its base class. It must contain every id the
	 * injector requires.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.register_code;
	}

	private void initView() {

	}

	private void initListener() {
		submit_tv.setOnClickListener(this);
		skip_tv.setOnClickListener(this);
		code_et.addTextChangedListener(new TextWatcher() {
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {}
		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		    @Override
		    public void afterTextChanged(Editable s) {
		    	
		    }
		});
	}

	@Override
	public void onClick(View view) {
		// Submit and skip take the same path, and neither branch calls finish in this method.
		switch (view.getId()) {
		case R.id.submit_tv:
			DHRosterUIUtils.startActivity(RegisterCodeActivity.this,RegisterActivity.class);
			break;
		case R.id.skip_tv:
			DHRosterUIUtils.startActivity(RegisterCodeActivity.this,RegisterActivity.class);
			break;
		}
	}
}
