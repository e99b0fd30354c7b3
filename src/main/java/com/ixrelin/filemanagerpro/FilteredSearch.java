/*
 * Fills the browser's list with every file of one category under two roots. onPreExecute clears
 * the shared path list, attaches a fresh empty adapter and shows the search layout and its
 * spinner. doInBackground walks the SD card, when there is one, and then device storage,
 * publishing one ListModel per match and recording its path. onProgressUpdate appends each row and
 * updates the found count, and onPostExecute hides the spinner.
 */
package com.ixrelin.filemanagerpro;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.ixrelin.filemanagerpro.Search.UtilitiesFunctions;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists every file of one category (a key of getFileKey) on the SD card and device storage: the
 * files that FilesCounter counts under that key. Entry i of the directories is row i.
 */
public class FilteredSearch extends AsyncTask<Void, ListModel, Void> {
	private File sdCard;
	private File deviceStorage;
	private Directories directories;
	private CustomListView listView;
	private String searchType;
	private CustomListAdapter adapter;

	public FilteredSearch(File sdCard, File deviceStorage, Directories directories,
			CustomListView listView, String searchType) {
		this.sdCard = sdCard;
		this.deviceStorage = deviceStorage;
		this.directories = directories;
		this.listView = listView;
		this.searchType = searchType;
	}

	@Override
	protected void onPreExecute() {
		// Cleared before any match is recorded, so path i and adapter row i refer to the same
		// file.
		directories.getCurrentOpenFolderSubDirectories().clear();
		adapter = new CustomListAdapter(UtilitiesFunctions.getCurrentContext(), new ArrayList<ListModel>());
		listView.setAdapter(adapter);
		FileManager activity = (FileManager) listView.getContext();
		activity.findViewById(R.id.searchLayout).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.searched_file_progress).setVisibility(View.VISIBLE);
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (sdCard != null)
			searchCategory(sdCard);
		searchCategory(deviceStorage);
		return null;
	}

	/** Walks the storage as FilesCounter does: hidden folders are skipped. */
	private void searchCategory(File folder) {
		// listFiles returns null for a folder that can't be listed, and that folder is then
		// skipped.
		File[] files = folder.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			if (file.isFile()) {
				// Only files are compared with searchType, by the key getFileKey gives their name;
				// folders never match themselves, only their contents are searched.
				if (searchType.equals(UtilitiesFunctions.getFileKey(file.getName()))) {
					// Image matches also pass their path, which lets the adapter draw a thumbnail;
					// other files get only the type icon.
					if (FileOperations.isImageFile(file.getName()))
						publishProgress(new ListModel(FileOperations.getFileIcon(file), file.getAbsolutePath(), file.getName(), "File"));
					else
						publishProgress(new ListModel(FileOperations.getFileIcon(file), file.getName(), "File"));
					directories.getCurrentOpenFolderSubDirectories().add(file.getAbsolutePath());
				}
			} else if (file.isDirectory() && !file.getName().startsWith(".")) {
				searchCategory(file);
			}
		}
	}

	@Override
	protected void onProgressUpdate(ListModel... listModels) {
		// Each publishProgress call sends one model, so only the first element is read; the label
		// uses the adapter's size after the append, so the third match shows "3 Items Found".
		adapter.add(listModels[0]);
		((TextView) ((FileManager) listView.getContext()).findViewById(R.id.item_count)).setText(adapter.getCount() + " Items Found");
	}

	@Override
	protected void onPostExecute(Void result) {
		((FileManager) listView.getContext()).findViewById(R.id.searched_file_progress).setVisibility(View.INVISIBLE);
	}
}
