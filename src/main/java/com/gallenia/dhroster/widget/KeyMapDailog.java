/*
 * Builds in code a title-less dialog pinned to the bottom of the screen, holding a text field, a
 * hidden spinner and a send button. Tapping send shows the spinner and hands the field's text to
 * the SendBackListener. The dialog neither clears the field nor closes itself, so the caller
 * decides when to call hideProgressdialog() and dismiss().
 */
package com.gallenia.dhroster.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * 底部评论输入框：输入文字点“发送”交给 SendBackListener，提交期间显示转圈，
 * 由调用方在提交成功后 hideProgressdialog() 并 dismiss()
 */
public class KeyMapDailog extends DialogFragment {

	public interface SendBackListener {
		void sendBack(String inputText);
	}

	private final String hint;
	private final SendBackListener sendBackListener;
	/**
	 * Created in onCreateDialog, so hideProgressdialog() depends on the dialog having been built
	 * first.
	 */
	private ProgressBar progressBar;

	public KeyMapDailog(String hint, SendBackListener sendBackListener) {
		this.hint = hint;
		this.sendBackListener = sendBackListener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setGravity(Gravity.CENTER_VERTICAL);
		final EditText input = new EditText(getActivity());
		input.setHint(hint);
		// Zero width with weight 1 makes the text field take all the width the spinner and button
		// leave.
		layout.addView(input, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		progressBar = new ProgressBar(getActivity());
		progressBar.setVisibility(View.GONE);
		layout.addView(progressBar);
		Button send = new Button(getActivity());
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the spinner before calling back. The text goes out as typed, so an empty
				// field arrives as an empty string.
				progressBar.setVisibility(View.VISIBLE);
				sendBackListener.sendBack(input.getText().toString());
			}
		});
		layout.addView(send);
		dialog.setContentView(layout);
		// The window settings come after setContentView: the dialog sits at the bottom, spans the
		// full width and asks for the soft keyboard to show when it opens.
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		return dialog;
	}

	public void hideProgressdialog() {
		progressBar.setVisibility(View.GONE);
	}
}
