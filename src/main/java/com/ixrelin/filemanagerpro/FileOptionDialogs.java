/*
 * Dialogs for the file actions. Each class listens to its own buttons and acts only on the
 * positive or search button. Create and rename change the disk at once and then refresh through
 * UtilitiesFunctions.updateListView. Delete and search pass their work to the Delete and Search
 * AsyncTasks, and the copy-conflict dialog clears or trims the clashing side before StartCopy
 * runs. The lists passed in are kept by reference, so changes made here, such as dropping skipped
 * sources, reach the caller.
 */
package com.ixrelin.filemanagerpro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixrelin.filemanagerpro.Search.UtilitiesFunctions;

import java.io.File;
import java.util.ArrayList;

public class FileOptionDialogs {

	/**
	 * Asks for a name, prefilled with New Folder, and creates that folder inside the folder given
	 * at construction.
	 */
	public static class CreateFolderDialog extends AlertDialog.Builder implements
			DialogInterface.OnClickListener {

		private EditText inputField;
		private File currentOpenDirectory;

		public CreateFolderDialog(Context context, File currentFolder) {
			super(context);
			currentOpenDirectory = currentFolder;
			createDialogView();
			initClickListener();

		}

		private void initClickListener() {
			this.setPositiveButton("Create", this);
			this.setNegativeButton("Cancel", this);

		}

		private void createDialogView() {
			inputField = new EditText(UtilitiesFunctions.getCurrentContext());
			this.setTitle("New Folder");
			this.setMessage("Enter Name For The New Folder");
			inputField.setText("New Folder");
			this.setView(inputField);

		}

		/**
		 * An existing name is refused with an exception, which onClick shows as a toast; the list
		 * is refreshed only after a new folder is made.
		 */
		private void makeNewFolder(File currentOpenDirectory,
				String newFolderName) throws FolderAlreadyExistsException {
			File folder = new File(currentOpenDirectory.getAbsolutePath() + File.separator + newFolderName);
			if (folder.exists()) {
				throw new FolderAlreadyExistsException("Folder " + folder.getAbsolutePath() + " Already Exists");
			} else {
				folder.mkdir();
				UtilitiesFunctions.updateListView();
			}

		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				try {
					makeNewFolder(currentOpenDirectory, this.inputField
							.getText().toString());
				} catch (FolderAlreadyExistsException ex) {
					UtilitiesFunctions.showToast(ex.getMessage());

				}

			}

		}

	}

	public static class RenameDialog extends AlertDialog.Builder implements
			DialogInterface.OnClickListener {
		EditText inputField;
		ArrayList<String> selectedFiles;

		public RenameDialog(Context context, ArrayList<String> selectedFiles) {
			super(context);
			this.selectedFiles = selectedFiles;
			initListener();
			initDialogView();
		}

		private void initListener() {
			this.setPositiveButton("Rename", this);
			this.setNegativeButton("Cancel", this);

		}

		private void initDialogView() {
			this.setTitle("Rename");
			this.setMessage("Enter the name for new File/Folder");
			inputField = new EditText(UtilitiesFunctions.getCurrentContext());
			this.setView(inputField);

			if (selectedFiles.size() == 1) {
				inputField.setText(new File(selectedFiles.get(0)).getName());
			} else {
				inputField.setHint("Rename All Selected Files");
			}

		}

		/**
		 * The first entry takes the new name and each later one adds its list index in brackets;
		 * files keep their extension and folders get none. Renaming a.txt, b.txt and folder x to
		 * doc gives doc.txt, doc(1).txt and doc(2).
		 */
		private static void renameFiles(ArrayList<String> selectedFiles,
				String newName) {
			File newFile;
			for (int i = 0; i < selectedFiles.size(); i++) {
				File currentFile = new File(selectedFiles.get(i));

				if (currentFile.isDirectory()) {
					if (i == 0) {
						newFile = new File(FileOperations
								.getFilePath(currentFile.getAbsolutePath())
								+ newName);
						currentFile.renameTo(newFile);
					} else {
						newFile = new File(FileOperations
								.getFilePath(currentFile.getAbsolutePath())
								+ newName + "(" + i + ")");
						currentFile.renameTo(newFile);
					}
				} else {
					if (i == 0) {
						newFile = new File(FileOperations
								.getFilePath(currentFile.getAbsolutePath())
								+ newName
								+ FileOperations.getFileExt(currentFile
										.getAbsolutePath()));
						currentFile.renameTo(newFile);
					} else {

						newFile = new File(FileOperations
								.getFilePath(currentFile.getAbsolutePath())
								+ newName
								+ "("
								+ i
								+ ")"
								+ FileOperations.getFileExt(currentFile
										.getAbsolutePath()));
						currentFile.renameTo(newFile);
					}

				}

			}
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

			File newFile;
			String newName = inputField.getText().toString();
			// Only the first item's target, with its extension if it is a file, is checked for a
			// clash; later "(i)" names are not checked.
			newFile = new File(FileOperations.getFilePath(selectedFiles.get(0))
					+ newName + (new File(selectedFiles.get(0)).isDirectory() ? ""
							: FileOperations.getFileExt(selectedFiles.get(0))));
			// The target is built before the button is known, but it is used only for the positive
			// button.
			if (which == DialogInterface.BUTTON_POSITIVE) {

				if (newFile.exists()) {
					UtilitiesFunctions.showToast(newFile.getName()
							+ " Already Exists");

				} else {
					renameFiles(selectedFiles, newName);
					UtilitiesFunctions.updateListView();
				}

			}

		}

	}

	public static class DeleteConfirmationDialog extends
			AlertDialog.Builder implements DialogInterface.OnClickListener {

		ArrayList<String> selectedFiles;

		public DeleteConfirmationDialog(Context context,
				ArrayList<String> selectedFiles) {
			super(context);
			this.selectedFiles = selectedFiles;
			initDialog();

		}

		private void initDialog() {
			this.setTitle("Delete");
			this.setMessage("Are You Sure You Want To Delete");
			this.setPositiveButton("YES", this);
			this.setNegativeButton("NO", this);

		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {

                // From Honeycomb on, execute runs tasks one at a time, so the thread pool lets the
                // deletion run beside other tasks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new Delete().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            selectedFiles);
                } else {
                    new Delete().execute(selectedFiles);
                }

			}

		}

	}

	/**
	 * Cannot be dismissed without a button; Cancel copies nothing and leaves both lists as they
	 * are.
	 */
	public static class CopyConfirmationDialog extends
			AlertDialog.Builder implements DialogInterface.OnClickListener {

		ArrayList<String> existingFiles;
		ArrayList<String> sourceFiles;
		File destinationFolder;

		public CopyConfirmationDialog(Context context,
				ArrayList<String> existingFiles,
				ArrayList<String> sourceFiles, File destinationFolder) {

			super(context);
			this.existingFiles = existingFiles;
			this.sourceFiles = sourceFiles;
			this.destinationFolder = destinationFolder;
			initDialog();

		}

		private void initDialog() {
			this.setTitle("Warning!");
			this.setMessage("Following Files/Folders Already Exists Proceed With Caution");
			this.setCancelable(false);
			ScrollView scrollView = getPopulatedScrollView(existingFiles);
			this.setView(scrollView);
			this.setPositiveButton("OverWrite", this);
			this.setNegativeButton("Skip", this);
			this.setNeutralButton("Cancel", this);

		}

		/**
		 * One TextView per name, without the folder part, stacked inside a ScrollView so that a
		 * long list can scroll.
		 */
		public ScrollView getPopulatedScrollView(ArrayList<String> files) {
			TextView[] textView = new TextView[files.size()];
			ScrollView view = new ScrollView(
					UtilitiesFunctions.getCurrentContext());

			LinearLayout layout = new LinearLayout(
					UtilitiesFunctions.getCurrentContext());
			layout.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < files.size(); i++) {

				textView[i] = new TextView(
						UtilitiesFunctions.getCurrentContext());
				textView[i]
						.setText(new File(files.get(i)).getName());

				layout.addView(textView[i], LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT

				);

			}
			view.addView(layout);

			return view;
		}

		/**
		 * Children are removed first because File.delete does not remove a folder that still has
		 * contents.
		 */
		static void deleteAllFiles(File file) {

			File[] files = file.listFiles();
			// a plain file has no children to list
			if (files != null) {
				for (File child : files) {

					if (child.isFile()) {

						child.delete();
					} else {
						deleteAllFiles(child);
						child.delete();
					}
				}
			}

			file.delete();

		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			File source;
			File target;
			if (which == DialogInterface.BUTTON_POSITIVE) {

				// Overwrite removes every clashing target, then copies all sources.
				for (String existingFile : existingFiles) {

					source = new File(existingFile);

					target = new File(destinationFolder.getAbsolutePath()
							+ File.separator + source.getName());
					deleteAllFiles(target);

				}
				existingFiles.clear();
				new StartCopy(destinationFolder, sourceFiles).execute();

			} else if (which == DialogInterface.BUTTON_NEGATIVE) {

				// Skip removes the clashing paths from sourceFiles by equal string and copies the
				// rest if anything is left.
				for (int i = 0; i < existingFiles.size(); i++)
					sourceFiles.remove(existingFiles.get(i));
				existingFiles.clear();
				UtilitiesFunctions.showToast("Clear the Existing Array List");

				if (!sourceFiles.isEmpty()) {
					new StartCopy(destinationFolder, sourceFiles).execute();
				}
			}

		}

	}

	/**
	 * A dialog with no title that reads the search text and searches searchDirectory; empty text
	 * only closes it.
	 */
	public static class SearchDialog extends Dialog implements
			View.OnClickListener {
		Context context;
		File searchDirectory;
		Directories directories;
		CustomListView listView;

		public SearchDialog(Context context, File searchDirectory,
				Directories directories, CustomListView listView) {
			super(context);
			this.context = context;
			this.searchDirectory = searchDirectory;
			this.directories = directories;
			this.listView = listView;
			initDialog();

		}

		private void initDialog() {
             requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView(R.layout.search_dialog);
			findViewById(R.id.search).setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			String searchText = ((EditText) findViewById(R.id.searchText))
					.getText().toString();
			dismiss();

			if (searchText.length() > 0) {
				// The entry list is emptied so the search can fill it with result paths matching
				// the rows it shows.
				directories.getCurrentOpenFolderSubDirectories().clear();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new Search(searchDirectory, directories, listView,
                            searchText).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new Search(searchDirectory, directories, listView,
                            searchText).execute();
                }

			}

		}

	}

}
