/*
 * Helpers for a file manager's list screen: they turn folder contents into row models with icons,
 * sort files into categories, measure them, and start the view, share and copy-conflict flows.
 * Sizes are summed in kilobytes by recursive walks and formatted by calculateFileSize. Icons come
 * from the app that would open a file, which is found through a MIME type that getFileExt and
 * MimeTypeMap derive from the name. Most helpers are static and reach the screen through
 * UtilitiesFunctions.getCurrentContext, while sharing and the conflict dialog use the Context
 * given to the constructor.
 */
package com.ixrelin.filemanagerpro;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.ixrelin.filemanagerpro.Search.UtilitiesFunctions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

public class FileOperations {
	public static boolean isCut = false;
	/**
	 * Used by the instance methods to start the share chooser, show toasts and build the copy
	 * dialog.
	 */
	private Context context;
	public static boolean isFilteredSearchWindowOpen = false;

	public FileOperations(Context context) {
		this.context = context;
	}

	/**
	 * Each file's length is divided by 1024 as a long before it is added, so the remainder is
	 * dropped for every file: a 1500-byte file adds 1 and a 900-byte file adds 0.
	 */
	private static double getDirectorySize(File file) {

		double folderSize = 0;
		// an unreadable folder adds nothing
		if (file.listFiles() == null)
			return 0;
		for (int i = 0; i < file.listFiles().length; i++) {

			if (file.listFiles()[i].isFile()) {

				folderSize += (file.listFiles()[i].length() / 1024);
			} else {
				folderSize += getDirectorySize(file.listFiles()[i]);
			}
		}

		return folderSize;

	}

	/**
	 * Returns null if the file cannot be read. The first pass, with inJustDecodeBounds, reads only
	 * the dimensions and uses up the stream, so a second stream is opened for the real decode.
	 */
	public static Bitmap decodeFile(File f, int requiredWidth, int requiredHeight) {
		Bitmap b = null;
		try {

			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream in = new FileInputStream(f);
			BitmapFactory.decodeStream(in, null, o);
			in.close();

			// Find the correct scale value. It should be the power of 2.

			int scale = 1;
			// For a 4000x3000 image and a 500x500 target, the halved size at scale 1 is 2000x1500
			// and passes, at scale 2 it is 1000x750 and passes, and at scale 4 it is 500x375 and
			// fails on height, so the image decodes at 1000x750.
			while (o.outWidth / scale / 2 >= requiredWidth
					&& o.outHeight / scale / 2 >= requiredHeight)
				scale *= 2;

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			in = new FileInputStream(f);
			b = BitmapFactory.decodeStream(in, null, o2);
			in.close();

		} catch (IOException e) {
		}
		return b;
	}

	/**
	 * Builds one row per entry whose name does not start with a dot, in the array's order; entries
	 * that are neither file nor folder are skipped.
	 */
	public static ArrayList<ListModel> generateData(File[] files) {

		ArrayList<ListModel> models = new ArrayList<ListModel>();
		for (File file : files) {
			if (file.isDirectory()) {

				if (!file.getName().startsWith(".")) {

					// The row's counter text is the number of direct children of the folder; an
					// unreadable folder reports 0 items rather than failing.
					File[] children = file.listFiles();
					Drawable icon = getIconFromResources(R.drawable.folder);
					models.add(new ListModel(icon, file.getName(),
							(children == null ? 0 : children.length) + " items"));

				}

			} else if (file.isFile()) {

				if (!file.getName().startsWith(".")) {

					// Only image rows store their absolute path as iconPath; on other rows it
					// stays null.
					if (isImageFile(file.getName())) {
						models.add(new ListModel(
								getFileIcon(file),
								file.getAbsolutePath(),
								file.getName(), "File"));

					} else {
						models.add(new ListModel(getFileIcon(file), file
								.getName(), "File"));
					}
				}
			}

		}

		return models;
	}

	/**
	 * Context.getDrawable exists only from API 21, so on older platforms the NoSuchMethodError
	 * routes the load through Resources.getDrawable.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@SuppressWarnings("deprecation")
	public static Drawable getIconFromResources(int icon) {
		Drawable drawable;
		try {
			drawable = UtilitiesFunctions.getCurrentContext().getDrawable(icon);
		} catch (NoSuchMethodError error) {
			drawable = UtilitiesFunctions.getCurrentContext().getResources()
					.getDrawable(icon);
		}
		return drawable;
	}

	public static boolean isImageFile(String fileName) {
		return (fileName.toLowerCase().endsWith(".png")
				|| fileName.toLowerCase().endsWith(".jpeg")
				|| fileName.toLowerCase().endsWith(".jpg") || fileName
				.toLowerCase().endsWith(".gif"));
	}

	/**
	 * Returns, at 50x50, the icon of the app that would view the file. The type falls back to
	 * text/plain when the name has no extension, when MimeTypeMap does not know the extension, or
	 * when no activity resolves for the real type.
	 */
	public static Drawable getFileIcon(File file) {

		Intent newIntent = new Intent(Intent.ACTION_VIEW);
		MimeTypeMap myMime = MimeTypeMap.getSingleton();
		String mimeType = "text/plain";
		try {
			// substring(1) drops the dot that getFileExt keeps; with no extension the string is
			// empty, so it throws and text/plain stays.
			mimeType = myMime.getMimeTypeFromExtension(getFileExt(
					file.toString()).substring(1));
		} catch (StringIndexOutOfBoundsException s) {
		}

		if (mimeType == null) {
			mimeType = "text/plain";
		}
		newIntent.setDataAndType(Uri.fromFile(file), mimeType);
		PackageManager pm = UtilitiesFunctions.getCurrentContext()
				.getPackageManager();
		ResolveInfo mInfo = pm.resolveActivity(newIntent, 0);

		if (mInfo == null) {

			mimeType = "text/plain";
			newIntent.setDataAndType(Uri.fromFile(file), mimeType);
			mInfo = pm.resolveActivity(newIntent, 0);
		}

		return resize(pm.getApplicationIcon(mInfo.activityInfo.applicationInfo));
	}

	/**
	 * Draws the app icon, of any drawable kind, at a fixed 50x50 pixels.
	 */
	private static Drawable resize(Drawable image) {
		Bitmap bitmapResized = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
		image.setBounds(0, 0, 50, 50);
		image.draw(new Canvas(bitmapResized));
		return new BitmapDrawable(UtilitiesFunctions.getCurrentContext()
				.getResources(), bitmapResized);
	}

	/**
	 * Returns null for anything outside the listed extensions. The folder test uses the name as
	 * given and the suffix tests use the lowercased copy, so SONG.MP3 is AUDIO.
	 */
	public static String getFileType(String fileName) {

		String file = fileName.toLowerCase();
		if (new File(fileName).isDirectory()) {
			return "DIRECTORIES";
		}
		if (isImageFile(file)) {
			return "PICTURES";
		} else if (file.endsWith(".mp3") || file.endsWith(".ogg")
				|| file.endsWith(".wav") || file.endsWith(".aac")) {
			return "AUDIO";
		} else if (file.endsWith(".mp4") || file.endsWith(".3gp")
				|| file.endsWith(".mkv") || file.endsWith(".flv")) {
			return "VIDEO";
		} else if (file.endsWith(".zip") || file.endsWith(".tar")
				|| file.endsWith(".rar")) {
			return "COMPRESSED";
		} else if (file.endsWith(".doc") || file.endsWith(".txt")
				|| file.endsWith(".text") || file.endsWith(".docx")
				|| file.endsWith(".ppt") || file.endsWith(".rtf")) {
			return "TEXT FILES";
		}

		return null;
	}

	public static double getSelectedFilesSize(ArrayList<String> selectedFiles) {
		double size = 0.0;
		for (String file : selectedFiles) {
			if (new File(file).isDirectory()) {
				size += getDirectorySize(new File(file));
			} else {
				size += new File(file).length() / 1024;
			}
		}
		return size;
	}

	/**
	 * Keeps everything up to and including the last slash, so /sdcard/docs/a.txt gives
	 * /sdcard/docs/. The scan stops before index 0, so /a gives null.
	 */
	public static String getFilePath(String file) {
		String parentPath = null;
		for (int i = file.length() - 1; i > 0; i--) {
			if (file.charAt(i) == '/') {
				parentPath = file.substring(0, i + 1);
				break;
			}

		}
		return parentPath;
	}

	/**
	 * Takes kilobytes and picks the first unit whose value is under 1000, then rounds half up to
	 * three decimals. For 1000 the KB value is not under 1000, the MB value is 0.9765625, and the
	 * result is 0.977 MB.
	 */
	public static String calculateFileSize(double size) {
		String fileSizeExt;
		double kb = size;
		double mb = kb / 1024;
		double gb = mb / 1024;

		if (kb < 1000) {
			fileSizeExt = "KB";
			size = kb;
		} else if (mb < 1000) {
			fileSizeExt = "MB";
			size = mb;
		} else {
			fileSizeExt = "GB";
			size = gb;
		}

		size = new BigDecimal(size)
				.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
		return size + " " + fileSizeExt;
	}

	/**
	 * The returned array still holds the dot-named entries that directory leaves out, so their
	 * indexes stop lining up once such an entry exists.
	 */
	public static File[] loadFolders(File file, ArrayList<String> directory) {

		File[] folders = file.listFiles();
		folders = UtilitiesFunctions.sortFilesAndFolder(folders);

		directory.clear();
		for (File folder : folders) {
			if (!folder.getName().startsWith(".")) {
				directory.add(folder.getAbsolutePath());
			}
		}
		return folders;
	}

	/**
	 * Keeps the dot and lowercases the result, after cutting any query at ? and any % or / that
	 * follows the last dot. photo.JPG?x=1 gives .jpg, /a.b/c gives .b, and a name with no dot
	 * gives an empty string.
	 */
	public static String getFileExt(String url) {
		if (url.indexOf("?") > -1) {
			url = url.substring(0, url.indexOf("?"));
		}

		String s;
		if (url.lastIndexOf(".") == -1) {
			s = "";
		} else {
			String ext = url.substring(url.lastIndexOf("."));
			if (ext.indexOf("%") > -1) {
				ext = ext.substring(0, ext.indexOf("%"));
			}
			if (ext.indexOf("/") > -1) {
				ext = ext.substring(0, ext.indexOf("/"));
			}
			s = ext.toLowerCase();
		}
		return s;
	}

	/**
	 * Sends nothing and shows a toast if any selected path is a folder; otherwise each path goes
	 * into EXTRA_STREAM as a file URI.
	 */
	public void shareSelectedFiles(ArrayList<String> selectedData) {
		if (containFiles(selectedData)) {
			// multiple so we can share multiple files
			Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);

			MimeTypeMap myMime = MimeTypeMap.getSingleton(); // <--- we'll need
																// myMime for
																// file extension

			// the type is taken from the first selected file; with no extension it has none
			String mimeType = myMime.getMimeTypeFromExtension(getFileExt(
					selectedData.get(0)).replace(".", ""));
			share.setType(mimeType);
			ArrayList<Uri> filesToShare = new ArrayList<Uri>();
			for (String file : selectedData) {
				filesToShare.add(Uri.fromFile(new File(file)));
			}

			share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, filesToShare);

			context.startActivity(Intent.createChooser(share,
					"Chose Where To Share"));
		} else {
			showToast("Cannot Share Directories");
		}

	}

	private void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();

	}

	/**
	 * An empty list also returns true.
	 */
	private boolean containFiles(ArrayList<String> files) {

		for (String file : files) {
			if (new File(file).isDirectory()) {
				return false;
			}

		}
		return true;

	}

	/**
	 * Counts each selected folder and every folder nested below it: choosing A, which holds B,
	 * which holds C, gives 3.
	 */
	public static int getTotalDirectories(ArrayList<String> files) {
		int totalFolders = 0;
		for (String file : files) {
			if (new File(file).isDirectory()) {
				totalFolders++;
				totalFolders += getTotalDirectoriesInDirectory(new File(file));

			}
		}
		return totalFolders;
	}

	private static int getTotalDirectoriesInDirectory(File directory) {
		int totalFolders = 0;
		File[] children = directory.listFiles();
		if (children == null)
			return 0;
		for (File file : children) {

			if (file.isDirectory()) {
				totalFolders++;
				totalFolders += getTotalDirectoriesInDirectory(file);
			}

		}
		return totalFolders;

	}

	/**
	 * Compares names only, so a clash is reported whatever the existing entry's type or content.
	 */
	public static ArrayList<String> checkForExistingFiles(
			ArrayList<String> sourceFiles, File destinationFolder) {
		File newFile;
		ArrayList<String> existingFiles = new ArrayList<String>();
		for (String source : sourceFiles) {
			newFile = new File(destinationFolder.getAbsolutePath()
					+ File.separator + new File(source).getName());
			if (newFile.exists()) {
				existingFiles.add(source);
			}
		}
		return existingFiles;

	}

	public void showOverWriteOrSkipFilesConfirmationDialog(
			ArrayList<String> existingFiles, ArrayList<String> sourceFiles,
			File destinationFolder) {
		FileOptionDialogs.CopyConfirmationDialog dialog = new FileOptionDialogs.CopyConfirmationDialog(
				context, existingFiles, sourceFiles, destinationFolder);
		dialog.show();

	}

	private static int calculateTotalFiles(String file) {

		int totalFiles = 0;
		File[] children = new File(file).listFiles();
		if (children == null)
			return 0;
		for (File child : children) {
			if (child.isDirectory()) {
				totalFiles += calculateTotalFiles(child.getAbsolutePath());
			} else {
				totalFiles++;
			}

		}
		return totalFiles;
	}

	/**
	 * A missing extension, or either caught exception, ends with a toast and no launch.
	 */
	public static void openFile(File file) {

		String mimeType;
		MimeTypeMap myMime = MimeTypeMap.getSingleton();

		Intent newIntent = new Intent(Intent.ACTION_VIEW);
		try {
			mimeType = myMime.getMimeTypeFromExtension(getFileExt(
					file.toString()).substring(1));
			newIntent.setDataAndType(Uri.fromFile(file), mimeType);
		} catch (NullPointerException e) {

			UtilitiesFunctions
					.showToast("Unable To Understand file extension type");
			return;
		} catch (StringIndexOutOfBoundsException s) {

			UtilitiesFunctions
					.showToast("Unable To Understand file extension type");
			return;

		}

		try {
			// Starting an activity from a Context that is not an Activity requires
			// FLAG_ACTIVITY_NEW_TASK, and the shared context may not be one.
			newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			UtilitiesFunctions.getCurrentContext().startActivity(newIntent);

		} catch (ActivityNotFoundException e) {

			UtilitiesFunctions.showToast("No App Found To Open This File");

		} catch (NullPointerException e) {
			UtilitiesFunctions.showToast("No App Found To Open This File");
		}
	}

	/**
	 * A file counts 1, a folder counts every file at any depth below it, and a path that is
	 * neither counts 0.
	 */
	public static int getTotalFilesCount(ArrayList<String> files) {

		int totalFiles = 0;
		for (String file : files) {

			if (new File(file).isDirectory()) {
				totalFiles += calculateTotalFiles(file);
			} else if (new File(file).isFile()) {
				totalFiles++;
			}
		}
		return totalFiles;
	}

}
