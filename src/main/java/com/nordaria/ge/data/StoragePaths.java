/*
 * Builds the app's file locations under the external storage root: the artifact folder, its xgp
 * subfolder and the tmp screen capture cache file. It only forms File objects and creates no
 * directories.
 */
package com.nordaria.ge.data;

import android.os.Environment;

import java.io.File;

public class StoragePaths {
	public static File getArtifactDir(){
    	File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "xjj_balls_artifact");
    	return dir;
    }
    
    public static File getXgpDir() {
    	File dir = new File(getArtifactDir().getAbsolutePath() + File.separator + "xgp");
    	return dir;
    }
    
    public static File getCaptureCacheFile() {
    	File file = new File(getArtifactDir().getAbsolutePath()
    			+ File.separator + "tmp"
    			+ File.separator + "screen_capture.cache");
    	return file;
    }
}
