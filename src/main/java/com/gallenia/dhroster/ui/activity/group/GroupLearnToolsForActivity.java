/*
 * Hosts a group's learning tools as three swipeable tabs (answers, data/notes, votes), plus a
 * pop-up menu that opens the note, vote or question composer for the group. onCreate reads the
 * group, classroom and free-user extras from the intent, then builds the views, listeners, title
 * bar and pager, in that order. A tab change from either a radio click or a swipe goes through
 * setSelected, which posts the page index to ActivityHandler. The handler then checks the matching
 * radio button, moves the pager and records currentFragment, so both controls stay in step.
 */
package com.gallenia.dhroster.ui.activity.group;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.GlobalConfiguration;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.home.AdapterViewPager;
import com.gallenia.dhroster.im.activtiy.note.ChatWriteNoteActivity;
import com.gallenia.dhroster.im.activtiy.vote.PublishVoteActivity;
import com.gallenia.dhroster.qav.activity.QueAnsSendActivity;
import com.gallenia.dhroster.ui.activity.myself.MySelfUtil;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.OnTouchListListener;
import com.gallenia.dhroster.ui.webView.GeneralWebViewActivity;

import java.net.URLEncoder;

/**
 * Description 群内学习工具Activity
 */
public class GroupLearnToolsForActivity extends RosterAbscractActivity implements View.OnClickListener {

    /**
     * Per instance, so each screen keeps the group it was opened for, set in onCreate.
     */
    private String group_id = "";   //加入群的Id
    private String group_name = ""; //加入群的名字

    // 首页是否已初始化
    private boolean isHomeInit = false;
    public RadioGroup rg_home_title;
    public RadioButton rb_group_note, rb_group_vote, rb_group_answer;
    public ViewPager viewPager;
    private AdapterViewPager adapter_Home;  //Home
    /**
     * Set only by ActivityHandler, to the adapter's item at the selected index; it stays null
     * until the first message is handled.
     */
    private Fragment currentFragment;  //home当前Fragment
    private ActivityHandler handler;

    // page indexes, in the order initHome adds the tabs: answers, notes (data), votes
    private static final int SELECTED_NOTE = 1;
    private static final int SELECTED_VOTE = 2;
    private static final int SELECTED_ANSWER = 0;

    private String classroom_id = ""; //教室id，用于上传生成问答请求
    private boolean isFree = true;    //是否免费用户

    @InjectView(R.id.group_learn_lay)
    LinearLayout group_learn_lay;

    @InjectView(R.id.img_back)
    ImageView img_back;

    @InjectView(R.id.iv_study)
    ImageView iv_study;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        // Registers this screen with AppManager; dispose removes the entry again before finishing.
        AppManager.getAppManager().addActivity(this);

        // getStringExtra returns null for an absent extra, so a missing extra replaces the ""
        // default with null here.
        group_id = getIntent().getStringExtra("group_id");
        group_name = getIntent().getStringExtra("group_name");
        classroom_id = getIntent().getStringExtra("classroom_id");
        // Defaults to true when the extra is absent; sendQuestion passes it on unchanged to
        // QueAnsSendActivity.
        isFree = getIntent().getBooleanExtra(QueAnsSendActivity.IS_FREE, true);

        // Order matters: initView creates the handler and radio buttons that initListener and
        // setSelected use, and initHome needs the viewPager that initView finds.
        initView();
        initListener();
        setTitle();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.vp_home);
        rg_home_title = (RadioGroup) findViewById(R.id.rg_title);
        rb_group_note = (RadioButton) findViewById(R.id.rb_group_note);
        rb_group_vote = (RadioButton) findViewById(R.id.rb_group_vote);
        rb_group_answer = (RadioButton) findViewById(R.id.rb_group_answer);

        // Created on the UI thread inside onCreate, so handleMessage runs on the UI thread even
        // though setSelected posts from a worker thread.
        handler = new ActivityHandler();
        rb_group_note.setChecked(true);
        // The posted message cannot be handled until onCreate returns, because the handler shares
        // the UI thread. By then initHome has built adapter_Home, which the handler reads.
        setSelected(SELECTED_NOTE);
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_learn_tools;
    }


    private void setTitle() {
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dispose();
            }
        });

        iv_study.setOnClickListener(new View.OnClickListener() {
            @Override
            public  void onClick(View v) {
                // Opens the tools pop-up anchored to group_learn_lay; each of its three entries is
                // one of the listeners declared below.
                MySelfUtil.showGroupLearnToolPopu(GroupLearnToolsForActivity.this,group_learn_lay,setNoteListener,setVoteListener,setAnswerListener);

            }
        });
    }

    /**
     * Each menu listener dismisses the pop-up before starting its composer screen.
     */
    View.OnClickListener setNoteListener = new View.OnClickListener() {
        public void onClick(View v) {
            MySelfUtil.dismissPopupWindows();
            sendNoteMsg();
        }
    };

    View.OnClickListener setVoteListener = new View.OnClickListener() {
        public void onClick(View v) {
            MySelfUtil.dismissPopupWindows();
            sendVoteMsgByNative();
        }
    };

    View.OnClickListener setAnswerListener = new View.OnClickListener() {
        public void onClick(View v) {
            MySelfUtil.dismissPopupWindows();
            sendQuestion();
        }
    };

    /**
     * 发启发送笔记
     */
    private void sendNoteMsg() {
        Bundle bundle = new Bundle();
        bundle.putInt("note_type", 0); //发送消息类型
        bundle.putInt("chat_type", 1);  //群聊天
        bundle.putString("chat_name", group_name);      //会话聊天名
        bundle.putString("user_id", group_id); //目标的id
        DHRosterUIUtils.startActivity(this, ChatWriteNoteActivity.class, bundle);
    }

    /**
     * 发起投票(H5)
     */
    private void sendVoteMsg() {
        // The group id is appended after URL-encoding. The single-argument URLEncoder.encode uses
        // the platform default charset; for example, an id "a b" becomes "a+b" in the query.
        String strUrl = GlobalConfiguration.getInstance().getApiBase() + "/special/vote/uc-mod.html?groupid=";
        String strGroupID = URLEncoder.encode(group_id);
        Bundle bundle = new Bundle();
        bundle.putString("title", "");
        bundle.putString("m_strUrl", strUrl + strGroupID);
        bundle.putInt("entrance", 2);
        DHRosterUIUtils.startActivity(this, GeneralWebViewActivity.class, bundle);
    }

    /**
     * 发起投票（原生）
     */
    private void sendVoteMsgByNative() {

        Bundle bundle = new Bundle();
        bundle.putString("group_id", group_id);
        DHRosterUIUtils.startActivity(this, PublishVoteActivity.class, bundle);
    }


    private void sendQuestion() {
        Bundle bundle = new Bundle();
        bundle.putString("classroom_id", classroom_id);
        bundle.putString("group_id", group_id);
        bundle.putBoolean(QueAnsSendActivity.IS_FREE, isFree);
        DHRosterUIUtils.startActivity(this, QueAnsSendActivity.class, bundle);
    }

    /**
     * Removes this activity from AppManager's list before finishing, mirroring the addActivity
     * call in onCreate.
     */
    private void dispose() {
        AppManager.getAppManager().finishActivity(this);
        finish();
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * 初始化点击与选中监听
     */
    public void initListener() {

        rb_group_note.setOnClickListener(this);
        rb_group_vote.setOnClickListener(this);
        rb_group_answer.setOnClickListener(this);

        rg_home_title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                // Recolours every child: the one whose id equals the checked id turns c_black1 and
                // the rest turn c_gray1. Every child is cast to RadioButton, so the group must
                // contain only radio buttons.
                for (int i = 0; i < arg0.getChildCount(); i++) {
                    RadioButton radio = (RadioButton) arg0.getChildAt(i);
                    if (radio.getId() == arg1) {
                        radio.setTextColor(getResources().getColor(
                                R.color.c_black1));
                    } else {
                        radio.setTextColor(getResources().getColor(
                                R.color.c_gray1));
                    }
                }
            }
        });
    }

    public void initData() {
        initHome();
    }

    /**
     * Starts a new thread only to post the index back to handler. The tab switch itself happens
     * later, on the UI thread in handleMessage, not during this call.
     */
    protected void setSelected(final int selected) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = selected;
                msg.sendToTarget();
            }
        }).start();
    }

    public void initHome() {
        // The isHomeInit guard keeps a second call from rebuilding the adapter and tabs.
        if (!isHomeInit) {
            adapter_Home = new AdapterViewPager(getSupportFragmentManager(), viewPager);
            // The tab order fixes the page indexes used by the SELECTED_ constants: 0 answers, 1
            // data (notes), 2 votes. Each fragment gets bundle_key 1, 2 or 3 respectively, plus
            // the group id.
            adapter_Home.addTab(getString(R.string.group_qua_answer), "group_answer", GroupQueAnswerFragment.class, getBundle(1))
                    .addTab(getString(R.string.group_data), "group_note", GroupDataFragment.class, getBundle(2))
                    .addTab(getString(R.string.group_vote), "group_vote", GroupVoteFragment.class, getBundle(3));
            // With three tabs this is 3 - 1 = 2, so every page stays loaded while swiping between
            // any of them.
            viewPager.setOffscreenPageLimit(adapter_Home.getCount() - 1);
            initHomeViewPagerListener();
            adapter_Home.notifyDataSetChanged();
            isHomeInit = true;
        }
    }

    /**
     * newType ends up as bundle_key. group_id is read at call time, so this must run after
     * onCreate has read the intent.
     */
    private Bundle getBundle(int newType) {
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_key", newType);
        bundle.putString("group_id",group_id);
        return bundle;
    }

    private void initHomeViewPagerListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                // Feeds swipes back through setSelected so the matching radio button gets checked;
                // calling setCurrentItem on the page already shown leaves the pager where it is.
                setSelected(index);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @SuppressLint("HandlerLeak")
    private class ActivityHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // msg.what is a page index; values outside 0 to 2 fall to default and change nothing.
            switch (msg.what) {
                case SELECTED_NOTE:
                    rb_group_note.setChecked(true);
                    viewPager.setCurrentItem(SELECTED_NOTE);
                    // currentFragment is read from the adapter at the index just selected, rather
                    // than being tracked separately.
                    currentFragment = adapter_Home.getItem(SELECTED_NOTE);
                    break;
                case SELECTED_VOTE:
                    rb_group_vote.setChecked(true);
                    viewPager.setCurrentItem(SELECTED_VOTE);
                    currentFragment = adapter_Home.getItem(SELECTED_VOTE);
                    break;
                case SELECTED_ANSWER:
                    rb_group_answer.setChecked(true);
                    viewPager.setCurrentItem(SELECTED_ANSWER);
                    currentFragment = adapter_Home.getItem(SELECTED_ANSWER);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View arg0) {
        // Radio clicks go through the same setSelected path as swipes, so the pager follows the
        // clicked tab.
        switch (arg0.getId()) {
            case R.id.rb_group_note:
                setSelected(SELECTED_NOTE);

                break;
            case R.id.rb_group_vote:
                setSelected(SELECTED_VOTE);
                break;
            case R.id.rb_group_answer:
                setSelected(SELECTED_ANSWER);
                break;
            default:
                break;
        }
    }


    @Override
    public OnTouchListListener getListView() {
        return null;
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
