/*
 * Handles touches on link text so that only a short tap opens a link. A DOWN on a link records the
 * time. An UP on a link calls the first ClickableSpan's onClick only if less than the long-press
 * timeout has passed since then. Touches off links, and any action other than DOWN or UP, return
 * false so the view can handle them itself.
 */
package com.gallenia.dhroster.im.utils;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * 聊天文字里的链接点击。与 LinkMovementMethod 不同，长按之后抬起不算点击链接，
 * 这样长按消息弹出菜单时不会同时打开链接；点在链接以外的地方不消费事件。
 */
public class LinkMovementClickMethod extends LinkMovementMethod {
	private static LinkMovementClickMethod instance;
	private long downTime;

	public static LinkMovementClickMethod getInstance() {
		if (instance == null) {
			instance = new LinkMovementClickMethod();
		}
		return instance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP) {
			return false;
		}
		// Converts the touch into layout coordinates by removing the padding and adding the scroll
		// offset, then finds the character offset under that point.
		int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
		int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
		Layout layout = widget.getLayout();
		int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
		ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
		if (links.length == 0) {
			return false;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = System.currentTimeMillis();
		} else if (System.currentTimeMillis() - downTime < ViewConfiguration.getLongPressTimeout()) {
			links[0].onClick(widget);
		}
		return true;
	}
}
