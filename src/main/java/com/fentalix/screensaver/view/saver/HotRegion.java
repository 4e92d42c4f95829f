/*
 * Holds a rectangle in screen pixels, scaled from reference units through DimensionConverter, and
 * answers strict point-in-rectangle tests. Two static helpers copy an asset file or folder tree
 * into a storage path. copyAssets first clears the files and sub-folders under the target through
 * deleteDirectory, then copies each entry. It treats a FileNotFoundException on open as the sign
 * that the asset name is a folder, and recurses into it.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Context;

import com.fentalix.screensaver.view.saver.util.DimensionConverter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HotRegion {

	/**
	 * 热区的左
	 */
	private int left;
	/**
	 * 热区的上
	 */
	private int top;
	/**
	 * 热区的右
	 */
	private int right;
	/**
	 * 热区的下
	 */
	private int bottom;

	/**
	 * All edges stay 0, so contains is false for every point, since x > 0 and x < 0 cannot both
	 * hold.
	 */
	public HotRegion() {
	}

	/**
	 * Input is in reference units; x values are scaled by convertX and y values by convertY.
	 */
	public HotRegion(int l, int t, int r, int b) {
		this.left = DimensionConverter.convertX(l);
		this.top = DimensionConverter.convertY(t);
		this.right = DimensionConverter.convertX(r);
		this.bottom = DimensionConverter.convertY(b);
	}

	/**
	 * 复制assets里面的某一文件或文件夹到手机存储空间
	 *
	 * @param context
	 * @param newPath 目标路径
	 * @param oldPath 原路径
	 */
	public static void copyAssets(Context context, String newPath,
			String oldPath) {
		// Clearing first keeps files from an earlier copy from remaining. An IOException on one
		// entry is printed and the loop moves on to the next.
		deleteDirectory(newPath);
		new File(newPath).mkdirs();
		String fileNames[];
		try {
			// 获取原目录下所有文件
			fileNames = context.getAssets().list(oldPath.trim());
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		for (int i = 0; i < fileNames.length; i++) {
			String fileName = fileNames[i];
			File file = new File(newPath, fileName);
			InputStream is;
			try {
				// An empty oldPath means the asset root, where names are opened bare with no
				// separator prefix.
				if ("".equals(oldPath)) {
					is = context.getAssets().open(fileName);
				} else {
					if (!oldPath.endsWith("/")) {
						oldPath += "/";
					}
					// 获取子文件名
					is = context.getAssets().open(oldPath + fileName);
				}
				// The target folder was made above; sub-folders are made in the
				// FileNotFoundException branch.
				FileOutputStream os = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) > 0) {
					os.write(buffer, 0, len);
				}
				is.close();
				os.close();
			} catch (FileNotFoundException e) {
				// 如果捕捉到错误则说明原路径是个文件夹
				file.mkdirs();
				if (!"".equals(oldPath) && !oldPath.endsWith("/")) {
					oldPath += "/";
				}
				// For example, oldPath "themes" and fileName "a" recurse with newPath + "a/" and
				// "themes/a".
				copyAssets(context, newPath + fileName + "/", oldPath
						+ fileName);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 删除文件夹
	// param folderPath 文件夹完整绝对路径
	private static void deleteDirectory(String folderPath) {
		File myFilePath = new File(folderPath);
		if (!myFilePath.exists() || !myFilePath.isDirectory()) {
			return;
		}
		// Only the contents are removed; the folder named by folderPath itself is left in place.
		String[] file = myFilePath.list();
		File temp = null;
		for (int i = 0; i < file.length; i++) {
			if (folderPath.endsWith(File.separator)) {
				temp = new File(folderPath + file[i]);
			} else {
				temp = new File(folderPath + File.separator + file[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			if (temp.isDirectory()) {
				deleteDirectory(folderPath + "/" + file[i]);
				String delpath = folderPath + "/" + file[i];
				try {
					deleteDirectory(delpath);
					File myDelFile = new File(delpath);
					myDelFile.delete();
			    } catch (Exception e) {
					System.out.println("删除文件夹操作出错");
					e.printStackTrace();
			    }
			}
		}
	}

	public boolean contains(int x, int y) {
		// Edges are exclusive: with left 10 and right 20, x = 10 and x = 20 both fail, and only 11
		// to 19 pass.
		return x > this.left && x < this.right && y > this.top
				&& y < this.bottom;
	}

}
