/*
 * Lists the user's downloads in two tabs: finished files, read from a saved map that is kept in
 * step with a storage directory, and the pending queue of a download service. getData reconciles
 * the saved map with the files in the directory and fills the list for the finished tab. It then
 * saves the map back, rebuilds the shared audio play data and shows used and free space. onClick
 * switches tabs, toggles an edit mode with per-row selection, and deletes chosen rows from disk or
 * from the queue. A broadcast receiver registered in onCreate reloads on completion and forwards
 * progress to the adapter, while downloadType, isEdit and downloadedList are shared by all of
 * these paths.
 */
package com.gallenia.dhroster.ui.activity.myself;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.DownloadFileBean;
import com.gallenia.dhroster.bean.myself.AudioBean;
import com.gallenia.dhroster.qav.activity.LocalVideoPlayerActivity;
import com.gallenia.dhroster.service.DownloadFileService;
import com.gallenia.dhroster.ui.activity.mediaplay.AudioPlayActivity;
import com.gallenia.dhroster.ui.adapter.myself.DownloadAdapter;
import com.gallenia.dhroster.util.PreferenceUtil;
import com.gallenia.dhroster.util.StringUtils;
import com.google.gson.internal.LinkedTreeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 我的下载
 */
public class MyDownloadActivity extends RosterAbscractActivity {

    /**
     * Values for downloadType that pick the tab: 0 lists finished files from localBeanMap and 1
     * lists the service's pending queue; the same value is passed to the adapter through
     * setDownloadType.
     */
    public static int DOWNLOADED = 0;
    public static int DOWNLOADING = 1;
    @InjectView(R.id.left_iv)
    ImageView left_iv;
    @InjectView(R.id.center_tv_title)
    TextView center_tv_title;
    @InjectView(R.id.right_iv)
    ImageView right_iv;
    @InjectView(R.id.right_tv)
    TextView right_tv;
    @InjectView(R.id.listview)
    ListView listView;
    @InjectView(R.id.choose_layout)
    LinearLayout choose_layout;
    @InjectView(R.id.tv_all_choose)
    TextView tv_all_choose;
    @InjectView(R.id.tv_delete)
    TextView tv_delete;
    @InjectView(R.id.speace_tv)
    TextView speace_tv;
    @InjectView(R.id.tv_downloaded)
    TextView tv_downloaded;
    @InjectView(R.id.tv_downloading)
    TextView tv_downloading;
    /**
     * Starts on the finished tab, so the first getData call in onCreate fills the list.
     */
    private int downloadType = DOWNLOADED;
    private Activity activity;
    private DownloadAdapter downloadAdapter;
    /**
     * isEdit decides what a row tap does: toggle that row's selection while true, open the media
     * while false. isAllChoose holds the last state sent to the adapter by the select-all button.
     */
    private boolean isEdit = false;
    private boolean isAllChoose = false;
    /**
     * Filled on each calculateSpace run; only available blocks times block size reaches the
     * screen.
     */
    private StatFs stat;
    private long blocksize;
    private long totalblock;
    private long availbleblocks;
    /**
     * Last listing of the video directory, set by getData only when that directory exists;
     * calculateSpace sums the sizes of these entries.
     */
    private File files[];

    protected View emptyView;

    /**
     * Backs the adapter: this one list object is cleared and refilled, never replaced, so
     * notifyDataSetChanged sees the new rows.
     */
    private List<DownloadFileBean> downloadedList;
    /**
     * Saved entries for finished downloads, loaded and saved through PreferenceUtil; getData
     * compares the keys with the directory's file names, and delete removes entries by audio_id or
     * videoId.
     */
    ConcurrentHashMap<String, DownloadFileBean> localBeanMap;

    private MyReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        activity = this;
        // initViews has to run before getData, because getData clears downloadedList and notifies
        // downloadAdapter, and both are created in initViews.
        initViews();
        initEmptyView();
        getData();
        // Registered after the first load and unregistered in onDestroy; it listens for the
        // service's completion and progress actions.
        mReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.gallenia.dhroster.DownloadFileService.Complete");
        filter.addAction("com.gallenia.dhroster.DownloadFileService.Ing");
        registerReceiver(mReceiver, filter);
    }

    private void initViews() {
        left_iv.setVisibility(View.VISIBLE);
        left_iv.setOnClickListener(this);
        center_tv_title.setVisibility(View.VISIBLE);
        center_tv_title.setText("我的下载");
        right_tv.setText("取消");
        right_tv.setTextColor(getResources().getColor(R.color.c_black1));
        right_tv.setOnClickListener(this);
        right_iv.setVisibility(View.VISIBLE);
        right_iv.setOnClickListener(this);
        right_iv.setImageResource(R.drawable.v26_trash);
        tv_all_choose.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_downloaded.setOnClickListener(this);
        tv_downloading.setOnClickListener(this);

        // The choose listener keeps the delete label in step with the selected count, so two
        // chosen rows show 2 in the brackets.
        downloadedList = new ArrayList<DownloadFileBean>();
        downloadAdapter = new DownloadAdapter(activity, downloadedList, new DownloadAdapter.ChooseListenner() {
            @Override
            public void chooseChange() {
                tv_delete.setText("删除(" + downloadAdapter.chooseNum() + ")");
            }
        });
        listView.setAdapter(downloadAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap only flips that row's selection and redraws; nothing is
                // opened.
                if (isEdit) {
                    boolean choose = downloadAdapter.getPositionChoose(position);
                    downloadAdapter.setPositionChoose(position, !choose);
                    downloadAdapter.notifyDataSetChanged();
                } else {
                    // Outside edit mode only the finished tab reacts; taps on queued rows do
                    // nothing.
                    if (downloadType == DOWNLOADED) {
                        // 本地文件播放
                        LinkedTreeMap map = (LinkedTreeMap) downloadedList.get(position).getFile_bean();
                        if (downloadedList.get(position).getFile_type().equals("audio")) {
                            // handleVoiceData copies the prepared audio list into the play list
                            // and returns this audio's index, which the player receives as
                            // position.
                            int index = handleVoiceData((String) map.get("audio_id"));
                            Intent it = new Intent(activity, AudioPlayActivity.class);
                            it.putExtra("position", index);
                            startActivity(it);
                        } else {
                            // The stored path has no extension, so it is joined with file_type:
                            // for example, path .../video/42 with type mp4 gives .../video/42.mp4.
                            // The file on disk is renamed to that name before the player gets the
                            // paths.
                            String path = (String) map.get("video_loacl_path");
                            String suffix = (String) map.get("file_type");
                            String resultPath = path + "." + suffix;

                            File oldFile = new File(path);
                            File newFile = new File(resultPath);
                            oldFile.renameTo(newFile);
                            LocalVideoPlayerActivity.startLocalVideoPlyaer(activity, resultPath, path, resultPath);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a view intent for a local file with a file URI and a video MIME type, clearing
     * activities above the target in the task.
     */
    public Intent getMediaFileIntent(String path) {
        File videoFile = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        Uri uri = Uri.fromFile(videoFile);
        intent.setDataAndType(uri, "video/*");
        return intent;
    }

    /**
     * Styles the two tab buttons as one segmented control: the active half is filled red with
     * white text, and the other half gets a gray border and gray text.
     */
    private void checkDownloaded() {
        tv_downloading.setTextColor(getResources().getColor(R.color.gray));
        tv_downloading.setBackgroundResource(R.drawable.righthalf_round32_border_gray);
        tv_downloaded.setTextColor(getResources().getColor(R.color.c_white1));
        tv_downloaded.setBackgroundResource(R.drawable.lefthalf_round32_fill_red);
    }

    /**
     * Same styling as checkDownloaded, with the downloading half active.
     */
    private void checkDownloading() {
        tv_downloading.setTextColor(getResources().getColor(R.color.c_white1));
        tv_downloading.setBackgroundResource(R.drawable.righthalf_round32_fill_red);
        tv_downloaded.setTextColor(getResources().getColor(R.color.gray));
        tv_downloaded.setBackgroundResource(R.drawable.lefthalf_round32_border_gray);
    }

    private void getData() {
        // Finished files live in DHRoster/video on external storage; if that directory is missing,
        // the else branch empties the saved map and saves it instead.
        File dirs = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DHRoster" + File.separator + "video");
        if (dirs.exists()) {
            files = dirs.listFiles();
            localBeanMap = PreferenceUtil.loadLocalVideoMap();
            // With no saved entry and nothing queued, every file in the directory is deleted.
            // files still holds those entries afterwards, and File.length returns 0 for a deleted
            // file, so they count as nothing in calculateSpace.
            if ((localBeanMap == null || localBeanMap.size() == 0) && (DownloadFileService.prepareDownList == null || DownloadFileService.prepareDownList.size() == 0)) {
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        f.delete();
                    }
                }
            }
            //这里要保证 缓存的和SD卡的要同步
            if (files != null && files.length > 0 && localBeanMap.size() > files.length) {
                List<String> fileNames = new ArrayList<>();
                for (File f : files) {
                    fileNames.add(f.getName());
                }

                Iterator<Map.Entry<String, DownloadFileBean>> it = localBeanMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, DownloadFileBean> entry = it.next();
                    if (!fileNames.contains(entry.getKey())) {
                        it.remove();
                    }
                }
            }

            // An existing but empty directory clears every entry; a null listing leaves the map as
            // it is.
            if (files != null && files.length == 0) {
                localBeanMap.clear();
            }

            // The list is rebuilt from the map only on the finished tab, in the map's iteration
            // order, and all selections are cleared because row positions may have moved.
            if (downloadType == DOWNLOADED) {
                downloadedList.clear();
                for (String key : localBeanMap.keySet()) {
                    downloadedList.add(localBeanMap.get(key));
                }
                downloadAdapter.setAllChoosed(false);
            }

            // The reconciled map is saved on every load, so pruned entries stay pruned.
            PreferenceUtil.savaLocalVideoMap(localBeanMap);
            downloadAdapter.notifyDataSetChanged();
            //处理音频列表
            handlerVoiceListData();
        } else {
            //清空
            localBeanMap = PreferenceUtil.loadLocalVideoMap();
            localBeanMap.clear();
            PreferenceUtil.savaLocalVideoMap(localBeanMap);
        }
        // Runs on both branches, so the space line refreshes even when the directory is missing;
        // in that case files keeps its earlier listing.
        calculateSpace();
    }


    private void getAllFiles(final File dirs) {
        files = dirs.listFiles();
        downloadedList.clear();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {

                }
            }
        }
    }


    /**
     * Used space is the sum of the top-level file lengths in files. Free space is available blocks
     * times block size: 1000 blocks of 4096 bytes give 4,096,000 bytes, shown through
     * Formatter.formatFileSize.
     */
    private void calculateSpace() {
        File path = Environment.getExternalStorageDirectory();
        stat = new StatFs(path.toString());
        blocksize = stat.getBlockSize();//SD卡的Block块大小
        totalblock = stat.getBlockCount();//SD卡的Block总数
        availbleblocks = stat.getAvailableBlocks();//可使用的Block数目
        long useSpeace = 0;
        if (files != null && files.length > 0) {
            for (File f : files) {
                useSpeace += f.length();
            }
        }
        speace_tv.setText("已占空间" + formatsize(useSpeace) + " / 可用空间" + formatsize(availbleblocks * blocksize));
    }

    private String formatsize(long size) {
        return Formatter.formatFileSize(this, size);
    }


    /**
     * Rebuilds RosterData's temporary audio data from localBeanMap in iteration order.
     * tempAudioMap maps each non-empty key to the number of audio entries met before it, and each
     * audio entry becomes an AudioBean appended to tempPlayAudioList with that index. For example,
     * keys a (audio), v (video) and b (audio) give a→0, v→1, b→1 and a list of a, b.
     */
    private void handlerVoiceListData() {
        //处理音频列表
        if (localBeanMap != null) {
            // Called before each rebuild, which runs from getData and from every onResume.
            RosterData.getInstance().clearTempAudioInfo();
            AudioBean audioBean = null;
            int index = 0;
            for (String key : localBeanMap.keySet()) {
                if (!StringUtils.isEmpty(key)) {
                    RosterData.tempAudioMap.put(key, index);
                    DownloadFileBean downloadFileBean = localBeanMap.get(key);
                    if (downloadFileBean.getFile_type().equals("audio")) {
                        // The file bean is read as a Gson LinkedTreeMap, the type Gson produces
                        // for untyped JSON objects, so each field is fetched by its JSON key.
                        LinkedTreeMap map = (LinkedTreeMap) downloadFileBean.getFile_bean();

                        audioBean = new AudioBean();
                        audioBean.setAudio_id((String) map.get("audio_id"));
                        audioBean.setAudio_author((String) map.get("audio_author"));
                        audioBean.setAudio_author_info((String) map.get("audio_author_info"));
                        audioBean.setAudio_author_avatar((String) map.get("audio_author_avatar"));
                        audioBean.setAudio_lacal_path((String) map.get("audio_lacal_path"));
                        audioBean.setAudio_timelength((String) map.get("audio_timelength"));
                        audioBean.setAudio_title((String) map.get("audio_title"));
                        audioBean.setAudio_size((String) map.get("audio_size"));
                        audioBean.setClassroom_id((String) map.get("classroom_id"));
                        audioBean.setFrom((String) map.get("from"));
                        audioBean.setIndex(index);
                        RosterData.tempPlayAudioList.add(audioBean);
                        index++;
                    }
                }
            }
        }
    }

    /**
     * Replaces the live play list with the prepared one and returns the index stored for
     * currentWid. It depends on handlerVoiceListData having run since localBeanMap last changed.
     */
    private int handleVoiceData(String currentWid) {
        int index = RosterData.tempAudioMap.get(currentWid);
        RosterData.playAudioList.clear();
        RosterData.playAudioList.addAll(RosterData.tempPlayAudioList);
        return index;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
                dispose();
                break;
            // Switching to the finished tab leaves edit mode, restyles the tabs and reloads from
            // disk, so files finished while the other tab was shown appear.
            case R.id.tv_downloaded:
                cancelEditSatus();
                checkDownloaded();
                downloadType = DOWNLOADED;
                downloadedList.clear();
                getData();
                downloadAdapter.setDownloadType(downloadType);
                break;
            // The downloading tab copies the service's queue as it stands now; later queue changes
            // appear only after a completion broadcast or another tab switch refills the list.
            case R.id.tv_downloading:
                cancelEditSatus();
                checkDownloading();
                downloadType = DOWNLOADING;
                downloadedList.clear();
                downloadedList.addAll(DownloadFileService.prepareDownList);
                downloadAdapter.setDownloadType(downloadType);
                break;
            case R.id.right_tv:
            case R.id.right_iv:
                // 右上角 编辑
                if (isEdit) {
                    isEdit = false;
                    downloadAdapter.setEdit(false);
                    speace_tv.setVisibility(View.VISIBLE);
                    choose_layout.setVisibility(View.GONE);
                    right_iv.setVisibility(View.VISIBLE);
                    right_tv.setVisibility(View.GONE);
                    downloadAdapter.setAllChoosed(false);
                    downloadAdapter.notifyDataSetChanged();
                } else {
                    isEdit = true;
                    downloadAdapter.setEdit(true);
                    downloadAdapter.notifyDataSetChanged();
                    speace_tv.setVisibility(View.GONE);
                    choose_layout.setVisibility(View.VISIBLE);
                    right_tv.setVisibility(View.VISIBLE);
                    right_iv.setVisibility(View.GONE);
                }


                break;

            case R.id.tv_all_choose:
                // 左下角 全选
                downloadAdapter.setAllChoosed(!isAllChoose);
                isAllChoose = !isAllChoose ? true : false;
                downloadAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_delete:
                // 右下角 删除
                if (downloadType == DOWNLOADED) {
                    try {
                        for (int i = 0; i < downloadedList.size(); i++) {
                            if ((Boolean) downloadAdapter.getChooseMap().get(i)) {
                                // The row's own file: the listing in files[] is in directory order, not the list's.
                                File chosen = new File((String) ((LinkedTreeMap) downloadedList.get(i).getFile_bean()).get(
                                        downloadedList.get(i).getFile_type().equals("audio") ? "audio_lacal_path" : "video_loacl_path"));
                                // A selected row whose file is missing is skipped, so its entry
                                // stays in the map.
                                if (chosen.exists()) {
                                    DownloadFileBean downloadFileBean = downloadedList.get(i);
                                    if (downloadFileBean.getFile_type().equals("audio")) {
                                        LinkedTreeMap map = (LinkedTreeMap) downloadedList.get(i).getFile_bean();
                                        localBeanMap.remove((String) map.get("audio_id"));
                                    } else if (downloadFileBean.getFile_type().equals("video")) {
                                        LinkedTreeMap map = (LinkedTreeMap) downloadedList.get(i).getFile_bean();
                                        localBeanMap.remove(map.get("videoId"));
                                    }
                                    chosen.delete();
                                }
                            }
                        }

                        // Saved before getData, which reloads the map from preferences and would
                        // otherwise bring the removed entries back.
                        PreferenceUtil.savaLocalVideoMap(localBeanMap);

                        //重新读取
                        getData();

                        isEdit = false;
                        downloadAdapter.setEdit(false);
                        downloadAdapter.setAllChoosed(false);
                        tv_delete.setText("删除(0)");
                        downloadAdapter.notifyDataSetChanged();
                        speace_tv.setVisibility(View.VISIBLE);
                        choose_layout.setVisibility(View.GONE);
                        right_iv.setVisibility(View.VISIBLE);
                        right_tv.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    //对于下载中的只能删除
                    if (downloadAdapter.getChooseMap().size() > 0 && (Boolean) downloadAdapter.getChooseMap().get(0)) {
                        stopService(new Intent(MyDownloadActivity.this, DownloadFileService.class));
                        // Removal runs from the highest index down so that earlier removals do not
                        // shift later ones. With queue a, b, c, d and rows 1 and 3 chosen,
                        // removing 3 then 1 leaves a, c; ascending order would ask for index 3 of
                        // a three-item list.
                        for (int i = downloadAdapter.getChooseMap().size() - 1; i >= 0; i--) {
                            if ((Boolean) downloadAdapter.getChooseMap().get(i)) {
                                DownloadFileService.prepareDownList.remove(i);
                            }
                        }

                        if (DownloadFileService.prepareDownList.size() > 0) {
                            DownloadFileBean d = DownloadFileService.prepareDownList.get(0);
                            DownloadFileService.prepareDownList.remove(0);
                            DownloadFileService.downLoadCustomFile(activity,d);
                        }
                    } else {
                        for (int i = downloadAdapter.getChooseMap().size() - 1; i >= 0; i--) {
                            if ((Boolean) downloadAdapter.getChooseMap().get(i)) {
                                DownloadFileService.prepareDownList.remove(i);
                            }
                        }
                    }

                    // Afterwards the screen leaves edit mode and shows the shortened queue.
                    cancelEditSatus();
                    checkDownloading();
                    downloadType = DOWNLOADING;
                    downloadedList.clear();
                    downloadedList.addAll(DownloadFileService.prepareDownList);
                    downloadAdapter.setDownloadType(downloadType);
                }

                break;
        }
    }

    /**
     * Returns to browse mode, as the off branch of the edit toggle does; it runs before every tab
     * switch and after queue deletion.
     */
    public void cancelEditSatus() {
        isEdit = false;
        downloadAdapter.setEdit(false);
        speace_tv.setVisibility(View.VISIBLE);
        choose_layout.setVisibility(View.GONE);
        right_iv.setVisibility(View.VISIBLE);
        right_tv.setVisibility(View.GONE);
        downloadAdapter.setAllChoosed(false);
        downloadAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the temporary audio data each time the screen comes back to the foreground.
        handlerVoiceListData();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }

        super.onDestroy();
    }


    /**
     * Removes the screen through AppManager, where onCreate added it, and then finishes it.
     */
    private void dispose() {
        AppManager.getAppManager().finishActivity(this);
        finish();
    }

    private void initEmptyView() {
        // The list shows empty_view whenever the adapter has no rows.
        emptyView = findViewById(R.id.empty_view);
        listView.setEmptyView(emptyView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_download;
    }


    @Override
    public String getTitleCenter() {
        return "我的下载";
    }

    class MyReceiver extends BroadcastReceiver {
        /**
         * On completion the saved map is reloaded first, and the list is then refilled from the
         * download queue if the downloading tab is showing. Progress updates are applied only while the
         * downloading tab is active.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.gallenia.dhroster.DownloadFileService.Complete")) {
                getData();

                if (downloadType == DOWNLOADING) {
                    downloadedList.clear();
                    downloadedList.addAll(DownloadFileService.prepareDownList);
                }
                downloadAdapter.notifyDataSetChanged();
            } else if (intent.getAction().equals("com.gallenia.dhroster.DownloadFileService.Ing")) {
                if (downloadType == DOWNLOADING) {
                    // Progress extras: downloadFile carries the file id, and total_size and
                    // current_size carry lengths that default to 0 when absent.
                    String file_id = intent.getStringExtra("downloadFile");
                    long fileLength = intent.getLongExtra("total_size", 0);
                    long downloadLength = intent.getLongExtra("current_size", 0);
                    downloadAdapter.setUpdateData(file_id, fileLength, downloadLength);
                    downloadAdapter.notifyDataSetChanged();
                }

            }
        }
    }
}
