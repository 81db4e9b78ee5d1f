/*
 * Shows the details of a note file passed in the launching intent and either downloads it into the
 * note download directory or opens the local copy. onCreate reads the entity and derives the local
 * path, then checks that the path resolves inside that directory before it fills the views and
 * wires the clicks. bottom_tv_state decides what the start button does: start a DownloadTask, open
 * the file, or ask the user to wait. The task streams the URL into a temporary file and renames it
 * to filePath. onPostExecute then sets the state to OPEN, or back to DOWNLOAD and shows the
 * failure row.
 */
package com.gallenia.dhroster.im.activtiy.note;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.im.bean.note.NoteFileEntity;
import com.gallenia.dhroster.im.constant.IMConstant;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.FileUtil;
import com.gallenia.dhroster.util.LogFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatDownLoadNoteFileActivity extends  RosterAbscractActivity {

    private static final String TAG = "ChatDownLoadNoteFileActivity";

    @InjectView(R.id.left_iv)
    ImageView left_iv;
    @InjectView(R.id.center_tv_title)
    TextView center_tv_title;
    @InjectView(R.id.right_btn)
    Button right_btn;

    @InjectView(R.id.iv_file_type)
    ImageView iv_file_type;
    @InjectView(R.id.tv_file_name)
    TextView tv_file_name;
    // 下载进度
    @InjectView(R.id.prb_down)
    ProgressBar prb_down;
    // 文件大小
    @InjectView(R.id.tv_file_size)
    TextView tv_file_size;
    // 下载准备 or 下载进度
    @InjectView(R.id.tv_down_ready)
    TextView tv_down_ready;
    // 文件上传者
    @InjectView(R.id.tv_file_author)
    TextView tv_file_author;
    // 文件上传时间
    @InjectView(R.id.tv_file_time)
    TextView tv_file_time;

    @InjectView(R.id.tv_file_down_start)
    TextView tv_file_down_start;
    @InjectView(R.id.tv_file_down_give_up)
    TextView tv_file_down_give_up;
    @InjectView(R.id.tv_file_down_restart)
    TextView tv_file_down_restart;

    @InjectView(R.id.downLoad_failed_ll)
    LinearLayout downLoad_failed_ll;

    public static final String FILE_BEAN = "file_bean";
    private final int DOWNLOAD = 0x001;
    private final int OPEN = 0x002;
    private final int DOLOADING = 0x003;
    private final int ALREADYDOWNLOAD = 0x004;

    /**
     * Starts as DOWNLOAD. initView switches it to OPEN when the file already exists, downloadFile
     * sets DOLOADING, and onPostExecute sets either OPEN or DOWNLOAD.
     */
    private int bottom_tv_state = DOWNLOAD;

    private Activity activity;

    private NoteFileEntity fileEntity;
    private File file;
    private String fileNameStr = "未知文件";
    private String fileExtension ="";
    /**
     * Stays empty until initData builds it, and initView, the give-up and restart actions, and
     * DownloadTask all use this same path.
     */
    private String filePath = "";

    private DownloadTask downloadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        activity = this;
        // initData can finish the activity and leave fileEntity null, and finishing does not stop
        // onCreate. This return keeps the view setup from dereferencing a null entity.
        initData();
        if (fileEntity == null) {
            return;
        }
        initView();
        setTitle();
        initListener();
    }

    private void initListener() {
        tv_file_down_start.setOnClickListener(this);
        tv_file_down_give_up.setOnClickListener(this);
        tv_file_down_restart.setOnClickListener(this);
    }

    private void initView() {
        Bitmap bm= BitmapFactory.decodeResource(activity.getResources(), FileUtil.getFileLargeIcon(fileExtension));
        iv_file_type.setImageBitmap(bm);
        tv_file_author.setText("上传人员:" + fileEntity.getAuthor());
        tv_file_name.setText(fileEntity.getFileName());
        tv_file_size.setText("文件大小:" + fileEntity.getFilesize());
        // created_at is in seconds, and getShowTime turns it into milliseconds.
        tv_file_time.setText("上传时间:" + getShowTime(fileEntity.getCreated_at()));
        tv_down_ready.setVisibility(View.GONE);
        prb_down.setVisibility(View.GONE);
        file = new File(filePath);
        // If a copy is already at filePath, the start button becomes "open file", so the file is
        // not downloaded again.
        if (file.exists()){
            bottom_tv_state = OPEN;
            tv_file_down_start.setText("打开文件");
        }
    }

    private void initData() {
        if (DHRosterUIUtils.hasBundle(activity)){
            // The entity is read only when the intent carries a bundle; otherwise it stays null
            // and the error path below runs.
            fileEntity = (NoteFileEntity) getIntent().getExtras().getSerializable(FILE_BEAN);
        }
        if (fileEntity == null){
            ToastUtil.showCustomToast(activity,"文件已损坏",2,1);
            dispose();
        }else{
            downloadTask = new DownloadTask(ChatDownLoadNoteFileActivity.this);
            // Takes the text after the last dot in the URL, so ".../doc/plan.pdf" gives "pdf".
            // With no dot, lastIndexOf returns -1 and the whole URL is taken.
            fileExtension = fileEntity.getFileUrl().substring(fileEntity.getFileUrl().lastIndexOf(".")+1);
            // The directory string is joined to the name with no separator added. Name "plan", id
            // 7 and extension "pdf" give "<dir>plan_7.pdf", and the id keeps same-named files
            // apart.
            filePath = IMConstant.getNOTE_DOWNLOAD_FILE() + fileEntity.getFileName()+"_"+fileEntity.getId()+"." + fileExtension;
            // The name comes from the entity, so separators or ".." in it could resolve outside
            // the download directory. Such a path is rejected, and fileEntity is nulled so that
            // onCreate returns early.
            if (!isInDownloadDir(new File(filePath))) {
                fileEntity = null;
                ToastUtil.showCustomToast(activity,"文件已损坏",2,1);
                dispose();
            }
        }
    }

    /**
     * Compares canonical paths, which resolves "..", and returns false if resolution throws.
     */
    private boolean isInDownloadDir(File target) {
        try {
            String base = new File(IMConstant.getNOTE_DOWNLOAD_FILE()).getCanonicalPath();
            // The trailing separator stops a sibling directory such as ".../notes2" from matching
            // the base ".../notes".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private String getShowTime(long time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(time*1000L));
    }

    private void setTitle(){
        left_iv.setVisibility(View.VISIBLE);
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispose();
            }
        });
        center_tv_title.setText("文件详情");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_file_down_start:
                // DOLOADING only shows a toast, so repeated taps during a download do not start a
                // second task.
                if (bottom_tv_state == DOWNLOAD){
                    downloadFile();
                }else if (bottom_tv_state == OPEN){
                    openFile(file);
                }else if (bottom_tv_state == DOLOADING){
                    ToastUtil.showCustomToast(activity, "正在下载请稍后", 2, 0);
                }
                break;
            case R.id.tv_file_down_give_up:
                // Both the give-up and restart actions remove the local copy first, so a partly
                // written or failed file is not opened later.
                if (file != null && file.exists()){
                    file.delete();
                }
                dispose();
                break;
            case R.id.tv_file_down_restart:
                if (file != null && file.exists()){
                    file.delete();
                }
                // Restart goes through the same network check and state change as a first
                // download.
                downloadFile();
                break;
        }
    }

    private void downloadFile() {
        if (DHRosterUIUtils.isNetworkConnected(activity)) {
            tv_down_ready.setVisibility(View.VISIBLE);
            // The state is set before execute so that taps arriving while the task runs take the
            // DOLOADING branch.
            bottom_tv_state = DOLOADING;
            // an AsyncTask can run only once, so each download gets a new task
            downloadTask = new DownloadTask(ChatDownLoadNoteFileActivity.this);
            downloadTask.execute(fileEntity.getFileUrl());
        }else{
            // When offline, nothing changes and the state stays as it was, so the user can tap
            // again.
            ToastUtil.showCustomToast(activity, getString(R.string.net_broken), 3, 1);
        }
    }

    private void openFile(File file){
        FileUtil.openFile(activity,file);
    }

    @Override
    public String getTitleCenter() {
        return "文件";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_download_notefile;
    }

    /**
     * Removes the activity from AppManager's tracking as well as finishing it.
     */
    private void dispose(){
        AppManager.getAppManager().finishActivity(this);
        this.finish();
    }

    // declared inside the activity so the UI can be updated from here
    private class DownloadTask extends AsyncTask<String, Integer, File> {

        /**
         * Used only to reach the power service for the wake lock.
         */
        private Context context;
        /**
         * Acquired in onPreExecute and released in onPostExecute.
         */
        private PowerManager.WakeLock mWakeLock;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            File file;
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // The error body is never written, so filePath does not end up holding an
                    // error page.
                    LogFactory.createLog().e("Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage());
                    return null;
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();
                String dirPath = IMConstant.getNOTE_DOWNLOAD_FILE();
                File fileDir = new File(dirPath);
                if (!fileDir.exists()){
                    // Creates the download directory on first use, since the temporary file is
                    // placed inside it.
                    fileDir.mkdirs();
                }
                // Writes to a temporary file beside filePath, which is renamed to filePath once the
                // stream has been read to the end.
                file = new File(filePath + ".tmp");
                if (!file.exists()){
                    file.createNewFile();
                }
                // Opening the stream truncates any leftover temporary file from an earlier
                // attempt, so each download starts from empty.
                output = new FileOutputStream(file);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                // Reads in 4096-byte chunks until read returns -1 at the end of the stream.
                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button
                    if (isCancelled()) {
                        input.close();
                        // The finally block still runs after this return, closing the output and
                        // disconnecting.
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0){
                        // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    }
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                return null;
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException ignored) {
                }

                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Reached only when the loop ended normally. By then finally has closed the output, so
            // the temporary file is complete when it is renamed to filePath.
            File target = new File(filePath);
            if (!file.renameTo(target)) {
                return null;
            }
            return target;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            mWakeLock.acquire();
            prb_down.setVisibility(View.VISIBLE);
            prb_down.setProgress(0);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Called only when the content length is known, because progress is published only in
            // that case.
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate to false
            prb_down.setIndeterminate(false);
            prb_down.setMax(100);
            prb_down.setProgress(progress[0]);
            tv_down_ready.setText("已下载" + progress[0] + "%");
        }

        @Override
        protected void onPostExecute(File result) {
            mWakeLock.release();
            // A cancelled task counts as a failure even if it returned a file.
            File tmpFile = isCancelled() ? null : result;
            if (tmpFile != null) {
                ToastUtil.showCustomToast(activity,"下载成功",1,0);
                tv_down_ready.setText("已下载" + 100 + "%");
                tv_file_down_start.setText("打开文件");
                tv_file_down_start.setVisibility(View.VISIBLE);
                downLoad_failed_ll.setVisibility(View.GONE);
                // Switches the start button to open the downloaded file on the next tap.
                bottom_tv_state = OPEN;
                prb_down.setProgress(100);
            }else {
                // Goes back to DOWNLOAD and hides the start button. The failure row, which holds
                // the give-up and restart actions, becomes the way forward.
                bottom_tv_state = DOWNLOAD;
                ToastUtil.showCustomToast(activity, "下载失败,请重试", 1, 0);
                downLoad_failed_ll.setVisibility(View.VISIBLE);
                tv_file_down_start.setVisibility(View.GONE);
            }
        }
    }
}
