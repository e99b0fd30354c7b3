package com.ixrelin.filemanagerpro;

import android.os.AsyncTask;

import com.ixrelin.filemanagerpro.Search.UtilitiesFunctions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Pastes: copies each source into the destination folder under its own name, a folder with all
 * it holds. After a cut (FileOperations.isCut) each source is removed once copied.
 */
public class StartCopy extends AsyncTask<Void, Void, Void> {
	private File destinationFolder;
	private ArrayList<String> sourceFiles;

	public StartCopy(File destinationFolder, ArrayList<String> sourceFiles) {
		this.destinationFolder = destinationFolder;
		this.sourceFiles = sourceFiles;
	}

	@Override
	protected Void doInBackground(Void... params) {
		for (String source : sourceFiles) {
			File file = new File(source);
			try {
				copy(file, new File(destinationFolder, file.getName()));
				if (FileOperations.isCut)
					FileOptionDialogs.CopyConfirmationDialog.deleteAllFiles(file);
			} catch (IOException e) {
			}
		}
		FileOperations.isCut = false;
		return null;
	}

	/**
	 * The whole source is listed before any folder is made, so a folder pasted into itself or
	 * below itself gets one copy of what it held when the paste began.
	 */
	private static void copy(File source, File destination) throws IOException {
		ArrayList<File[]> steps = new ArrayList<File[]>();
		list(source, destination, steps);
		for (File[] step : steps)
			if (step[0].isDirectory())
				step[1].mkdirs();
			else
				copyFile(step[0], step[1]);
	}

	private static void list(File source, File destination, ArrayList<File[]> steps) {
		steps.add(new File[] { source, destination });
		if (source.isDirectory())
			for (File child : source.listFiles())
				list(child, new File(destination, child.getName()), steps);
	}

	private static void copyFile(File source, File destination) throws IOException {
		InputStream in = new FileInputStream(source);
		OutputStream out = new FileOutputStream(destination);
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) > 0)
				out.write(buffer, 0, read);
		} finally {
			in.close();
			out.close();
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		UtilitiesFunctions.updateListView();
	}
}
