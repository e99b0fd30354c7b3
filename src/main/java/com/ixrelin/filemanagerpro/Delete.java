package com.ixrelin.filemanagerpro;

import android.os.AsyncTask;

import com.ixrelin.filemanagerpro.Search.UtilitiesFunctions;

import java.io.File;
import java.util.ArrayList;

/**
 * Removes each selected path, a folder with all it holds, then refreshes the browser.
 */
public class Delete extends AsyncTask<ArrayList<String>, Void, Void> {

	@Override
	protected Void doInBackground(ArrayList<String>... params) {
		for (String path : params[0])
			FileOptionDialogs.CopyConfirmationDialog.deleteAllFiles(new File(path));
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		UtilitiesFunctions.updateListView();
	}
}
