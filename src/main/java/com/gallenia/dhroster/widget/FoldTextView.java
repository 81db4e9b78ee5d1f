/*
 * Shows text in a TextView that folds to a set number of lines and unfolds on click. setText first
 * lets the text lay out at full height. The next global layout records the real line count and,
 * when it exceeds defaultLineCounts, clamps the text and wires the click listener to the text and
 * to an optional icon view. Each click starts a thread that steps maxLines by one line every 20 ms
 * through mHander, on the thread that created the view, while the icon rotates 180 degrees.
 * setAnimIcon must run before that layout for the icon to be shown or hidden.
 */
package com.gallenia.dhroster.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.util.StringUtils;

/**
 *
 * 可折叠TextView<BR>
 *
 **/
public class FoldTextView extends LinearLayout {

    /**
     * realLineCounts and defaultLineCounts bound the stepping in FoldOnclick. foldHeight may come
     * from an attribute but is overwritten whenever the text needs folding.
     */
    private int realLineCounts = 0;// 真实行数
    private int defaultLineCounts = 4;// 默认展开行数
    private int realHeight = 0;// 真实高度
    private int foldHeight = 0;// 折叠后的高度

    private int textview_size = 10;
    private boolean isOpenAnim = true;// 是否开启动画
    private boolean isFirstLoad = true;
    /**
     * True when the text is shown in full, including when it is short enough never to fold.
     */
    private boolean isExp = false;

    private RotateAnimation expIconAnimation;// 展开动画
    private RotateAnimation foldIconAnimation;// 折叠动画
    private TextView tvFold;
    private String defaulttext;
    private View myView;
    private int textColor = Color.BLACK;
    private View vFold;

    /**
     * No attributes are read here, so the text keeps size 10 sp, black color and 4 default lines.
     */
    public FoldTextView(Context context) {
        super(context);
        init();
    }

    public FoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParams(context, attrs);
        init();
    }

    @TargetApi(11)
    public FoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initParams(context, attrs);
        init();
    }

    /**
     * Builds the child TextView with the size and color set so far, so initParams must run before
     * it. A default text from attributes goes through setText, so it is measured like any other
     * text.
     */
    private void init() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        myView = mInflater.inflate(R.layout.foldtextview, null);
        tvFold = (TextView) myView.findViewById(R.id.tvFold);
        tvFold.setTextSize(TypedValue.COMPLEX_UNIT_SP, textview_size);
        tvFold.setTextColor(textColor);
        tvFold.setEllipsize(TextUtils.TruncateAt.END);
        if (!StringUtils.isEmpty(defaulttext)) {
            setText(defaulttext);
        }
        addView(myView, params);
    }

    private void initParams(Context context, AttributeSet attrs) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.FoldTextView);
        if (mTypedArray != null) {
            // 索引: 0 文字大小, 1 文字颜色, 2 折叠高度, 3 默认行数, 4 文字
            textColor = mTypedArray.getColor(1, Color.BLACK);
            foldHeight = mTypedArray.getInt(2, 0);
            textview_size = mTypedArray.getInt(0, 10);
            // Defaults to 2 when the attribute is absent, unlike the field's initial 4.
            defaultLineCounts = mTypedArray.getInt(3, 2);
            defaulttext = mTypedArray.getString(4);
            mTypedArray.recycle();
        }
    }

    // -----------------------------------------------
    // ----------------初始化动画效果-----------------
    // -----------------------------------------------
    private void initAnim() {
        // Both animations turn about the view's center over 300 ms, and fillAfter keeps the final
        // angle, so the icon stays flipped while expanded. They are built only when isOpenAnim is
        // true.
        if (isOpenAnim) {
            expIconAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            expIconAnimation.setDuration(300);
            expIconAnimation.setFillAfter(true);
            foldIconAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            foldIconAnimation.setDuration(300);
            foldIconAnimation.setFillAfter(true);
        }
    }

    /**
     * Stores the flag before setAnimIcon(View) builds the animations, so turning it off skips
     * them.
     */
    public void setAnimIcon(ImageView vFold, boolean isOpenAnim) {
        this.isOpenAnim = isOpenAnim;
        setAnimIcon(vFold);
    }

    public void setAnimIcon(View vFold) {
        this.vFold = vFold;
        initAnim();
    }

    public void setText(String text) {
        // Lifting the line limit first makes the next layout count every line of the new text
        // rather than the old folded count.
        tvFold.setMaxLines(Integer.MAX_VALUE);
        isFirstLoad = true;
        tvFold.setText(text);
        ViewTreeObserver vto = tvFold.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Only the first layout after each setText measures the text and sets the line
                // counts and fold state.
                if (isFirstLoad) {
                    realLineCounts = tvFold.getLineCount();
                    realHeight = tvFold.getMeasuredHeight();
                    if (realLineCounts > defaultLineCounts) {
                        tvFold.setMaxLines(defaultLineCounts);
                        // measure(0, 0) passes UNSPECIFIED specs, and the resulting height is kept
                        // in foldHeight.
                        tvFold.measure(0, 0);
                        foldHeight = tvFold.getMeasuredHeight();
                        if (null != vFold) {
                            vFold.setVisibility(View.VISIBLE);
                            vFold.setOnClickListener(FoldOnclick);
                        }
                        tvFold.setOnClickListener(FoldOnclick);
                        isExp = false;
                    } else {
                        if (null != vFold) {
                            vFold.setVisibility(View.GONE);
                        }
                        isExp = true;
                    }
                    isFirstLoad = false;
                }
            }
        });
    }

    final int TEXT_OPEN = 1;
    final int TEXT_CLOSE = 2;// 折叠

    /**
     * Created on the thread that constructs the view, so setMaxLines calls from the worker threads
     * run there. Both message kinds do the same thing: set maxLines to msg.obj.
     */
    Handler mHander = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int lines = (Integer) (msg.obj);
            switch (msg.what) {
                case TEXT_OPEN:
                    tvFold.setMaxLines(lines);
                    break;
                case TEXT_CLOSE:
                    tvFold.setMaxLines(lines);
                    break;
            }
        }
    };

    OnClickListener FoldOnclick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isExp) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Collapse example with 10 real lines and 4 default: sends 9, 8 and so on
                        // down to 4, six messages 20 ms apart.
                        for (int i = realLineCounts; i > defaultLineCounts; i--) {
                            Message msg = Message.obtain();
                            msg.what = TEXT_CLOSE;
                            msg.obj = i - 1;
                            mHander.sendMessage(msg);
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                if (null != vFold) {
                    if (isOpenAnim) {
                        vFold.setAnimation(foldIconAnimation);
                        foldIconAnimation.startNow();
                    }
                }
                // The flag flips at once, before the stepping thread finishes.
                isExp = false;
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Expand steps back up, e.g. 5 through 10 for the same text.
                        for (int i = defaultLineCounts; i < realLineCounts; i++) {
                            Message msg = Message.obtain();
                            msg.what = TEXT_OPEN;
                            msg.obj = i + 1;
                            mHander.sendMessage(msg);
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                if (null != vFold) {
                    if (isOpenAnim) {
                        vFold.setAnimation(expIconAnimation);
                        expIconAnimation.startNow();
                    }
                }
                isExp = true;
            }
        }
    };

}
