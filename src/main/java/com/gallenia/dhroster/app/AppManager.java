/*
 * Keeps a registry of live Activity objects, at most one per class, in two static structures
 * shared by every caller: a map from class to activity and a list of the same activities in the
 * order they were added. addActivity keeps both in step. The finish methods remove entries from
 * both and call finish on the activities. getLastActivity reads the newest entry, and AppExit
 * clears everything before ending the process.
 */
package com.gallenia.dhroster.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppManager {

	private AppManager() {

	}

	/**
	 * Created lazily under the class lock in getAppManager; the registry fields are static, so
	 * their contents do not depend on this instance.
	 */
	private static AppManager instance;
	
	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

    /**
     * Keyed by each activity's runtime class, so registering a second activity of the same class
     * replaces the first.
     */
    public static ConcurrentHashMap<Class<?>, Activity> activityStack = new ConcurrentHashMap<Class<?>, Activity>();  
    /**
     * Holds the same activities as activityStack, oldest first; as a plain LinkedList it has no
     * guard for concurrent access.
     */
    public static LinkedList<Activity> mActivityDeque = new LinkedList<Activity>();  
  
    /** 
     * 添加Activity 
     *  
     * @param activity 
     */  
    public void addActivity(Activity activity) {
    	// An earlier activity of the same class is dropped from both structures but not finished;
    	// e.g. adding A, B, then a new A leaves the list as B, A.
    	if(activityStack.containsKey(activity.getClass())){
    		Activity activity2 = activityStack.get(activity.getClass());
    		activityStack.remove(activity.getClass());
        	mActivityDeque.remove(activity2);
    	}
        activityStack.put(activity.getClass(), activity);  
        mActivityDeque.addLast(activity);
    }  
  
    /** 
     * 获取指定的Activity 
     *  
     */  
    public static Activity getActivity(Class<?> cls) {  
        // Scans values instead of calling get; keys are always the value's own class, so this
        // finds the same entry, or null when the class is not registered.
        for (Activity activity : activityStack.values()) {  
            if (activity.getClass().equals(cls)) {  
                return activity;  
            }  
        }  
        return null;  
    }  
  
    /** 
     * 关闭指定的Activity实例 
     */  
    public void finishActivity(Activity act) {  
        // ConcurrentHashMap.contains checks values, not keys, so this only proceeds when act
        // itself is the registered instance.
        if (act != null && activityStack.contains(act)) {  
            Activity activity = activityStack.get(act.getClass());  
  
            activityStack.remove(act.getClass());  
  
            mActivityDeque.remove(activity);  
            act.finish();  
        }  
    }  
  
    /** 
     * 关闭指定的Activity 
     *  
     */  
    public void finishActivity(Class<?> cls) {  
        // The map holds at most one activity per class, so at most one is finished; its weakly
        // consistent iterator tolerates the removal made inside finishActivity.
        for (Activity activity : activityStack.values()) {  
            if (activity.getClass().equals(cls)) {  
                finishActivity(activity);  
                break;  
            }  
        }  
    }  
  
    /** 
     * 关闭所有Activity 
     */  
    public void finishAllActivity() {  
        // Calls finish directly rather than finishActivity, then empties both structures once
        // afterwards.
        Iterator iter = activityStack.entrySet().iterator();  
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Activity activity = (Activity) entry.getValue();
            activity.finish();
        }  
        activityStack.clear(); 
        mActivityDeque.clear();
    } 
    
    /**
     * 结束除指定cls之外的所有Activity
     * @param cls
     */
    public synchronized void finishActivitys(Class<?> cls) {
    	// Matches are gathered first and finished in a second pass, so nothing is removed during
    	// the scan; the activity of class cls stays registered.
    	ArrayList<Activity> allActvity = new ArrayList<Activity>();
    	for (Activity activity : activityStack.values()) {  
            if (!(activity.getClass().equals(cls)) ) {  
            	allActvity.add(activity);
            }  
        }
        for (Activity activity : allActvity) {  
        	finishActivity(activity);  
        }  
    }
    
    /**
     * 结束除指定cls之外的所有Activity
     * @param cls
     */
    public synchronized void finishAllActivitys(Class<?> cls) {
    	// Same steps as finishActivitys.
    	ArrayList<Activity> allActvity = new ArrayList<Activity>();
    	for (Activity activity : activityStack.values()) {  
            if (!(activity.getClass().equals(cls)) ) {  
            	allActvity.add(activity);
            }  
        }
        for (Activity activity : allActvity) {  
        	finishActivity(activity);  
        }  
    }
    
  
    /** 
     * 应用程序退出
     */  
    @SuppressWarnings("deprecation")
	public void AppExit(Context context) {  
        try {  
            finishAllActivity();
            @SuppressWarnings("static-access")
	        int currentVersion = android.os.Build.VERSION.SDK_INT; 
            ActivityManager activityMgr = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE); 
            // Above ECLAIR_MR1 it shows the home screen in a new task and kills this package's
            // background processes; older releases call restartPackage instead.
            if(currentVersion > android.os.Build.VERSION_CODES.ECLAIR_MR1) {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(startMain);   
                activityMgr.killBackgroundProcesses(context.getPackageName());
            } else {// 2.1及更早版本
                activityMgr.restartPackage(context.getPackageName()); 
            }
            // Any exception earlier in the try block is swallowed and skips these final steps.
            android.os.Process.killProcess(android.os.Process.myPid());    //结束当前进程
            System.exit(0);    //返回值为0代表正常退出
        } catch (Exception e) {  
        }
    }
    
    /**
     * @return activity栈队列中最后一个Activity
     */
    public Activity getLastActivity(){
    	// Returns the most recently added activity still registered, or null when none is.
    	if(mActivityDeque != null && !mActivityDeque.isEmpty()) {
    		return mActivityDeque.getLast();
    	} else {
    		return null;
    	}
    }
}
