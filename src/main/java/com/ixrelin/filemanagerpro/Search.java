/*
 * Walks a directory tree on a background thread and streams each entry whose name contains the
 * search text to the UI thread, where it is appended to a list adapter shown in the FileManager
 * screen. Each match's absolute path is also added to the Directories object's current
 * sub-directory list. The flags canceled, isRunning and UtilitiesFunctions.searchCompleted are
 * static, so every search shares them. UtilitiesFunctions keeps a static Context that
 * setCurrentContext must fill before the task runs or any toast or list refresh is attempted; it
 * also holds path conversion, sorting and extension-to-category helpers.
 */
package com.ixrelin.filemanagerpro;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class Search extends AsyncTask<Void, ListModel, Void> {
    private File searchDirectory;
    private ListView listView;
    private CustomListAdapter adapter;
    private ArrayList<ListModel> models;
    private String searchString;
    /**
     * Shared by all searches; setting it true from outside stops the walk at the next entry it
     * visits.
     */
    public static boolean canceled = false;
    private static boolean isRunning = false;
    private Directories directories;

    public Search(File searchDirectory, Directories dir,
                  ListView listView, String searchString) {
        this.searchDirectory = searchDirectory;
        this.directories = dir;
        this.searchString = searchString;
        this.listView = listView;
        models = new ArrayList<ListModel>();
        // Cleared here so that a cancel from an earlier search does not stop this new one
        // immediately.
        canceled = false;
    }

    @Override
    protected void onPreExecute() {

        // Relies on the static context set earlier, and the casts below need the list view to
        // belong to a FileManager, or a ClassCastException is thrown.
        adapter = new CustomListAdapter(UtilitiesFunctions.getCurrentContext(), models);
        //adding new list to view
        listView.setAdapter(adapter);
        //Initializing search layout
        ((FileManager) listView.getContext()).findViewById(R.id.searchLayout).setVisibility(View.VISIBLE);
        //adding progress bar to search
        ((FileManager) listView.getContext()).findViewById(R.id.searched_file_progress).setVisibility(View.VISIBLE);

        // Stays false until onPostExecute, so other code can tell that results are still arriving.
        UtilitiesFunctions.searchCompleted = false;
    }

    @Override
    protected void onProgressUpdate(ListModel... listModels) {
        // Each publishProgress call passes one model, so only index 0 is read; the label is
        // updated after the add, so the third match shows "3 Items Found".
        adapter.add(listModels[0]);
        ((TextView) ((FileManager) listView.getContext()).findViewById(R.id.item_count)).setText(adapter.getCount() + " Items Found");
        adapter.notifyDataSetChanged();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Cleared again only in onPostExecute.
        isRunning = true;
        searchDirectory(searchDirectory, searchString);
        return null;
    }

    public static boolean isRunning() {
        return isRunning;
    }

    /**
     * Depth-first and case-insensitive: with search text "pic", both "MyPictures" and "pic.JPG"
     * match. Names starting with a dot are never listed, but hidden folders are still searched.
     * Empty search text matches every visible name.
     */
    private void searchDirectory(File searchDirectory, String searchString) {
        // search folder for directories and files
        File[] files = searchDirectory.listFiles();
        // unreadable directory, nothing to search
        if (files == null) {
            return;
        }

        // Checked before each entry at every level, so a cancel unwinds the whole recursion.
        for (File file : files) {
            // if search canceled, return from search
            if (canceled) {
                return;
            }

            if (file.isFile()) {
                if (file.getName().toLowerCase().contains(searchString.toLowerCase()) && !file.getName().startsWith(".")) {
                    // Image files use the constructor that also carries the absolute path; other
                    // files get only icon, name and "File".
                    if (FileOperations.isImageFile(file.getName())) {
                        publishProgress(new ListModel(FileOperations.getFileIcon(file),file.getAbsolutePath(), file.getName(), "File"));
                    }else {
                        publishProgress(new ListModel(FileOperations.getFileIcon(file),file.getName(), "File"));

                    }
                    //now adding to subdirectories list for other operations
                    directories.getCurrentOpenFolderSubDirectories().add(file.getAbsolutePath());

                }

            } else if (file.isDirectory()) {
                if (file.getName().toLowerCase().contains(searchString.toLowerCase()) && !file.getName().startsWith(".")) {
                    File[] children = file.listFiles();
                    // An unreadable folder shows "0 Items" rather than failing on a null child
                    // list.
                    publishProgress(new ListModel(FileOperations.getIconFromResources(R.drawable.folder),file.getName(), (children == null ? 0 : children.length) + " Items"));
                    //now adding to subdirectories list for other operations
                    directories.getCurrentOpenFolderSubDirectories().add(file.getAbsolutePath());


                }

                // search subdirectory
                searchDirectory(file, searchString);
            }
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // The walk returns normally even when canceled, so this also runs after a cancel, and the
        // progress bar is hidden and the toast shown.
        isRunning = false;
        UtilitiesFunctions.searchCompleted = true;
        //Hiding the progress bar from the screen
        ((FileManager) listView.getContext()).findViewById(R.id.searched_file_progress).setVisibility(View.INVISIBLE);

        // Shown through the static context, not the list view's context.
        UtilitiesFunctions.showToast("Search Complete");
    }


    public static class UtilitiesFunctions {

        /**
         * Holds whichever context was set last; updateListView casts it to FileManager.
         */
        private static Context currentContext = null;
        public static boolean searchCompleted = true;

        /*****
         * @description Converts from File to String
         *****/
        public static ArrayList<String> convertFileToString(ArrayList<File> file) {
            // Null in gives null out; otherwise the order is kept and each File becomes its
            // absolute path.
            ArrayList<String> stringFile = null;
            if (file == null)
                stringFile = null;
            else {
                stringFile = new ArrayList<String>();
                for (File f : file) {
                    stringFile.add(f.getAbsolutePath());
                }
            }
            return stringFile;

        }

        /*****
         * @description Converts from String to File
         *****/
        public static ArrayList<File> convertStringToFile(ArrayList<String> filePaths) {
            // Inverse of convertFileToString: null stays null and each path string becomes a File
            // in the same order.
            ArrayList<File> files;
            if (filePaths == null)
                files = null;

            else {
                files = new ArrayList<File>();
                for (String f : filePaths)
                    files.add(new File(f));
            }

            return files;
        }

        /*****
         * @description Gets the type of a given file
         *****/
        public static String getFileType(File file) {
            // Scans back to the last dot: "backup.tar.gz" gives "gz", "notes." gives an empty
            // string, a name with no dot gives null.
            for (int i = file.getName().length() - 1; i >= 0; i--)
                if (file.getName().charAt(i) == '.')
                    return file.getName().substring(i + 1, file.getName().length());
            return null;
        }

        /*** Sorting File and Folder ***/
        public static File[] sortFilesAndFolder(File[] files) {
            // an unreadable folder lists as empty
            if (files == null)
                return new File[0];
            // Sorts the caller's array in place, then rebuilds it with hidden entries removed,
            // folders first and files after, both in name order. Example: [b.txt, Docs, .cfg,
            // a.txt] gives [Docs, a.txt, b.txt].
            NameComparator comparator = new NameComparator();
            Arrays.sort(files, comparator);
            ArrayList<File> sortedFiles = new ArrayList<File>();
            ArrayList<Integer> fileIndexes = new ArrayList<Integer>();
            for (int i = 0; i < files.length; i++) {
                if (!files[i].getName().startsWith(".")) {
                    if (files[i].isFile())
                        fileIndexes.add(i);
                    else
                        sortedFiles.add(files[i]);
                }
            }
            // Files were held back by index so they follow all folders while keeping the sorted
            // order.
            for (int j = 0; j < fileIndexes.size(); j++) {
                sortedFiles.add(files[fileIndexes.get(j)]);
            }

            return sortedFiles.toArray(new File[sortedFiles.size()]);
        }

        /***
         * display toast message
         ***/
        public static void showToast(String msg) {
            Toast.makeText(currentContext, msg, Toast.LENGTH_LONG).show();
        }

        /*** Sets Current Context **/
        public static void setCurrentContext(Context context) {
            currentContext = context;
        }

        /*** Gets Current Context of Application **/
        public static Context getCurrentContext() {
            return currentContext;
        }

        /*** Updates ListView of FileManager ***/
        public static void updateListView() {
            ((FileManager) currentContext).updateListView();
        }

        /** Gets File Category Key from Filename ***/
        public static String getFileKey(String url) {
            // The name is lower-cased before each suffix test, so "Song.MP3" gives "AUDIOS"; the
            // first matching group wins and an unknown extension gives null. The keys match those
            // used for the category counters.
            if (url.toLowerCase().endsWith(".doc") || url.toLowerCase().endsWith(".docx") || url.toLowerCase().endsWith(".pdf") || url.toLowerCase().endsWith(".ppt") || url.toLowerCase().endsWith(".pptx") || url.toLowerCase().endsWith(".xls") || url.toLowerCase().endsWith(".xlsx"))
                return "DOCUMENTS";
            else if (url.toLowerCase().endsWith(".zip") || url.toLowerCase().endsWith(".rar"))
                return "COMPRESSED_FILES";
            else if (url.toLowerCase().endsWith(".wav") || url.toLowerCase().endsWith(".mp3"))
                return "AUDIOS";
            else if (url.toLowerCase().endsWith(".3gp") || url.toLowerCase().endsWith(".mpg") || url.toLowerCase().endsWith(".mpeg") || url.toLowerCase().endsWith(".flv") || url.toLowerCase().endsWith(".mp4") || url.toLowerCase().endsWith(".avi"))
                return "VIDEOS";
            else if (url.toLowerCase().endsWith(".jpg") || url.toLowerCase().endsWith(".jpeg") || url.toLowerCase().endsWith(".png") || url.toLowerCase().endsWith(".gif"))
                return "PHOTOS";
            else if (url.toLowerCase().endsWith(".apk"))
                return "APKS";
            else
                return null;
        }

        /*** Compares files by name, ignoring case ***/
        private static class NameComparator implements Comparator<File> {
            @Override
            public int compare(File first, File second) {
                // Case-insensitive, so "apple" and "Apple" compare equal and keep no fixed order
                // between them.
                return first.getName().compareToIgnoreCase(second.getName());
            }
        }
    }

}
