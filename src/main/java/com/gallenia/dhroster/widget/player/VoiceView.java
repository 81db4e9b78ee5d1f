/*
 * A card that shows one recording's speaker avatar, name, company, position and length, and
 * whether that recording is playing. setValue fills the card from a PlayerBean, and updateUI then
 * picks the animated or static icon by comparing the bean's key with the recording that
 * MediaPlayService reports as current. Events from the shared PlayerUtil player reach whichever
 * view last registered as its listener, either in initMusic or in setPlayingUI. On completion the
 * shared key is cleared, and then either the host Callback or the view itself redraws the paused
 * state.
 */
package com.gallenia.dhroster.widget.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.service.MediaPlayService;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.widget.VisualizerView;
import com.gallenia.dhroster.widget.player.bean.PlayerBean;

/**
 * 功能：自定义语音播放控件
 */
public class VoiceView extends RelativeLayout implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener{

    private Context context;

    private LayoutInflater inflater;
    private View view;
    private RelativeLayout voice_layout;
    private ImageView user_icon_iv;
    private TextView name_tv;
    private TextView corp_tv;
    private TextView position_tv;
    private ImageView voice_icon_iv;
    private TextView voice_time_tv;

    private LinearLayout visualizer_layout;
    private VisualizerView mVisualizer;

    private ImageView pinpu_iv;

    private String avatar;
    private String name;
    private String corp;
    private String position;
    private String totalTime;
    private String audioUrl;

    private String playKey = "";

    private VoiceView voiceView;

    private Callback callback = null;

    public void setOnClickCallBack(Callback callback){
        this.callback = callback;
    }
    public interface Callback{
        void clickCallback(VoiceView voiceView);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        voiceView = this;
        init();
    }

    private void findView() {
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.custom_voice_view, this);
        voice_layout = (RelativeLayout) view.findViewById(R.id.voice_layout);//总布局
        user_icon_iv = (ImageView) view.findViewById(R.id.user_icon_iv);
        name_tv = (TextView) view.findViewById(R.id.name_tv);
        corp_tv = (TextView) view.findViewById(R.id.corp_tv);
        position_tv = (TextView) view.findViewById(R.id.position_tv);
        voice_icon_iv = (ImageView) view.findViewById(R.id.voice_icon_iv);
        voice_time_tv = (TextView) view.findViewById(R.id.voice_time_tv);

        visualizer_layout = (LinearLayout) view.findViewById(R.id.visualizer_layout);
        pinpu_iv = (ImageView) view.findViewById(R.id.pinpu_iv);
    }

    private void init(){
        // initMusic touches no views, so it can run before findView.
        initMusic();
        findView();
        initListener();
    }

    private void initListener() {
    }

    public void updateUI(String key) {
        // Reads the playing state from MediaPlayService, not PlayerUtil, so this icon follows
        // whatever that service is playing.
        if (MediaPlayService.currentAudioIsPlaying && MediaPlayService.currentPlayAudioBean.getAudio_id().equals(key)) {
            Glide.with(RosterApplication.getContext())
                    .load(R.drawable.audio_icon_gif)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(pinpu_iv);


        } else {
            Glide.with(RosterApplication.getContext())
                    .load(R.drawable.v27_audioplay_icon)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(pinpu_iv);
        }
    }

    /**设置需要播放音频的数据*/
    public void setValue(PlayerBean bean){
        // Every field is copied before initUI and updateUI read them.
        avatar = bean.getAvatar();
        name = bean.getName();
        corp = bean.getCorp();
        position = bean.getPosition();
        totalTime = bean.getVoice_time_tv();
        audioUrl = bean.getAudio_url();
        playKey = bean.getPlayKey();
        initUI();
        updateUI(bean);
    }

    public void setPlayingUI(){
        // Takes over the shared player's events so that completion reaches this view; when no
        // player exists yet, nothing is registered, and the next VoiceView built registers itself
        // instead.
        if(PlayerUtil.getInstance().isPlayerExist()){
            MediaPlayer mediaPlayer = PlayerUtil.getInstance().getPlayer();
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        }
        Glide.with(context)
                .load(R.drawable.pinpu)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(pinpu_iv);
        visualizer_layout.setVisibility(View.VISIBLE);
        voice_icon_iv.setImageResource(R.drawable.v2_3_ting2);
        voice_time_tv.setText("播放中");
        voice_time_tv.setTextColor(context.getResources().getColor(R.color.c_red1));
    }

    public void setPauseUI(){
        // Unlike the playing state, this keeps the visualizer shown and puts the total length back
        // in place of the playing text.
        visualizer_layout.setVisibility(View.VISIBLE);
        voice_time_tv.setText(totalTime);
        voice_icon_iv.setImageResource(R.drawable.v2_3_ting1);
        voice_time_tv.setTextColor(context.getResources().getColor(R.color.c_red1));
    }

    private void updateUI(PlayerBean bean) {
        updateUI(bean.getPlayKey());
    }

    private void initUI(){
        Glide.with(RosterApplication.getContext())
                .load(OSSUtil.getSmallHeadUrl(avatar))
                .transform(new GlideCircleTransform(context))
                .crossFade()
                .placeholder(R.drawable.user_icon)
                .error(R.drawable.user_icon)
                .into(user_icon_iv);

        // Empty values leave the existing text in place, including text from an earlier setValue.
        if(!StringUtils.isEmpty(name)){
            name_tv.setText(name);
        }
        if(!StringUtils.isEmpty(corp)){
            corp_tv.setText(corp);
        }
        if(!StringUtils.isEmpty(position)){
            position_tv.setText(position);
        }
        if(!StringUtils.isEmpty(totalTime)){
            voice_time_tv.setText(totalTime);
        }
    }

    /*共享播放器只在尚未创建时初始化一次*/
    private void initMusic() {
        // Only a VoiceView that finds no shared player registers itself as listener here. Prepare,
        // completion and buffering events go to that view until another view takes them over in
        // setPlayingUI.
        if(!PlayerUtil.getInstance().isPlayerExist()){
            MediaPlayer mediaPlayer = PlayerUtil.getInstance().getPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        }
    }

    /*当MediaPlayer对象调用prepare()方法后会执行该方法*/
    @Override
    public void onPrepared(MediaPlayer mp) {
        // This start is what begins playback after the prepareAsync in PlayerUtil.play.
        mp.start();
        LogFactory.createLog().e("mediaPlayer===>onPrepared");
    }

    /*当音频播放完毕时调用*/
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Clearing the key makes a later play of the same recording reload it from the start.
        PlayerUtil.getInstance().clearPlayKey();
        // With a callback the host decides how to redraw and receives this view; without one the
        // view shows its own paused state.
        if(callback != null){
            callback.clickCallback(this);
        }else {
            setPauseUI();
        }
    }

    /*当使用setDataSource()方法设置的为网络音频时才会被调用*/
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
        LogFactory.createLog().e(bufferingProgress + "% buffer");
    }
}
