/*
 * Draws an audio spectrum as 22 bars of stacked horizontal dashes. FFT bytes come either from an
 * attached Visualizer or from a caller through onFftDataCapture(byte[], boolean). Each capture
 * turns bins 1 to 22 into small levels, merges them into mData with peak hold and posts a redraw
 * 200 ms later. onLayout sizes the dashes and gaps from the view's size, and onDraw reads mData.
 * getVisualizerView binds a new view to a MediaPlayer's audio session.
 */
package com.gallenia.dhroster.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.ui.util.SingleThreadService;

public class CustomVisualizerView extends View implements Visualizer.OnDataCaptureListener {

    protected static final int CYLINDER_NUM = 22;
    protected static final int MAX_LEVEL = 16;
    /**
     * Reference width and height: onLayout divides the real size by them, and scales dash length
     * DN_SL and dash width DN_SW by the width ratio.
     */
    private static final int DN_H = 360;
    private static final int DN_W = 470;
    private static final int DN_SL = 12;
    private static final int DN_SW = 6;
    private int hgap = 0;
    private int vgap = 0;
    /**
     * Turns a 0..127 magnitude into a level: 127 / 14 gives at most 9 dashes, and anything under
     * 14 gives 0.
     */
    private int levelStep = 0;
    private float strokeWidth = 0;
    private float strokeLength = 0;
    private Context context;

    protected Visualizer mVisualizer = null;

    protected Paint mPaint = null;

    /**
     * Level per bar, raised or decayed by the capture callbacks and read by onDraw.
     */
    protected byte[] mData = new byte[CYLINDER_NUM];
    /**
     * When false, every bar decays by one per capture down to 0.
     */
    boolean mDataEn = true;

    private boolean isRefresh = true;

    public CustomVisualizerView(Context context) {
        super(context);

        // Kept for color and window service lookups. The height set next is 150 dp in pixels, e.g.
        // 300 px at density 2.
        this.context = context;

        // 设置View的布局参数
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (VISUALIZER_HEIGHT_DIP * context.getResources().getDisplayMetrics().density)));

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // 设置颜色
        mPaint.setColor(context.getResources().getColor(R.color.live_audio_visualizer_color));

        levelStep = 14;
    }

    int windowWidth; // 窗口宽度
    int windowHeight; // 窗口高度
    private float targetWidth;
    private float targetHeight;
    private float cellWidth; // 单个条形的宽度
    private float cellHeight; // 单个条形的高度
    private int levelNum; // 图形高度分为几层
    private int verticalNum; // 图形的竖排个数

    /**
     * Copies the default display's size and all six bean values into the fields above.
     */
    private void initViewConfig(VisualizerBean bean) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        windowWidth = point.x;
        windowHeight = point.y;
        targetWidth = bean.getTargetWidth();
        targetHeight = bean.getTargetHeight();
        cellWidth = bean.getCellWidth();
        cellHeight = bean.getCellHeight();
        levelNum = bean.getLevelNum();
        verticalNum = bean.getVerticalNum();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // At 470 x 360 px the dash is 12 long and 6 wide, hgap = (470 - 264) / 23 = 8 after
        // truncation, and vgap = 20. Vertical spacing follows the height only.
        float xpr = ((float) (right - left)) / (float) DN_W;
        float ypr = ((float) (bottom - top)) / (float) DN_H;
        strokeLength = DN_SL * xpr;
        strokeWidth = DN_SW * xpr;
        hgap = (int) (((right - left) - strokeLength * CYLINDER_NUM) / (CYLINDER_NUM + 1));
        vgap = (int) ((bottom - top) / 18);
        mPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Dash i sits at y = height - vgap * (i + 1), so levels stack up from the bottom edge; a
     * negative value draws nothing.
     */
    protected void drawCylinder(Canvas canvas, float x, byte value) {
        int i;
        // 值为0时至少画一格
        value = (value == 0)?1:value;
        for (i = 0; i < value; i++) {
            int startYBottom = getHeight();
            mPaint.setColor(context.getResources().getColor(R.color.live_audio_visualizer_color));
            canvas.drawLine(x, startYBottom - vgap * i - vgap, x + strokeLength, startYBottom - vgap * i - vgap, mPaint);
        }
    }

    /**
     * Slot k's x is strokeWidth / 2 + hgap + k * (hgap + strokeLength); at 470 px wide that is 11,
     * then 20 further for each slot.
     */
    @Override
    public void onDraw(Canvas canvas) {
        int i = 0;
        for (; i < 7; i++) {
            drawCylinder(canvas, strokeWidth / 2 + hgap + i * (hgap + strokeLength), mData[i]);
        }
        // 其余柱形按数据倒序排列
        for (i = CYLINDER_NUM; i >= 7; i--) {
            // Slots 7 to 22 show mData[21] down to mData[6], so mData[6] appears in slots 6 and
            // 22, giving 23 slots in all.
            drawCylinder(canvas, strokeWidth / 2 + hgap + (CYLINDER_NUM + 7 - i) * (hgap + strokeLength),
                    mData[i - 1]);
        }
    }

    /**
     * Registers for FFT data only, at half the maximum rate. The capture size is set to the
     * minimum only while the visualizer is disabled, because Visualizer rejects size changes when
     * enabled. Null instead disables and releases the current one.
     */
    public void setVisualizer(Visualizer visualizer) {
        if (null != visualizer) {
            if (!visualizer.getEnabled()) {
                visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
            }
            levelStep = 14;
            visualizer.setDataCaptureListener(this, Visualizer.getMaxCaptureRate() / 2, false, true);
        } else if (null != mVisualizer) {
            mVisualizer.setEnabled(false);
            mVisualizer.release();
        }

        mVisualizer = visualizer;
    }

    /**
     * From index 2, each byte pair is one bin's real and imaginary part, and model[j] is its
     * magnitude capped at 127, e.g. (30, 40) gives 50. Reading model[22] needs fft to hold at
     * least 44 bytes.
     */
    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
        byte[] model = new byte[fft.length / 2 + 1];

        if (mDataEn) {
            model[0] = (byte) Math.abs(fft[1]);
            int j = 1;

            for (int i = 2; i < fft.length;) {
                model[j] = (byte) Math.min(Math.hypot(fft[i], fft[i + 1]), 127);
                i += 2;
                j++;
            }
        } else {
            for (int i = 0; i < CYLINDER_NUM; i++) {
                model[i] = 0;
            }
        }

        for (int i = 0; i < CYLINDER_NUM; i++) {
            final byte a = (byte) (Math.abs(model[22 - i]) / levelStep);
            final byte b = mData[i];

            // Peak hold: a higher level replaces the bar, otherwise the bar drops by one. A bar at
            // 5 with a new 2 becomes 4, and with a new 7 becomes 7. Bar 0 takes bin 22 and bar 21
            // takes bin 1.
            if (a > b)
                mData[i] = a;
            else if (b > 0)
                mData[i]--;
        }

        // postInvalidateDelayed works from any thread and redraws about 200 ms later.
        this.postInvalidateDelayed(200);
    }

    /**
     * Voice frames are thinned to every other one by isRefresh. Non-voice frames are always
     * processed with their levels forced to 0, so the bars decay. The work is handed to
     * SingleThreadService.
     */
    public void onFftDataCapture(final byte[] fft, final boolean isVoice) {

        if (isVoice) {
            if (!isRefresh) {
                isRefresh = true;
                return;
            } else {
                isRefresh = false;
            }
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                byte[] model = new byte[64];

                if (mDataEn) {
                    model[0] = (byte) Math.abs(fft[1]);
                    int j = 1;

                    // This loop is bounded by model's 64 bytes, so fft must hold at least 64.
                    for (int i = 2; i < model.length;) {
                        model[j] = (byte) Math.min(Math.hypot(fft[i], fft[i + 1]), 127);
                        i += 2;
                        j++;
                    }
                } else {
                    for (int i = 0; i < CYLINDER_NUM; i++) {
                        model[i] = 0;
                    }
                }

                for (int i = 0; i < CYLINDER_NUM; i++) {
                    byte a = (byte) (Math.abs(model[22 - i]) / levelStep);

                    a = isVoice?a:0;

                    final byte b = mData[i];

                    if (a > b)
                        mData[i] = a;
                    else if (b > 0)
                        mData[i]--;
                }

                CustomVisualizerView.this.postInvalidateDelayed(200);
            }
        };

        SingleThreadService.execute(task);

    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
    }

    public static final float VISUALIZER_HEIGHT_DIP = 150f;

    // 传一个MediaPlayer对象，为其创建可视化视图；
    public static CustomVisualizerView getVisualizerView(Context context, MediaPlayer mediaPlayer) {
        CustomVisualizerView visualizerView = new CustomVisualizerView(context);
        visualizerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (VISUALIZER_HEIGHT_DIP * context.getResources().getDisplayMetrics().density)));

        // The visualizer is enabled only after setVisualizer, since the capture size can change
        // only while it is disabled.
        Visualizer visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        visualizerView.setVisualizer(visualizer);
        visualizer.setEnabled(true);
        return visualizerView;
    }

    public void setVisualizerRelease() {
        mVisualizer.release();
    }

    /**
     * Setters return the bean so calls can be chained; initViewConfig reads all six values.
     */
    public static class VisualizerBean {
        private float cellWidth; // 单个条形的宽度
        private float targetWidth;
        private float targetHeight;
        private float cellHeight; // 单个条形的高度
        private int levelNum; // 图形高度分为几层
        private int verticalNum; // 图形的竖排个数

        public float getCellWidth() {
            return cellWidth;
        }

        public VisualizerBean setCellWidth(float cellWidth) {
            this.cellWidth = cellWidth;
            return this;
        }

        public float getTargetWidth() {
            return targetWidth;
        }

        public VisualizerBean setTargetWidth(float targetWidth) {
            this.targetWidth = targetWidth;
            return this;
        }

        public float getTargetHeight() {
            return targetHeight;
        }

        public VisualizerBean setTargetHeight(float targetHeight) {
            this.targetHeight = targetHeight;
            return this;
        }

        public float getCellHeight() {
            return cellHeight;
        }

        public VisualizerBean setCellHeight(float cellHeight) {
            this.cellHeight = cellHeight;
            return this;
        }

        public int getLevelNum() {
            return levelNum;
        }

        public VisualizerBean setLevelNum(int levelNum) {
            this.levelNum = levelNum;
            return this;
        }

        public int getVerticalNum() {
            return verticalNum;
        }

        public VisualizerBean setVerticalNum(int verticalNum) {
            this.verticalNum = verticalNum;
            return this;
        }
    }
}
