/*
 * Activity that lays out R.layout.test and fills the injected VoiceView with a fixed sample
 * PlayerBean in onCreate; its click handler and centred title add nothing.
 */
package com.gallenia.dhroster.test;

import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.widget.VisualizerView;
import com.gallenia.dhroster.widget.player.VoiceView;
import com.gallenia.dhroster.widget.player.bean.PlayerBean;

public class Test extends RosterAbscractActivity {
	VisualizerView mBaseVisualizerView;
	private LinearLayout mLayout;
	private Visualizer mVisualizer;
	private Equalizer mEqualizer;
	@InjectView(R.id.test_layout)
	LinearLayout test_layout;
	private VisualizerView visualizerView;

	@InjectView(R.id.button)
	Button button;

	@InjectView(R.id.player)
	VoiceView player;

	private MediaPlayer mMediaPlayer;

	@Override
	protected int getLayoutId() {
		return R.layout.test;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Base setup without a title bar. player is used right after this call, so the @InjectView
		// fields must already be bound when it returns.
		super.onCreateNoTitle(savedInstanceState);
		PlayerBean playerBean = new PlayerBean();
		playerBean.setAvatar("");
		playerBean.setName("player");
		playerBean.setCorp("示例科技");
		playerBean.setPosition("工程师");
		playerBean.setVoice_time_tv("12：12");
		// The bean carries an empty avatar string and a fixed name, company, position and
		// voice-length label, and setValue hands it to the view for display.
		player.setValue(playerBean);
		
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public String getTitleCenter() {
		return null;
	}

}
