/*
 * Draws 32 vertical bars from snapshots of the audio waveform. The static factory builds the view,
 * attaches a Visualizer to the player's audio session and starts capture. Each waveform callback
 * stores the latest byte array and asks for a redraw, and onDraw samples that array. The
 * Visualizer is released when the view leaves its window.
 */
package com.gallenia.dhroster.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.view.View;
import android.view.ViewGroup;

import com.gallenia.dhroster.R;

/**
 * 音频播放时的声波条：从 MediaPlayer 的音频会话取波形，画成一排随音量起伏的竖条
 */
public class VisualizerView extends View implements Visualizer.OnDataCaptureListener {

	private static final int BARS = 32;
	private static final float HEIGHT_DIP = 60f;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private byte[] waveform;
	private Visualizer visualizer;

	public VisualizerView(Context context) {
		super(context);
		paint.setColor(context.getResources().getColor(R.color.live_audio_visualizer_color));
	}

	/** 为 mediaPlayer 建一个声波视图，宽度占满、高度 60dp，建好即开始采集，离开窗口时释放 */
	public static VisualizerView getVisualizerView(Context context, MediaPlayer mediaPlayer) {
		VisualizerView view = new VisualizerView(context);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (HEIGHT_DIP * context.getResources().getDisplayMetrics().density)));
		Visualizer visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
		// Uses the smallest capture size the device allows.
		visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
		// Asks for waveform callbacks only, with no FFT data, at half the maximum capture rate.
		visualizer.setDataCaptureListener(view, Visualizer.getMaxCaptureRate() / 2, true, false);
		visualizer.setEnabled(true);
		view.visualizer = visualizer;
		return view;
	}

	/** 视图离开窗口（页面销毁）时停止采集并释放 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		visualizer.release();
	}

	@Override
	public void onWaveFormDataCapture(Visualizer visualizer, byte[] data, int samplingRate) {
		waveform = data;
		// Keeps a reference to the newest array. postInvalidate, unlike invalidate, may be called
		// from outside the UI thread.
		postInvalidate();
	}

	@Override
	public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each bar gets an equal slot of the width, and its stroke is half that slot, centered in
		// the slot.
		float barWidth = getWidth() / (float) BARS;
		paint.setStrokeWidth(barWidth / 2);
		for (int i = 0; i < BARS; i++) {
			// 波形是以 128 为中线的无符号 8 位采样，偏离中线越远条越高
			int amplitude = waveform == null ? 0
					: Math.abs((waveform[i * waveform.length / BARS] & 0xff) - 128);
			// The height scales the deviation to the view height, with a 2 px minimum so silence
			// still shows a line. A sample byte of 192 gives |192-128| = 64, which is half the
			// height. Bar i reads sample i*length/32, so with 128 samples every fourth one is
			// used.
			float h = Math.max(2, getHeight() * amplitude / 128f);
			float x = barWidth * i + barWidth / 2;
			// Each bar is centered vertically.
			canvas.drawLine(x, (getHeight() - h) / 2, x, (getHeight() + h) / 2, paint);
		}
	}
}
