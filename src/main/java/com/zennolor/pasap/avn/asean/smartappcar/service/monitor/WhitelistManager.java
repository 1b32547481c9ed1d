package com.zennolor.pasap.avn.asean.smartappcar.service.monitor;

import android.app.ActivityManager;
import android.content.Context;

import com.zennolor.pasap.avn.asean.smartappcar.R;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Holds the package names of the apps allowed beside this one; the list ships as the whitelist
 * string-array resource and is read once until clear() drops it.
 */
public final class WhitelistManager {
    private static WhitelistManager instance = null;
    private List<String> packages = null;

    private WhitelistManager() {
    }

    /**
     * Lazily created; synchronized so two threads never create two instances.
     */
    public static synchronized WhitelistManager getInstance() {
        if (instance == null) {
            instance = new WhitelistManager();
        }
        return instance;
    }

    public synchronized List<String> getPackages() {
        if (packages == null) {
            // Arrays.asList gives a fixed-size list, so callers cannot add or remove entries.
            packages = Arrays.asList(DAUtil.getAppContext().getResources().getStringArray(R.array.whitelist));
        }
        return packages;
    }

    /**
     * Whether the app in the foreground, the top of the running task, is one of the allowed ones.
     */
    public boolean isMatched() {
        ActivityManager am = (ActivityManager) DAUtil.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested; a null or empty answer, or no top activity, counts as
        // not matched.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && getPackages().contains(tasks.get(0).topActivity.getPackageName());
    }

    /**
     * The next getPackages() reads the resource again.
     */
    public synchronized void clear() {
        packages = null;
    }
}
