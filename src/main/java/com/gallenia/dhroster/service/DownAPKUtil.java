/*
 * Locates, creates, checks and deletes a downloaded update APK at external
 * storage/DHRoster/<AppConstant.UID>/updateApk/<app name>-HMH<version>.apk. createFile makes the
 * folder and an empty file, reports the outcome in isCreateFileSucess, and keeps the resulting
 * File objects in the static fields. The other methods rebuild the same path on each call.
 * isNewApkExist only tests that the file is present. isApkOk also compares the file length with
 * the size saved in PreferenceUtil, so a partial file passes the first test but not the second.
 */
package com.gallenia.dhroster.service;

import android.os.Environment;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.GlobalConfiguration;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.util.PreferenceUtil;

import java.io.File;

public class DownAPKUtil {
    /**
     * False when external storage is not mounted or createNewFile throws; true otherwise,
     * including when the file was already there.
     */
    public static boolean isCreateFileSucess;

    public static File updateDir = null;
    public static File updateFile = null;

    /***********
     * 保存升级APK的目录
     ***********/
    public static final String ROSTER = "DHRoster";
    public static final String UPDATE_APK = "updateApk";
    /**
     * The version the apk is named after: read when the class loads and again when a download
     * starts, so the file matches the version isApkOk checks.
     */
    public static String version = GlobalConfiguration.getInstance().getVersion();

    /**********
     * 新建目录,下载的文件在该目录下
     **********/
    public static void createFile(String app_name) {
        version = GlobalConfiguration.getInstance().getVersion();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            isCreateFileSucess = true;

            // With app_name "Roster" and version "2.1" the file becomes
            // .../updateApk/Roster-HMH2.1.apk; the trailing slash on the folder path is harmless
            // because File normalizes separators.
            updateDir = new File(Environment.getExternalStorageDirectory() + "/"
                    + ROSTER + "/" + AppConstant.UID + "/" + UPDATE_APK + "/");
            updateFile = new File(updateDir + "/" + app_name
                    + "-HMH" + version + ".apk");

            // The mkdirs result is not checked; if the folder could not be made, createNewFile
            // throws and the flag turns false.
            if (!updateDir.exists()) {
                updateDir.mkdirs();
            }
            // An existing file is left untouched, not truncated, so bytes from an earlier partial
            // download stay in place.
            if (!updateFile.exists()) {
                try {
                    updateFile.createNewFile();
                } catch (Exception e) {
                    isCreateFileSucess = false;
                    e.printStackTrace();
                }
            }
        } else {
            isCreateFileSucess = false;
        }
    }

    /**
     * Gives the same path createFile uses when it is passed the app_name string, built from the
     * version field rather than a fresh read; it does not check whether storage is mounted.
     */
    public static String getApkPath() {

        String path = Environment.getExternalStorageDirectory() + "/" + ROSTER
                + "/" + AppConstant.UID + "/" + UPDATE_APK
                + "/" + RosterApplication.getContext().getString(R.string.app_name)
                + "-HMH" + version + ".apk";
        return path;

    }

    /**
     * Also overwrites the shared updateFile field with the rebuilt File.
     */
    public static File getApk() {
        updateFile = new File(getApkPath());
        return updateFile;

    }

    /*****
     * 判断是否有最新版本的APK存在(可能没有下完 )
     ****/
    public static boolean isNewApkExist() {
        // True only when storage is mounted and the file is present, whatever its length.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File updateDir = new File(Environment.getExternalStorageDirectory() + "/"
                    + ROSTER + "/" + AppConstant.UID + "/" + UPDATE_APK + "/");

            if (updateDir.exists()) {
                File updateFile = new File(updateDir+"/"+ RosterApplication.getContext().getString(R.string.app_name)
                        +"-HMH"+version+".apk");

                if (updateFile.exists()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /*****
     * 如果手机上存在有APK(可能已经完整 ) 删除之
     ****/
    public static boolean deleteDamageApk() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File updateDir = new File(Environment.getExternalStorageDirectory() + "/"
                    + ROSTER + "/" + AppConstant.UID + "/" + UPDATE_APK + "/");
            File updateFile = new File(updateDir+"/"+ RosterApplication.getContext().getString(R.string.app_name)
                    +"-HMH"+version+".apk");

            // Returns true whenever the file existed, whatever delete() reports.
            if (updateFile.exists()) {
                updateFile.delete();
                return true;
            }  else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean isApkOk() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Reads the version from GlobalConfiguration again instead of using the version field.
            String path = Environment.getExternalStorageDirectory() + "/" + ROSTER
                    + "/" + AppConstant.UID + "/" + UPDATE_APK
                    + "/" + RosterApplication.getContext().getString(R.string.app_name)
                    + "-HMH" + GlobalConfiguration.getInstance().getVersion() + ".apk";
            File updateFile = new File(path);


            // A saved size of 0 never counts as complete; otherwise the lengths must match
            // exactly, e.g. saved 2048000 and file 2048000. A missing file has length 0, so it
            // fails too.
            if (PreferenceUtil.getNewApkSize() == 0) {
                return false;
            } else if (updateFile.length() == PreferenceUtil.getNewApkSize()) {
                return true;
            }

            return false;
        } else {
            return false;
        }
    }

}
