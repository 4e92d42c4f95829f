/*
 * Copies files out of zip archives onto storage. extractAssets opens a zip from the app's assets
 * and writes each entry that has a dot in its name under a fixed name chosen by extension, through
 * writeStream. unzip reads a zip file from disk and passes each such entry to writeEntry, which
 * drops the first path segment and skips entries resolving outside the target directory.
 */
package com.fentalix.controler.tools.zip;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public final class ZipUtil {

	public static void extractAssets(Context context, String descPath, String path) {
		File file = new File(descPath);
		// 创建主目录
		if (!file.exists()) {
			file.mkdirs();
		}

		ZipInputStream zipIs = null;
		try {
			// Everything up to and including the first slash is cut off, e.g. "assets/theme/a.zip"
			// opens "theme/a.zip"; with no slash indexOf gives -1 and the whole path is used.
			zipIs = new ZipInputStream(context.getAssets().open(
					path.substring(path.indexOf("/") + 1)));
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (zipIs != null) {
			try {

				// One buffered stream serves all entries; reads return -1 at the end of the
				// current entry, so each writeStream call copies just that entry.
				BufferedInputStream bs = new BufferedInputStream(zipIs);
				while (true) {
					ZipEntry entry = zipIs.getNextEntry();
					if (entry == null) {
						break;
					}
					if (!entry.getName().contains(".")) {
						continue;
					}
					String descFile = null;
					// Names are fixed by extension, e.g. "img/photo.png" becomes "big.png"; two
					// entries with the same extension go to one file and the later replaces the
					// earlier.
					if (entry.getName().endsWith(".xml")) {
						descFile = "description.xml";
					} else if (entry.getName().endsWith(".zip")) {
						descFile = "live.zip";
					} else {
						String extension = entry.getName().substring(
								entry.getName().lastIndexOf("."));
						descFile = "big" + extension;
					}
					// No separator is added here, so descPath must end with "/".
					String newPath = descPath + descFile;

					writeStream(descPath, newPath, bs);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					zipIs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 复制文件流到指定目录
	 */
	public static boolean writeStream(String descPath, String path, BufferedInputStream bs) {
		// 创建主目录
		String temp = descPath;
		if (!temp.endsWith("/")) {
			temp = descPath + "/";
		}
		File file = new File(temp);
		if (!file.exists()) {
			file.mkdirs();
		}

		// 删除旧文件后重新创建
		File desc = new File(path);
		if (desc.exists()) {
			desc.delete();
		}
		// True unless the delete failed and the old file still has content, in which case nothing
		// is written and false is returned.
		if (!desc.exists() || desc.length() == 0) {
			try {
				desc.createNewFile();
				BufferedOutputStream bo = new BufferedOutputStream(
						new FileOutputStream(desc));
				while (true) {
					int c = bs.read();
					if (c == -1) {
						break;
					}
					bo.write(c);
				}
				bo.flush();
				bo.close();
				return true;
			} catch (IOException e) {
				desc.delete();
				e.printStackTrace();
			}
		}
		return false;
	}
	
	
	/**
	 * 解压zip文件到指定目录.
	 */
	public static final void unzip(String zipFile, String targetDir, String pwd) {
		String strEntry; // 保存每个zip的条目名称
		String strsTarget = targetDir;
		if (!strsTarget.endsWith("/")) {
			strsTarget += "/";
		}
		new File(strsTarget).mkdirs();
		// ZipInputStream only lists the entries while each entry's data is read from ZipFile;
		// try-with-resources closes all three.
		try (FileInputStream fis = new FileInputStream(zipFile);
				ZipInputStream zis = new ZipInputStream(fis);
				ZipFile ozipFile = new ZipFile(zipFile)) {
			ZipEntry entry;
			
			while ((entry = zis.getNextEntry()) != null) {
				strEntry = entry.getName();
				if (strEntry == null || !strEntry.contains(".")) { // 跳过没有名称或没有扩展名的条目
					continue;
				}

				writeEntry(ozipFile.getInputStream(entry), strsTarget, strEntry);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 复制文件或者创建文件夹
	 */
	private static void writeEntry(InputStream inputStream, String targetDir,
			String strFile) {
		BufferedInputStream zi = new BufferedInputStream(inputStream);
		int pos = strFile.indexOf("/");
		int pos1 = strFile.lastIndexOf("/");
		// With pos from indexOf, "pkg/res/a.png" maps to targetDir + "res/a.png", while a name
		// such as "pkg/../../x.txt" resolves outside targetDir and is skipped.
		if (!isInsideDir(targetDir, new File(targetDir + strFile.substring(pos + 1)))) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return;
		}
		// 创建子目录
		if (pos1 != -1 && pos != pos1) {
			// Only names with two or more slashes need a subfolder, here "res"; with one slash the
			// file lands directly in targetDir, which unzip already created.
			if (!new File(targetDir + strFile.subSequence(pos + 1, pos1))
					.exists()) {
				new File(targetDir + strFile.subSequence(pos + 1, pos1))
						.mkdirs();
			}
		}

		File desc = new File(targetDir + strFile.substring(pos + 1));
		try {
			desc.createNewFile();
			FileOutputStream fos = new FileOutputStream(desc);
			BufferedOutputStream bo = new BufferedOutputStream(fos);

			int c;
			while ((c = zi.read()) != -1) {
				bo.write(c);
			}

			bo.flush();
			bo.close();
			fos.close();
			zi.close();
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static boolean isInsideDir(String dir, File file) {
		try {
			String base = new File(dir).getCanonicalPath();
			// The trailing separator keeps a sibling such as "/data/out2" from passing as inside
			// "/data/out".
			if (!base.endsWith(File.separator)) {
				base += File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

}
