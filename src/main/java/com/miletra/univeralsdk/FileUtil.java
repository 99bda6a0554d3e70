/*
 * Walks the APK's assets depth-first and writes each leaf file under the app's external files
 * directory, keeping its relative path. Any IOException aborts the walk, and the public entry logs
 * one success or one failure line for the whole copy.
 */
package com.miletra.univeralsdk;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具: 把APK的assets复制到外置存储
 */
public class FileUtil
{
	private static final String TAG = "FileUtil";
	
	/**
	 * 把assets下的所有文件按原目录结构复制到getExternalFilesDir("")下
	 */
	public static void copyAssets(Activity activity)
	{
		try
		{
			copyAssets(activity.getAssets(), "", activity.getExternalFilesDir(""));
			LogUtil.i(TAG, "资源文件复制完毕");
		} catch (IOException e)
		{
			LogUtil.e(TAG, "资源文件复制失败: " + e.getMessage());
		}
	}
	
	private static void copyAssets(AssetManager assets, String path, File dir) throws IOException
	{
		for (String name : assets.list(path))
		{
			String child = path.isEmpty() ? name : path + "/" + name;
			// An entry that lists children is a folder, so it is recursed into with the longer
			// path, e.g. data and then data/version.txt.
			if (assets.list(child).length > 0)
			{
				copyAssets(assets, child, dir);
				continue;
			}
			File file = new File(dir, child);
			// Creates intermediate folders such as data/ before the output stream opens the file.
			file.getParentFile().mkdirs();
			try (InputStream in = assets.open(child); OutputStream out = new FileOutputStream(file))
			{
				byte[] buffer = new byte[8192];
				// Copies in 8 KB chunks until read returns -1 at the end of the asset.
				for (int count = in.read(buffer); count > 0; count = in.read(buffer))
				{
					out.write(buffer, 0, count);
				}
			}
		}
	}
}
