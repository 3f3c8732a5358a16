/*
 * Looks up Android process names. One method tests whether any broadcast receiver matching an
 * intent runs in a named process. The other finds the calling process's name by matching its pid
 * against the running app processes.
 */
package com.obsato.khabar.config.mpeventbus;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

class ProcessHelper {

    @SuppressWarnings("SameParameterValue")
    static boolean hasBroadcastReceiver(String processName, Intent intent,
                                        Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Flags 0 applies no extra match filtering; an empty result list falls through to false.
        List<ResolveInfo> broadcastReceivers = packageManager.queryBroadcastReceivers(intent, 0);
        for (ResolveInfo info : broadcastReceivers) {
            String receiverProcess = info.activityInfo.processName;
            if (receiverProcess.equals(processName)) {
                return true;
            }
        }

        return false;
    }

    static String getCurrentProcess(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns null when no running-process entry carries this pid, so callers must handle a
        // null name.
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return null;
    }

}
