/*
 * Contract for showing a wait dialog, with no text, given text or a resource id, and hiding it.
 */
package com.gallenia.dhroster.ui.dialog;

public interface DialogControl {
	WaitDialog showWaitDialog();

	WaitDialog showWaitDialog(String message);

	WaitDialog showWaitDialog(int resid);

	void hideWaitDialog();

}
