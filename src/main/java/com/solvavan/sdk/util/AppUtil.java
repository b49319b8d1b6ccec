/*
 * Package helpers: isAppOnForeground takes the most recently used app from the last ten seconds of
 * usage statistics and compares its package name, opening the usage-access settings screen when no
 * statistics come back and the usage-stats app op is not allowed. isInstallApp scans the installed
 * package list for an exact, lower-cased name.
 */
package com.solvavan.sdk.util;

import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * app  util
 */
public class AppUtil {

    public static Boolean isAppOnForeground(Context context, String packageName) {
        class RecentUseComparator implements Comparator<UsageStats> {
            @Override
            public int compare(UsageStats lhs, UsageStats rhs) {
                // Orders by last-used time descending: the larger timestamp returns -1 and sorts
                // first, so index 0 is the most recently used app.
                return (lhs.getLastTimeUsed() > rhs.getLastTimeUsed()) ? -1 : (lhs.getLastTimeUsed() == rhs.getLastTimeUsed()) ? 0 : 1;
            }
        }
        Comparator<UsageStats> mRecentComp = new RecentUseComparator();
        long endTime = System.currentTimeMillis();
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        List<UsageStats> appList;
        // Only a 10000 ms window ending now is queried; an app last used before that is absent
        // from the list.
        appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST, endTime - 10000, endTime);
        // On a null or empty result the method returns false; the settings screen is opened only
        // when the permission check fails.
        if (appList == null || appList.size() == 0) {
            if (!HavaPermissionForTest(context)) {
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            Collections.sort(appList, mRecentComp);
            return packageName.equals(appList.get(0).getPackageName());
        }
        return false;
    }

    private static Boolean HavaPermissionForTest(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = 0;
            mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
            return (mode == AppOpsManager.MODE_ALLOWED);
        } catch (PackageManager.NameNotFoundException e) {
            // If this app's own package cannot be found, the op is treated as allowed, so no
            // settings screen opens.
            return true;
        }
    }

    public static boolean isInstallApp(Context context, String pkg) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> list = pm.getInstalledPackages(0);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Installed names are lower-cased with an English locale before an exact match, so
                // pkg must be given in lower case to match a name that contains capitals.
                String packageName = list.get(i).packageName.toLowerCase(Locale.ENGLISH);
                if (packageName.equals(pkg)) {
                    return true;
                }
            }
        }
        return false;
    }
}
