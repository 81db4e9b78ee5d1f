/*
 * A top bar that mirrors and controls the shared PlayerUtil playback through a pause/play button,
 * a close button and an icon that is animated while playback is requested and static otherwise.
 * Each button changes the PlayerUtil state first, then redraws the bar, then notifies the optional
 * Callback so the host can refresh other views. setPlayingUI and setPauseUI keep topViewStatus in
 * step, and setPauseUI reads the bar's visibility, so anything that hides the bar must do so
 * before calling setPauseUI.
 */
package com.gallenia.dhroster.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.util.StringUtils;

/**
 * 功能：所属音频Player的一些按钮tools
 */
public class PlayerTopView extends RelativeLayout {

    private Context context;

    private LayoutInflater inflater;
    private View view;
    private ImageButton close_ib;
    private ImageButton pause_ib;

    private RelativeLayout player_controller_layout;
    private ImageView player_icon;

    /**是否显示，0：不显示，1：有显示，并且正在播放，2：有显示，没有播放*/
    private int topViewStatus = 0;

    public int getTopViewStatus() {
        return topViewStatus;
    }

    private Callback callback = null;

    public void setOnClickCallBack(Callback callback){
        this.callback = callback;
    }
    public interface Callback{
        void clickCallback();
    }

    public PlayerTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void findView() {
        inflater = LayoutInflater.from(context);
        // With this view as root and attachment on, inflate returns this view, so a later
        // view.setVisibility hides the whole bar.
        view = inflater.inflate(R.layout.player_top_tools, this);
        player_controller_layout = (RelativeLayout) view.findViewById(R.id.player_controller_layout);
        player_icon = (ImageView) view.findViewById(R.id.player_icon);
        pause_ib = (ImageButton) view.findViewById(R.id.pause_ib);
        close_ib = (ImageButton) view.findViewById(R.id.close_ib);
    }

    private void init() {
        findView();
        initListener();
        initUI();
    }

    private void initUI(){
        // Starts with the animated icon, but topViewStatus stays 0 until setPlayingUI or
        // setPauseUI runs.
        Glide.with(context)
                .load(R.drawable.player_icon_top_gif)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(player_icon);
    }

    public void updateUI(){
        // getPlayStatus reports requested playback, which is already true while a source is still
        // preparing.
        boolean isPlaying = PlayerUtil.getInstance().getPlayStatus();
        if(isPlaying){//正在播放
            setPlayingUI();
        }else{
            setPauseUI();
        }
    }

    public void setPlayingUI(){
        pause_ib.setImageResource(R.drawable.player_pause_white_icon);
        Glide.with(context)
                .load(R.drawable.player_icon_top_gif)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(player_icon);
        topViewStatus = 1;
    }

    public void setPauseUI(){
        pause_ib.setImageResource(R.drawable.player_play_white_icon);
        Glide.with(context)
                .load(R.drawable.player_icon_top)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(player_icon);
        if(view.getVisibility() == GONE){
            topViewStatus = 0;
        }else {
            topViewStatus = 2;
        }
    }

    private void initListener(){
        pause_ib.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isPlaying = PlayerUtil.getInstance().getPlayStatus();
                if(isPlaying){//正在播放
                    PlayerUtil.getInstance().pause();
                    setPauseUI();
                }else{
                    // Resumes the last track PlayerUtil remembers: with the same key it restarts
                    // the prepared player, otherwise it reloads the URL.
                    String key = PlayerUtil.getInstance().getPlayKey();
                    String audioUrl = PlayerUtil.getInstance().getPlayUrl();
                    if(!StringUtils.isEmpty(key)){
                        PlayerUtil.getInstance().play(audioUrl,key);
                        setPlayingUI();
                    }else{
                        // An empty key means a completion or a stop cleared the track, so there is
                        // nothing to resume and the bar hides itself; topViewStatus keeps its
                        // value.
                        view.setVisibility(View.GONE);
                    }
                }
                if(callback != null){
                    PlayerTopView.this.callback.clickCallback();
                }
            }
        });
        close_ib.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerUtil.getInstance().pause();
                // Hiding the bar first makes the following setPauseUI record status 0 instead of
                // 2.
                PlayerTopView.this.view.setVisibility(View.GONE);
                setPauseUI();
                if(callback != null){
                    PlayerTopView.this.callback.clickCallback();
                }
            }
        });
    }
}
