/*
 * Persists the shared static Settings: save writes the margins, package and version fields and the
 * resolution as a Properties file, then records that file's path in the private SharedPreferences
 * named settings. load reads the path back and, when the config_file_enable flag is set, parses
 * the file into a new Settings. Both do nothing for a null context. Callers read the result from
 * the static settings field, so load must run before it is used.
 */
package com.nordaria.ge.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordaria.ge.util.Logger;
import com.nordaria.ge.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class ConfigStore {
	/**
	 * Shared by all callers; null until load runs or something assigns it, and save writes nothing
	 * while it is null.
	 */
	public static Settings settings = null;
	
	public static void save(Context context, String sConfigFile) {
		if(null != context) {
			Logger.log("Config", "save config");
			SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
			
			if(!StringUtils.isEmpty(sConfigFile) 
					&& null != settings) {
				
				new File(sConfigFile).getParentFile().mkdirs();
				
				Properties props = new Properties();
				props.setProperty("left_margin", String.valueOf(settings.getLeftMargin()));
				props.setProperty("right_margin", String.valueOf(settings.getRightMargin()));
				props.setProperty("top_margin", String.valueOf(settings.getTopMargin()));
				
				// String.valueOf turns a null field into the text null, which load then reads back
				// as that text.
				props.setProperty("package_name", String.valueOf(settings.getPackageName()));
				props.setProperty("version_name", String.valueOf(settings.getVersionName()));
				props.setProperty("version_code", String.valueOf(settings.getVersionCode()));
				props.setProperty("resolution", String.valueOf(settings.getResolution()));
				
				// Errors are only printed, and the path below is then not stored.
				try (FileOutputStream out = new FileOutputStream(sConfigFile)) {
					props.store(out, null);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				
				// Reached only after the file was written, so the stored path always names a
				// written file.
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("config_file_path", sConfigFile);
				editor.commit();
			}		
		}
	}
	
	/**
	 * Always replaces settings with a fresh object; fields stay at defaults unless
	 * config_file_enable is true and the file has entries whose numbers parse.
	 */
	public static void load(Context context) {
		if(null != context) {
			Logger.log("Config", "read config");
			settings = new Settings();
			SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
			// This flag alone decides whether the file is read; this class never sets it.
			boolean doReadConfigFile = sp.getBoolean("config_file_enable", false);

			// With no stored path, the value from Defaults is used.
			String configPath = sp.getString("config_file_path", Defaults.defaultPath);
			if(doReadConfigFile) {
				if(!StringUtils.isEmpty(configPath)) {

					Properties props = new Properties(); 
					try (FileInputStream in = new FileInputStream(configPath)) {
						props.load(in);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} 

					// A missing or unreadable file leaves props empty, so settings keeps its
					// defaults and configEnabled stays false.
					if(!props.isEmpty()) {                       
						// A missing or non-numeric int key throws NumberFormatException; the
						// settings then stay at their defaults.
						try {
							// Set before parsing, so a failed parse must throw this object away,
							// which the catch below does.
							settings.setConfigEnabled(true);

							settings.setLeftMargin(Integer.valueOf(props.getProperty("left_margin")));
							settings.setRightMargin(Integer.valueOf(props.getProperty("right_margin")));
							settings.setTopMargin(Integer.valueOf(props.getProperty("top_margin")));

							settings.setPackageName(props.getProperty("package_name"));
							settings.setVersionName(props.getProperty("version_name"));
							settings.setVersionCode(Integer.valueOf(props.getProperty("version_code")));
							settings.setResolution(props.getProperty("resolution"));                           
						} catch (NumberFormatException e) {
							e.printStackTrace();
							settings = new Settings();
						}
					}
				}
			}
		}
	}
}
