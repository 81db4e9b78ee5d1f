/*
 * Provides a loading overlay that inflates the loading layout, plays an animated GIF logo through
 * Glide, and starts hidden. Callers swap it with a content view: show hides that view and reveals
 * the overlay, and hide does the reverse. Every public method posts its work to the view's message
 * queue, so the visibility changes and toasts run on the UI thread. The error method only toasts
 * and leaves visibility alone.
 */
package com.gallenia.dhroster.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;

public class LoadingView extends RelativeLayout {
	/**
	 * Fixed view id assigned to every instance in initOtherComponent.
	 */
	public static final int ID = 3306;

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initOtherComponent(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initOtherComponent(context);
	}

	public LoadingView(Context context) {
		super(context);
		initOtherComponent(context);
	}

	/**
	 * A null view is allowed here and only reveals the overlay.
	 */
	public void show(final View v) {
		post(new Runnable() {

			@Override
			public void run() {
				if (v != null) {
					v.setVisibility(View.GONE);
					LoadingView.this.setVisibility(View.VISIBLE);
				} else {
					LoadingView.this.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	public void show() {
		post(new Runnable() {

			@Override
			public void run() {
				LoadingView.this.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * Unlike show, v must be non-null or the posted runnable throws when it runs.
	 */
	public void showInfo(final String info, final View v) {
		post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getContext(), info, Toast.LENGTH_SHORT).show();
				v.setVisibility(View.GONE);
				LoadingView.this.setVisibility(View.VISIBLE);
			}
		});

	}

	public void error(final String info) {
		post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getContext(), info, Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * v must be non-null; it is made visible again before the overlay is removed.
	 */
	public void hide(final View v) {
		post(new Runnable() {

			@Override
			public void run() {
				v.setVisibility(View.VISIBLE);
				LoadingView.this.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Every constructor calls this, so each instance gets the id, the inflated layout and the GIF,
	 * and stays GONE until a show call.
	 */
	private void initOtherComponent(Context context) {
		setId(ID);
		View v = View.inflate(context, R.layout.loading, this);
		ImageView loading_logo_iv = (ImageView) v.findViewById(R.id.loading_logo_iv);
		Glide.with(context).load(R.drawable.v32_loading_logo).asGif().into(loading_logo_iv);
		setVisibility(View.GONE);
	}

}
