/*
 * Counts the files on two storage roots by category in the background. Each file name found is
 * published to the UI thread, where UtilitiesFunctions.getFileKey maps it to a key and that key's
 * TextView number goes up by one. Names with no key change nothing. Folders whose names start with
 * a dot are not entered, and a folder that cannot be listed ends only its own walk, through the
 * caught NullPointerException.
 */
package com.ixrelin.filemanagerpro;

import android.os.AsyncTask;
import android.widget.TextView;

import com.ixrelin.filemanagerpro.Search.UtilitiesFunctions;

import java.io.File;
import java.util.HashMap;

public class FilesCounter extends AsyncTask<Void, String, Void> {
	File sdCard;
	File phoneStorage;
	HashMap<String, TextView> countersTextView;

	public FilesCounter(File sdCard, File phoneStorage,
			HashMap<String, TextView> countersTextViews) {
		this.sdCard = sdCard;
		this.phoneStorage = phoneStorage;
		this.countersTextView = countersTextViews;
	}

	@Override
	protected void onProgressUpdate(String... values) {

		updateCounter(UtilitiesFunctions.getFileKey(values[0]));
	}

	private void updateCounter(String key) {
		if (key != null) {
			TextView counterView = countersTextView.get(key);
			// The view's text must already be a whole number such as 0, or parseInt throws.
			int counter = Integer.parseInt(counterView.getText().toString());
			counter++;
			counterView.setText(String.valueOf(counter));
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (sdCard != null) {
			calculateFilesCategory(sdCard);
		}
		if (phoneStorage != null) {
			calculateFilesCategory(phoneStorage);
		}

		return null;
	}

	private void calculateFilesCategory(File storage) {

		try {
			for (File entry : storage.listFiles()) {
				if (entry.isFile()) {

					publishProgress(entry.getName());

				} else if (entry.isDirectory()) {
					if (!entry.getName().startsWith(".")) {
						calculateFilesCategory(entry);
					}
				}
			}
		} catch (NullPointerException e) {
		}

	}

}
