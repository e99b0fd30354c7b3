/*
 * Browses one storage root chosen by the launching intent, or runs a filtered search over device
 * and SD storage when the intent asks for no root. Directories holds a stack of opened folder
 * paths, with the top being the folder on screen, and a list of that folder's entry paths whose
 * index i matches adapter row i. Tapping a folder pushes its path and reloads both the entry list
 * and the adapter. Back unwinds in a fixed order before finishing, and the copy selection is
 * returned to the caller. A long click enters selection mode, where menu actions turn adapter
 * positions back into paths; static flags on CustomListAdapter, FileOperations and Search are
 * shared with those classes.
 */
package com.ixrelin.filemanagerpro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class FileManager extends Activity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, View.OnClickListener {
	/*
	 * This class is used to display all the listing of files and folders This
	 * activity also used to display search results and filtered search results
	 */
	private CustomListView listview;
	/**
	 * Instance used for sharing and for the overwrite-or-skip dialog; everything else on
	 * FileOperations is called statically.
	 */
	FileOperations fileOperations;
	AdView mAdView;
	/**
	 * Set by searchForFiles; back clears it and rebuilds the normal folder listing.
	 */
	private boolean manualSearch = false;
	/**
	 * Value of the SEARCH_TYPE extra; loadSelectedStorage switches on it to pick a storage root or
	 * the filtered search.
	 */
	private String searchType = null;
	/**
	 * Shared with the search dialog and the filtered search task, which fill its entry list in
	 * place of a folder listing.
	 */
	private Directories directories;
	/**
	 * Loaded in addAd and shown on the two back paths that finish the activity, but only if it has
	 * finished loading by then.
	 */
	InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Must run first: it assigns listview and directories, which initListeners and
		// loadSelectedStorage dereference.
		initFileManager();
		initListeners();
		loadSelectedStorage();
		addAd();
	}

	private void addAd() {
		mAdView = (AdView) findViewById(R.id.adView1);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// The banner is made visible only once an ad has actually loaded.
				mAdView.setVisibility(View.VISIBLE);
			}
		});
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest aRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(aRequest);
	}

	private void initListeners() {
		listview.setOnItemClickListener(this);
		listview.setOnItemLongClickListener(this);
		findViewById(R.id.selection_checkbox).setOnClickListener(this);
		findViewById(R.id.advance_select_options).setOnClickListener(this);
	}

	private void initFileManager() {
		directories = new Directories();
		fileOperations = new FileOperations(this);
		// Stores this activity as the helper's context; deleteFiles and the toast helper read it
		// back later.
		Search.UtilitiesFunctions.setCurrentContext(this);
		ArrayList<String> selectedData = getIntent().getStringArrayListExtra(
				"selectedData");
		// Restores a copy selection passed in by the caller, so a paste can follow a copy made in
		// an earlier instance.
		directories.setSelectedDataForCopy(selectedData);
		listview = (CustomListView) findViewById(R.id.li);
		// The intent must carry SEARCH_TYPE; switching on a null String throws
		// NullPointerException.
		searchType = getIntent().getStringExtra("SEARCH_TYPE");
	}

	private void loadSelectedStorage() {
		File[] files;
		String path;
		switch (searchType) {
		case "DEVICE_STORAGE":
			// Clearing leaves the root as the only stack element, and back treats a stack of size
			// one as the top level.
			directories.getOpenDirectoryStack().clear();
			path = new File(getIntent().getExtras()
					.getString("DEVICE_STORAGE")).getAbsolutePath();
			directories.getOpenDirectoryStack().add(path);
			break;
		case "SD_CARD":
			directories.getOpenDirectoryStack().clear();
			path = new File(getIntent().getExtras().getString("SD_CARD"))
					.getAbsolutePath();
			directories.getOpenDirectoryStack().add(path);
			break;
		case "USB_DRIVE":
			directories.getOpenDirectoryStack().clear();
			path = new File(getIntent().getExtras().getString("USB_DRIVE"))
					.getAbsolutePath();
			directories.getOpenDirectoryStack().add(path);
			break;
		// Any type other than the handled roots opens the filtered search and returns early,
		// skipping the folder listing below.
		default:
			listview.saveCursorPosition();
			openFilterSearchWindow();
			return;
		}
		files = new File(path).listFiles();
		directories.getCurrentOpenFolderSubDirectories().clear();
		files = Search.UtilitiesFunctions.sortFilesAndFolder(files);
		// Paths are added in the same sorted order passed to generateData, so list index and
		// adapter row line up; sortFilesAndFolder has already dropped entries starting with a dot.
		for (File file : files) {
			directories.getCurrentOpenFolderSubDirectories().add(
					file.getAbsolutePath());
		}
		listview.setAdapter(new CustomListAdapter(this, FileOperations
				.generateData(files)));
	}

	/**
	 * This is used to open up the filtered search window
	 */
	private void openFilterSearchWindow() {
		// open up the filtered search window
		String sdCard = getIntent().getExtras().getString("SD_CARD");
		// DEVICE_STORAGE is required because new File(null) throws; the SD card extra is optional
		// and is passed as null when absent.
		String device = getIntent().getExtras().getString("DEVICE_STORAGE");
		File deviceStorage = new File(device);
		File sdCardStorage = null;
		if (sdCard != null)
			sdCardStorage = new File(sdCard);

		// From API 11 the thread pool executor lets this task run alongside other AsyncTasks
		// instead of waiting behind them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new FilteredSearch(sdCardStorage, deviceStorage, directories, listview,
					searchType).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new FilteredSearch(sdCardStorage, deviceStorage, directories, listview,
					searchType).execute();
		}

	}

	/**
	 * this methods returns the custom adapter that includes all the sub folders
	 * files of the selected folder
	 * 
	 * @param position
	 * @return
	 */

	private CustomListAdapter getClickedFolderDirectories(int position) {
		// Saves the scroll position of the folder being left, so loadPreviousFolder can restore
		// it.
		listview.saveCursorPosition();
		File f = new File(directories.getCurrentOpenFolderSubDirectories().get(
				position));
		// Pushing makes the clicked folder the new stack top, which paste, new folder and search
		// all use as the current folder.
		directories.getOpenDirectoryStack().add(f.getAbsolutePath());
		File[] files = f.listFiles();
		directories.getCurrentOpenFolderSubDirectories().clear();
		files = Search.UtilitiesFunctions.sortFilesAndFolder(files);
		for (File file : files) {
			// Names beginning with a dot are left out of the entry list.
			if (file.getName().startsWith(".")) {
			} else
				directories.getCurrentOpenFolderSubDirectories().add(
						file.getAbsolutePath());
		}
		// generateData runs on a background thread behind a progress dialog, and onPostExecute
		// installs the resulting adapter on the list.
		new AdapterSetter(listview).execute(files);
		return listview.getListAdapter();

	}

	/**
	 * this methods load the previous folder
	 */

	private void loadPreviousFolder() {
		// Pops the folder being left, then peeks at the parent, which is reached only when the
		// stack size is not one.
		directories.getOpenDirectoryStack().pop();
		File f = new File(directories.getOpenDirectoryStack().peek());
		File[] files = f.listFiles();
		files = Search.UtilitiesFunctions.sortFilesAndFolder(files);
		listview.setAdapter(new CustomListAdapter(FileManager.this,
				FileOperations.generateData(files)));
		directories.getCurrentOpenFolderSubDirectories().clear();
		// loadFolders refills the entry list from the parent, so positions again refer to the rows
		// now shown.
		FileOperations.loadFolders(f,
				directories.getCurrentOpenFolderSubDirectories());
		// Restores the scroll position saved when this folder was entered.
		listview.loadLastCursorPosition();

	}

	/**
	 * method used to refresh the listview and set the adapter its clear all the
	 * selected items in the adapter
	 */
	public void refreshListView() {
		// Clearing the static flag before notifying makes the adapter redraw rows without
		// selection checkboxes.
		CustomListAdapter.isLongClick = false;
		listview.getListAdapter().notifyDataSetChanged();
		// The click listener is reattached because onItemLongClick removed it.
		listview.setOnItemClickListener(this);
		findViewById(R.id.select_layout).setVisibility(View.GONE);
		((TextView) findViewById(R.id.selected_items_count)).setText("");
	}

	/**
	 * this method update the listview with the current folder contents
	 */
	public void updateListView() {
		// Called after file operations; in folder mode it rereads the stack top, while in the
		// filtered search window it reruns the search.
		if (!FileOperations.isFilteredSearchWindowOpen) {
			CustomListAdapter.isLongClick = false;
			listview.setOnItemClickListener(this);
			File currentFolder = new File(directories.getOpenDirectoryStack()
					.peek());
			directories.getCurrentOpenFolderSubDirectories().clear();
			// loadFolders fills the entry list and returns the same files used for the adapter,
			// keeping positions aligned.
			File[] files = FileOperations.loadFolders(currentFolder,
					directories.getCurrentOpenFolderSubDirectories());
			// Position is saved before the adapter swap and restored after, so the list does not
			// jump to the top.
			listview.saveCursorPosition();
			listview.setAdapter(new CustomListAdapter(FileManager.this,
					FileOperations.generateData(files)));
			listview.getListAdapter().notifyDataSetChanged();
			listview.loadLastCursorPosition();

		} else {
			listview.saveCursorPosition();
			openFilterSearchWindow();
		}
		findViewById(R.id.select_layout).setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled in priority order: stop a running search, leave selection mode, close
		// the filtered search, close manual search, go up one folder, finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// when back is pressed
			if (Search.isRunning()) {
				// if search is in progress cancel the search task as well
				Search.canceled = true;
			}
			if (CustomListAdapter.isLongClick) {
				// check if long click is enabled
				refreshListView();
				// Returning without calling super keeps the activity open, so this press only
				// leaves selection mode.
				return false;
			}
			if (FileOperations.isFilteredSearchWindowOpen) {
				// if filtered search window is open close the dialog
				Intent returnData = new Intent();
				// The copy selection goes back to the caller, so it outlives this activity.
				returnData.putStringArrayListExtra("selectedData",
						directories.getSelectedDataForCopy());
				setResult(RESULT_OK, returnData);
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}
				// After finish, control still falls through to super.onKeyDown at the end.
				finish();
			} else if (manualSearch) {
				// if manual search is in progress hide it
				findViewById(R.id.searchLayout).setVisibility(View.GONE);
				manualSearch = false;
				updateListView();
				return false;
			} else if (directories.getOpenDirectoryStack().size() != 1) {
				loadPreviousFolder();
				return false;
			} else {
				// exit and close the app
				Intent returnData = new Intent();
				returnData.putStringArrayListExtra("selectedData",
						directories.getSelectedDataForCopy());
				setResult(RESULT_OK, returnData);
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);// to continue the normal back
												// functionality
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android
	 * .widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only reacts to clicks from the main file list.
		if (parent.equals(listview)) {
			File f = new File(directories
					.getCurrentOpenFolderSubDirectories().get(position));
			// An entry that is neither a directory nor a file, such as a path that no longer
			// exists, is ignored.
			if (f.isDirectory()) {

				listview.setAdapter(getClickedFolderDirectories(position));
			} else if (f.isFile()) {
				// if clicked item is a file open it in default app
				FileOperations.openFile(f);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.items, menu);
		// In the filtered search window there is no single current folder, so searching and folder
		// creation are hidden.
		if (FileOperations.isFilteredSearchWindowOpen) {
			menu.findItem(R.id.search).setVisible(false);
			menu.findItem(R.id.newfolder).setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Items are addressed by their position in R.menu.items, so reordering that menu changes
		// which actions these calls show or hide.
		if (CustomListAdapter.isLongClick) {
			menu.getItem(5).setVisible(true);
			menu.getItem(4).setVisible(true);
			menu.getItem(3).setVisible(false);
			menu.getItem(2).setVisible(true);
			menu.getItem(1).setVisible(true);
			menu.getItem(0).setVisible(true);
		} else {
			menu.getItem(5).setVisible(false);
			menu.getItem(4).setVisible(false);
			// Outside selection mode only item 3 can show, and only when a copy selection exists
			// and the filtered search window is closed.
			if (!directories.getSelectedDataForCopy().isEmpty()
					&& !FileOperations.isFilteredSearchWindowOpen) {
				menu.getItem(3).setVisible(true);
			} else {
				menu.getItem(3).setVisible(false);
			}
			menu.getItem(2).setVisible(false);
			menu.getItem(1).setVisible(false);
			menu.getItem(0).setVisible(false);
		}
		return true;
	}

	/**
	 * this methods rename the selected files/folder it will show up a dialog
	 * with the editext which user can enter the name of the folder or file it
	 * needs to be renamed to
	 */
	private void rename() {
		// Each selection action first snapshots the marked paths into selectedData, and the dialog
		// receives that snapshot.
		directories.setSelectedData(getMarkedFileAndFolders());
		if (!directories.getSelectedData().isEmpty()) {
			// open up the dialog that renames the file
			FileOptionDialogs.RenameDialog renameDialog = new FileOptionDialogs.RenameDialog(
					this, directories.getSelectedData());
			renameDialog.show();

		} else {
			// show toast if nothing is selected
			Toast.makeText(getApplicationContext(), "Nothing Selected",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * this methods delete the selected files/folder it will show up a dialog
	 * which ask the user for the confirmation for deletion
	 */
	private void deleteFiles() {
		directories.setSelectedData(getMarkedFileAndFolders());
		if (!directories.getSelectedData().isEmpty()) {
			// Uses the context stored in initFileManager, which is this activity.
			FileOptionDialogs.DeleteConfirmationDialog dialog = new FileOptionDialogs.DeleteConfirmationDialog(
					Search.UtilitiesFunctions.getCurrentContext(),
					directories.getSelectedData());
			dialog.show();

		} else {
			Search.UtilitiesFunctions.showToast("Nothing Selected");
		}
	}

	/**
	 * this methods copy the selected files/folder and store them independently
	 * so that they can be paste letter
	 */
	private void copyFiles() {
		FileOperations.isCut = false;
		// Replaces the copy list outright, so an empty selection also clears any earlier copy.
		directories.setSelectedDataForCopy(getMarkedFileAndFolders());
		if (directories.getSelectedDataForCopy().isEmpty()) {
			Toast.makeText(getApplicationContext(),
					"Select  Files/Folders To Copy", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * this methods starts the copy task for the moment when user clicks on the
	 * paste button it checks for existing files in the same directories as file
	 * to be pasted if it find any file with same file then it will show up a
	 * dialog with the details which ask the user for the overwrite or to skip
	 * the operation if no matching files/folder found it just calls the
	 * startCopy method which will copy the data
	 */
	private void pasteSelectedFiles() {
		// The paste destination is the folder on top of the stack.
		File currentDir = new File(directories.getOpenDirectoryStack().peek());
		ArrayList<String> copies = directories.getSelectedDataForCopy();
		// If no names collide, the copy starts at once; otherwise the dialog asks whether to
		// overwrite or skip the matches.
		ArrayList<String> matched = FileOperations.checkForExistingFiles(
				copies, currentDir);
		if (matched.isEmpty())
			new StartCopy(currentDir, copies).execute();
		else
			fileOperations.showOverWriteOrSkipFilesConfirmationDialog(matched,
					copies, currentDir);
	}

	/**
	 * same method as copy but it marks the operation as a cut so the data is
	 * moved when pasted later
	 */
	private void cutSelectedFiles() {
		FileOperations.isCut = true;
		directories.setSelectedDataForCopy(getMarkedFileAndFolders());
		if (directories.getSelectedDataForCopy().isEmpty())
			Toast.makeText(getApplicationContext(),
					"Select  Files/Folders To Cut", Toast.LENGTH_SHORT).show();

	}

	/**
	 * this methods called when user wants to see the details of selected files
	 * it open up the dialog
	 */
	private void showDetailsOfSelectedFiles() {
		directories.setSelectedData(getMarkedFileAndFolders());
		if (directories.getSelectedData().isEmpty())
			Toast.makeText(getApplicationContext(), "Please Select Something",
					Toast.LENGTH_LONG).show();
		else
			showDetails();
	}

	/**
	 * this method called when user wants to share the selected files it open up
	 * a dialog with all the application that can possible share given files
	 */
	private void shareSelectedFiles() {
		directories.setSelectedData(getMarkedFileAndFolders());
		if (!directories.getSelectedData().isEmpty())
			fileOperations.shareSelectedFiles(directories.getSelectedData());
		else
			Search.UtilitiesFunctions.showToast("Select Something to share");
	}

	/**
	 * this method open the dialog for the folder creation
	 */
	private void createNewFolder() {
		// The new folder is created inside the folder on top of the stack.
		FileOptionDialogs.CreateFolderDialog dialog = new FileOptionDialogs.CreateFolderDialog(
				this, new File(directories.openFoldersStack.peek()));
		dialog.show();

	}

	/**
	 * this methods called when user click on the search option to search for
	 * particular item in the current folder its just show up the dialog where
	 * user can enter the name of the file
	 */
	private void searchForFiles() {
		// The flag lets back close the search and restore the folder listing through
		// updateListView.
		manualSearch = true;
		FileOptionDialogs.SearchDialog searchDialog = new FileOptionDialogs.SearchDialog(this, new File(
				directories.getOpenDirectoryStack().peek()), directories,
				listview);
		searchDialog.show();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.search:
			searchForFiles();
			break;
		case R.id.rname:
			rename();
			break;
		case R.id.share:
			shareSelectedFiles();
			break;
		case R.id.cpy:
			// Copy and cut leave selection mode right away, while the other actions keep the
			// checkboxes shown.
			copyFiles();
			refreshListView();
			break;
		case R.id.pst:
			pasteSelectedFiles();
			break;
		case R.id.del:
			deleteFiles();
			break;
		case R.id.cut:
			cutSelectedFiles();
			refreshListView();
			break;
		case R.id.detail:
			showDetailsOfSelectedFiles();
			break;
		case R.id.newfolder:
			createNewFolder();
			break;
		}
		return false;
	}

	/**
	 * this method clear the list of selected items from the adapter and disabe
	 * the counter from the action bar towards the right side
	 */
	private void unSelectAllFilesAndFolders() {
		// selectedFiles holds adapter row positions as Integers, not paths.
		listview.getListAdapter().getSelectedFiles().clear();
		listview.getListAdapter().notifyDataSetChanged();
		TextView selectedCount = (TextView) findViewById(R.id.selected_items_count);
		selectedCount.setVisibility(View.GONE);
		selectedCount.setText("");

	}

	/**
	 * this method select all the items from the adapter and enabled the select
	 * counter
	 */
	private void selectAllFilesAndFolders() {
		listview.getListAdapter().selectAllItems();
		TextView selectedCount = (TextView) findViewById(R.id.selected_items_count);
		selectedCount.setVisibility(View.VISIBLE);
		selectedCount.setText(listview.getListAdapter().getSelectedFiles().size() + " "
				+ "Items");
	}

	/**
	 * this method will select all the image/audio/video/ or it may be any
	 * selected items from the directories list by first clearing all the
	 * previously selected items then finding matched one
	 * 
	 * @param types
	 */
	private void selectFilesByType(ArrayList<String> types) {
		// Any earlier selection is dropped, so the result contains only rows of the requested
		// types.
		listview.getListAdapter().getSelectedFiles().clear();
		String type = null;
		for (int i = 0; i < directories.getCurrentOpenFolderSubDirectories()
				.size(); i++) {
			try {
				// For example, if entries 0 and 2 report a type in the requested list,
				// selectedFiles becomes [0, 2] and the counter reads "2 Items".
				type = FileOperations
						.getFileType(directories
								.getCurrentOpenFolderSubDirectories().get(i));

				if (types.contains(type)) {
					listview.getListAdapter().getSelectedFiles().add(i);
				}
			} catch (NullPointerException e) {
				continue;
			}
		}
		listview.getListAdapter().notifyDataSetChanged();
		TextView selectedCount = (TextView) findViewById(R.id.selected_items_count);
		// When nothing matches, the counter view keeps its previous visibility and text.
		if (listview.getListAdapter().getSelectedFiles().size() > 0) {
			selectedCount.setVisibility(View.VISIBLE);
			selectedCount.setText(listview.getListAdapter().getSelectedFiles().size()
					+ "" + " Items");
		}
	}

	/**
	 * this method will first check for the api and select the best option for
	 * gathering the properties of the selected data in background
	 */
	private void showDetails() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			new DataProperties(directories.getSelectedData()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			new DataProperties(directories.getSelectedData()).execute();
	}

	/**
	 * this method goes through the selected positions of the adapter and picks
	 * the matching entries of the current folder contents
	 * 
	 * @return
	 */
	private ArrayList<String> getMarkedFileAndFolders() {
		ArrayList<String> markedFileAndFolder = new ArrayList<String>();
		ArrayList<Integer> selectedPositions = listview.getListAdapter().getSelectedFiles();

		// Result order follows selection order, and positions outside the entry list are dropped;
		// with selection [2, 0] and three entries the result is [entry 2, entry 0].
		for (int i = 0; i < selectedPositions.size(); i++) {
			for (int j = 0; j < directories
					.getCurrentOpenFolderSubDirectories().size(); j++) {
				if (selectedPositions.get(i) == j) {
					markedFileAndFolder.add(directories
							.getCurrentOpenFolderSubDirectories().get(j));
				}
			}
		}
		return markedFileAndFolder;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// if long click on the list item show the check boxes
		listview.setOnItemClickListener(null);
		CustomListAdapter.isLongClick = true;
		listview.getListAdapter().notifyDataSetChanged();
		findViewById(R.id.select_layout).setVisibility(View.VISIBLE);
		// Returning false marks the long press as not consumed.
		return false; // return false to continue the handling of event
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// The clicked view is matched by comparing it with the views found by id.
		if (v.equals(findViewById(R.id.selection_checkbox))) {
			if (((CheckBox) findViewById(R.id.selection_checkbox)).isChecked())
				selectAllFilesAndFolders();
			else
				unSelectAllFilesAndFolders();
		} else if (findViewById(R.id.advance_select_options).equals(v)) {
			// open up the advance selection option display
			Intent adIntent = new Intent(this, AdvanceSelectionDialog.class);
			// Request code 100 is the only case onActivityResult handles.
			startActivityForResult(adIntent, 100);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			if (resultCode == RESULT_OK) {
				// SELECT_ITEMS holds the file type names used to mark matching rows of the current
				// folder.
				ArrayList<String> selectedFilesCategory = data
						.getStringArrayListExtra("SELECT_ITEMS");
				selectFilesByType(selectedFilesCategory);
			}
			break;
		}

	}

	/**
	 * Builds a folder adapter off the UI thread and shows a processing dialog until the adapter is
	 * installed.
	 */
	public class AdapterSetter extends
			AsyncTask<File[], Void, CustomListAdapter> {
		CustomListView mListView;
		Dialog dialog;

		public AdapterSetter(CustomListView view) {
			mListView = view;
		}

		@Override
		protected void onPreExecute() {
			// The dialog is built in onPreExecute because that runs on the UI thread before the
			// background work starts.
			dialog = new Dialog(FileManager.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.processing_folder_dialog);
			dialog.show();
			Log.e("Dialog TAG", " showing dialog");
		}

		@Override
		protected CustomListAdapter doInBackground(File[]... params) {
			// Only the first File array passed to execute is used.
			return new CustomListAdapter(FileManager.this,
					FileOperations.generateData(params[0]));
		}

		@Override
		protected void onPostExecute(CustomListAdapter result) {
			// The dialog is dismissed before the adapter swap, and both happen on the UI thread.
			dialog.dismiss();
			mListView.setAdapter(result);
		}

	}
}
