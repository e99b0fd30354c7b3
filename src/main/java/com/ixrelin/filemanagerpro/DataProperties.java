/*
 * Builds a three-line summary of the selected paths off the main thread: total size as
 * calculateFileSize formats it, the folder count and the file count. It then shows the summary on
 * the main thread in an AlertDialog with a single OK button.
 */
package com.ixrelin.filemanagerpro;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.ixrelin.filemanagerpro.Search.UtilitiesFunctions;

import java.util.ArrayList;

/**
 * Works out the selection's total size, folders and files in the background, then shows them in a
 * dialog.
 */
public class DataProperties extends AsyncTask<Void, Void, String> {
	private ArrayList<String> selectedData;

	public DataProperties(ArrayList<String> selectedData) {
		this.selectedData = selectedData;
	}

	@Override
	protected String doInBackground(Void... params) {
		return "Size: " + FileOperations.calculateFileSize(FileOperations.getSelectedFilesSize(selectedData))
				+ "\nFolders: " + FileOperations.getTotalDirectories(selectedData)
				+ "\nFiles: " + FileOperations.getTotalFilesCount(selectedData);
	}

	@Override
	protected void onPostExecute(String details) {
		// The dialog is built on whatever getCurrentContext returns when the task finishes, not
		// when it was started.
		new AlertDialog.Builder(UtilitiesFunctions.getCurrentContext()).setTitle("Details")
				.setMessage(details).setPositiveButton("OK", null).show();
	}
}
