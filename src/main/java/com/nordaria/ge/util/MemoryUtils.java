/*
 * Memory helpers: available and total memory in megabytes, from ActivityManager and from
 * /proc/meminfo, and a routine that kills low-importance background processes other than this
 * app's own.
 */
package com.nordaria.ge.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class MemoryUtils {
	public static long getAvailableMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();  
        am.getMemoryInfo(memInfo);  
        // Integer division: 1,610,612,736 available bytes give 1536.
        return memInfo.availMem / 1048576l;  
	}

	public static long getTotalMemory(Context context) {
		String firstLine;
		String[] fields;
		long totalMemory = 0;
		try {
			FileReader fileReader = new FileReader("/proc/meminfo");
			BufferedReader reader = new BufferedReader(
					fileReader, 8192);
			firstLine = reader.readLine();// 系统内存总大小
			fields = firstLine.split("\\s+");
			// 将MemTotal:************* KB中的数值转换为long类型
			totalMemory = Integer.valueOf(fields[1]).intValue() * 1024L;// KB转换为字节
			reader.close();
		} catch (IOException e) {
		}
		// A read failure leaves totalMemory at 0, so 0 is returned.
		return totalMemory / 1048576l;// Byte转换为M
	}
	
	/**
	 * Goes through every running process and kills each listed package of the low-importance ones.
	 */
	public static void killBackgroundApps(Context context) {
    	ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    	List<ActivityManager.RunningAppProcessInfo> apps = activityManager.getRunningAppProcesses();
    	if(null != apps) {

    		for (int i = 0; i < apps.size(); i++) {
    			
				ActivityManager.RunningAppProcessInfo app = apps.get(i);
				String[] pkgs = app.pkgList;
				int importance = app.importance;

				// In ActivityManager a larger importance number means less important, so only
				// processes ranked below service level are killed.
				if(importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
					for(int j = 0; j < pkgs.length; j ++) {
						String pkg = pkgs[j];
						Logger.log("MemoryUtils", pkg);
						// Skips this app's own package; killBackgroundProcesses needs the
						// KILL_BACKGROUND_PROCESSES permission.
						if(!context.getPackageName().equals(pkg)) {
							activityManager.killBackgroundProcesses(pkg);							
						}
					}					
				}
			}
    	}
    }
}
