/*
 * Declares what a playback control overlay must support: showing, hiding, anchoring, enabling and
 * binding a player.
 */
package com.gallenia.dhroster.ijkplayer.widget.media;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {

	void hide();
	boolean isShowing();
	void setAnchorView(View view);
	void setEnabled(boolean enabled);

	void show();
	void show(int timeout);
	void setMediaPlayer(MediaController.MediaPlayerControl player);
	void showOnce (View view);
	
}
