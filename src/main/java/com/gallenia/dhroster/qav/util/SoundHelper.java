/*
 * Plays one voice clip at a time through a single shared MediaPlayer and switches row views
 * between a playing animation and an idle logo and text. Each play method first stops any running
 * clip, hands MediaPlayer setup to SingleThreadService, then, on the calling thread, records the
 * row's views and starts the frame animation. Those recorded fields are shared state read later by
 * the completion listener, the stop methods and updatePlayAnim. Stopping restores the idle look
 * and clears the view references.
 */
package com.gallenia.dhroster.qav.util;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.ui.util.SingleThreadService;

import java.io.IOException;

public class SoundHelper {
	private MediaPlayer mPlayer = null;
	private boolean mIsVoicePalying = false;
	private ImageView currentPalyingAnimIV;
	private ImageView currentPlayingLogoIV;
	private TextView currentPlayingTV;
	private AnimationDrawable currentAnimation;
	/**
	 * Row position of the clip started by the five-argument playSound; -1 means none. Only that
	 * variant's completion resets it; the stop methods leave it as is.
	 */
	private int currentPosition = -1;

	/**
	 * Loaded once for the single instance, so every play reuses this same AnimationDrawable
	 * object, whichever row it is shown on.
	 */
	private AnimationDrawable animateDrawable = (AnimationDrawable) RosterApplication.getContext().getResources().getDrawable(R.anim.que_ans_stop);
	static private SoundHelper soundHelper;

	private SoundHelper() {
	}

	/**
	 * Creates the instance on first call; the second null check inside the lock keeps two threads
	 * that both saw null from each building one.
	 */
	static public SoundHelper getInstance() {
		if (soundHelper == null) {
			synchronized (SoundHelper.class) {
				if (soundHelper == null) {
					soundHelper = new SoundHelper();
				}
			}
		}

		return soundHelper;
	}
	

	/**
	 * The stop call comes first so the previous row is reset while its views are still recorded,
	 * before the fields below are overwritten with this row's views.
	 */
	public void playSound(final String filePath,final ImageView anim,final ImageView logo,final TextView tv) {
		try {
			if (mIsVoicePalying == true) {
				stopCurrentPttMedia();
			}
			
			Runnable play = new Runnable() {
				@Override
				public void run() {
					try {
						if (mPlayer != null) {
							mPlayer.release();
						}
						mPlayer = new MediaPlayer();
						mPlayer.setDataSource(filePath);
						// prepare() blocks until the file is ready, which is why setup runs as a
						// task on SingleThreadService rather than on the caller's thread.
						mPlayer.prepare();
						mPlayer.start();
						
						// Set only after start() succeeds; if setDataSource or prepare throws
						// IOException the flag stays false, while the animation started below
						// keeps running.
						mIsVoicePalying = true;
						
						mPlayer.setOnCompletionListener(new OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								// Reads the current* fields at completion time, so it resets
								// whichever views were recorded last, not necessarily this call's
								// arguments.
								mIsVoicePalying = false;
								if (mPlayer != null) {
									mPlayer.release();
									mPlayer = null;
								}
								
								currentAnimation.stop();
								currentPalyingAnimIV.setImageResource(R.drawable.skin_aio_ptt_action_l_3w);
								currentPalyingAnimIV.setVisibility(View.GONE);
								currentPlayingLogoIV.setVisibility(View.VISIBLE);
								currentPlayingTV.setVisibility(View.VISIBLE);
							}
						});
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			};
			
			// The task is queued before the fields are assigned; the listener reads them only when
			// the clip ends, by which point they hold this call's views.
			SingleThreadService.execute(play);
			currentPalyingAnimIV = anim;
			currentPlayingLogoIV = logo;
			currentPlayingTV = tv;
			currentAnimation = animateDrawable;
			currentPalyingAnimIV.setVisibility(View.VISIBLE);
			currentPlayingLogoIV.setVisibility(View.GONE);
			currentPlayingTV.setVisibility(View.GONE);
			anim.setImageDrawable(animateDrawable);
			currentAnimation.start();
			
		}catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Same flow as the four-argument playSound, but also records position so updatePlayAnim can
	 * tell which recycled row owns the playback.
	 */
	public void playSound(final String filePath,final ImageView anim,final ImageView logo,final TextView tv,final int position) {
		try {
			if (mIsVoicePalying == true) {
				stopCurrentPttMedia();
			}
			
			Runnable play = new Runnable() {
				@Override
				public void run() {
					try {
						if (mPlayer != null) {
							mPlayer.release();
						}
						mPlayer = new MediaPlayer();
						mPlayer.setDataSource(filePath);
						mPlayer.prepare();
						mPlayer.start();
						
						mIsVoicePalying = true;
						
						mPlayer.setOnCompletionListener(new OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								mIsVoicePalying = false;
								if (mPlayer != null) {
									mPlayer.release();
									mPlayer = null;
								}
								// Clearing the position means a later updatePlayAnim call matches
								// no row.
								currentPosition = -1;
								currentAnimation.stop();
								currentPalyingAnimIV.setImageResource(R.drawable.skin_aio_ptt_action_l_3w);
								currentPalyingAnimIV.setVisibility(View.GONE);
								currentPlayingLogoIV.setVisibility(View.VISIBLE);
								currentPlayingTV.setVisibility(View.VISIBLE);
							}
						});
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			};
			
			SingleThreadService.execute(play);
			currentPalyingAnimIV = anim;
			currentPlayingLogoIV = logo;
			currentPlayingTV = tv;
			currentPosition = position;
			currentAnimation = animateDrawable;
			currentPalyingAnimIV.setVisibility(View.VISIBLE);
			currentPlayingLogoIV.setVisibility(View.GONE);
			currentPlayingTV.setVisibility(View.GONE);
			
			currentPalyingAnimIV.setImageDrawable(animateDrawable);
			currentAnimation.start();
			
		}catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * For rebinding rows: while a clip plays, the row whose position matches shows the animation
	 * and the others show logo and text; when nothing plays, the views are left untouched.
	 * Example: clip at position 3 playing, row 5 bound, so row 5 hides its animation view and
	 * shows its logo and text.
	 */
	public void updatePlayAnim(int position,ImageView animIV,ImageView logoIV,TextView logoTV){
		if(mIsVoicePalying && currentAnimation!=null){
			if(currentPosition!=position){
				animIV.setVisibility(View.GONE);
				logoIV.setVisibility(View.VISIBLE);
				logoTV.setVisibility(View.VISIBLE);
			}else{
				logoTV.setVisibility(View.GONE);
				logoIV.setVisibility(View.GONE);
				animIV.setVisibility(View.VISIBLE);
			}
		}
	}

	
	

	/**
	 * Variant for rows with only an animation view: the logo and text fields are not set, and the
	 * animation view stays visible throughout.
	 */
	public void playSoundOnlyImage(final String filePath,final ImageView anim) {
		try {
			if (mIsVoicePalying == true) {
				stopCurrentPttMedia2();
			}
			
			Runnable run = new Runnable() {
				@Override
				public void run() {
					try {
						if (mPlayer != null) {
							mPlayer.release();
						}
						mPlayer = new MediaPlayer();
						mPlayer.setDataSource(filePath);
						mPlayer.prepare();
						mPlayer.start();
						
						mIsVoicePalying = true;
						
						mPlayer.setOnCompletionListener(new OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								mIsVoicePalying = false;
								if (mPlayer != null) {
									mPlayer.release();
									mPlayer = null;
								}
								
								// Swaps in the static frame but keeps the view visible, unlike the
								// other variants, which hide it.
								currentPalyingAnimIV.setImageResource(R.drawable.skin_aio_ptt_action_l_3w);
								currentPalyingAnimIV.setVisibility(View.VISIBLE);
							}
						});
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			};
			
			SingleThreadService.execute(run);;
			currentPalyingAnimIV = anim;
			currentAnimation = animateDrawable;
			currentPalyingAnimIV.setVisibility(View.VISIBLE);
			currentPalyingAnimIV.setImageDrawable(animateDrawable);
			currentAnimation.start();
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

	/**
	 * Releases the player, then resets the recorded views only if an animation was ever started;
	 * nulling each reference stops a later call from touching views that now belong to another
	 * row.
	 */
	public void stopCurrentPttMedia() {
		SingleThreadService.stop();
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		
		if (currentAnimation != null) {
				currentAnimation.stop();
				if (currentPalyingAnimIV != null) {
					currentPalyingAnimIV.setImageResource(R.drawable.skin_aio_ptt_action_l_3w);
					currentPalyingAnimIV.setVisibility(View.GONE);
					currentPalyingAnimIV = null;
					
				}
				if (currentPlayingLogoIV != null) {
					currentPlayingLogoIV.setVisibility(View.VISIBLE);
					currentPlayingLogoIV = null;
					
				}
				
				if (currentPlayingTV != null) {
					currentPlayingTV.setVisibility(View.VISIBLE);
					currentPlayingTV = null;
					
				}

				// The flag is cleared only inside this branch, so it stays set if no animation was
				// ever assigned.
				mIsVoicePalying = false;
			}
	}
	
	

	/**
	 * Same as stopCurrentPttMedia except the animation view keeps its visibility; used by the
	 * image-only path.
	 */
	public void stopCurrentPttMedia2() {
		SingleThreadService.stop();
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		
		if (currentAnimation != null) {
				currentAnimation.stop();
				if (currentPalyingAnimIV != null) {
					currentPalyingAnimIV.setImageResource(R.drawable.skin_aio_ptt_action_l_3w);
					currentPalyingAnimIV = null;
				}
				if (currentPlayingLogoIV != null) {
					currentPlayingLogoIV.setVisibility(View.VISIBLE);
					currentPlayingLogoIV = null;
				}
				
				if (currentPlayingTV != null) {
					currentPlayingTV.setVisibility(View.VISIBLE);
					currentPlayingTV = null;
					
				}

				mIsVoicePalying = false;
			}
	}

	/**
	 * The player is stopped whatever animIV is, but the views are reset and true returned only
	 * when animIV is the same object as the view currently animating and a clip is flagged as
	 * playing.
	 */
	public boolean stopCurrentPttMedia(ImageView animIV) {
		boolean ret = false;
		
		SingleThreadService.stop();
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		
		if (currentPalyingAnimIV == animIV && mIsVoicePalying == true && currentAnimation != null) {
			currentAnimation.stop();
			currentPalyingAnimIV.setImageResource(R.drawable.skin_aio_ptt_action_l_3w);
			currentPalyingAnimIV.setVisibility(View.GONE);
			currentPlayingLogoIV.setVisibility(View.VISIBLE);
			currentPlayingTV.setVisibility(View.VISIBLE);
			currentPalyingAnimIV = null;
			currentPlayingLogoIV = null;
			currentPlayingTV = null;

			mIsVoicePalying = false;
			ret = true;
		}
		
		return ret;
	}
	
	/**
	 * Image-only counterpart: on a match it resets the frame without changing any visibility, and
	 * clears the logo and text references without showing them.
	 */
	public boolean stopCurrentPttMediaOnlyImage(ImageView animIV) {
		boolean ret = false;
		
		SingleThreadService.stop();
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		
		if (currentPalyingAnimIV == animIV && mIsVoicePalying == true && currentAnimation != null) {
			currentAnimation.stop();
			currentPalyingAnimIV.setImageResource(R.drawable.skin_aio_ptt_action_l_3w);
			currentPalyingAnimIV = null;
			currentPlayingLogoIV = null;
			currentPlayingTV = null;

			mIsVoicePalying = false;
			ret = true;
		}
		
		return ret;
	}


}
