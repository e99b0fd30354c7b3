/*
 * Drives the browser through its UI on a device prepared by DeviceSetUp. Each test makes files in
 * the temporary storage and opens the browser from Main's device-storage button. It then taps
 * rows, long-presses, clicks menu items or presses back, and checks the rows, views, toasts,
 * results and started intents. Actions that start background work are followed by Start.settle, so
 * the assertions see the finished screen.
 */
package com.ixrelin.filemanagerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BrowserTest extends DeviceSetUp {

	@Test
	public void browseListsFoldersThenFilesAndGoesInAndBack() throws Exception {
		file("zeta/z.txt");
		file("Music/a.mp3");
		file("Music/b.mp3");
		file("b.txt");
		file("A.mp3");
		file(".hidden/c.mp3");
		file(".nomedia");
		FileManager fileManager = browse();
		// Folders are listed before files, each group sorted by name, and names starting with a
		// dot are left out; a folder's counter counts its direct entries, so Music shows 2 items.
		assertEquals(Arrays.asList("Music | 2 items", "zeta | 1 items", "A.mp3 | File", "b.txt | File"), rows(fileManager));
		CustomListView list = list(fileManager);
		View row = list.getListAdapter().getView(2, null, list);
		assertEquals("A.mp3", ((TextView) row.findViewById(R.id.title)).getText());
		assertEquals("File", ((TextView) row.findViewById(R.id.item_type)).getText());
		// The icon of the app that views the file.
		BitmapDrawable icon = (BitmapDrawable) ((ImageView) row.findViewById(R.id.icon)).getDrawable();
		// The viewer's icon is set up as a 48x48 bitmap, so a width of 50 shows the row drew a
		// rescaled copy rather than the raw drawable.
		assertEquals(50, icon.getBitmap().getWidth());
		// A folder that can't be read counts no items.
		File locked = new File(storage, "zeta") {
			@Override
			public File[] listFiles() {
				return null;
			}
		};
		assertEquals("0 items", FileOperations.generateData(new File[] { locked }).get(0).getCounter());

		// Opening a folder first shows a processing dialog, which stays up until settle lets the
		// background listing finish and close it.
		list.performItemClick(null, 0, 0);
		Dialog processing = ShadowDialog.getLatestDialog();
		assertTrue(processing.isShowing());
		Start.settle();
		assertFalse(processing.isShowing());
		assertEquals(Arrays.asList("a.mp3 | File", "b.mp3 | File"), rows(fileManager));

		back(fileManager);
		assertEquals(4, rows(fileManager).size());
		tap(fileManager, 1);
		assertEquals(Arrays.asList("z.txt | File"), rows(fileManager));
		// From zeta, back returns to the root without finishing; only a back at the root finishes
		// the browser, handing back RESULT_OK and an empty selectedData list.
		back(fileManager);
		assertFalse(fileManager.isFinishing());
		back(fileManager);
		assertTrue(fileManager.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(fileManager).getResultCode());
		assertEquals(new ArrayList<String>(), shadowOf(fileManager).getResultIntent().getStringArrayListExtra("selectedData"));
	}

	@Test
	public void pictureRowsShowTheirThumbnail() throws Exception {
		// A viewer whose icon is no bitmap, as adaptive and vector icons are.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon("org.example.viewer",
				new ColorDrawable(Color.RED));
		// The 80x60 picture's row shows a bitmap 80 wide, decoded from the file itself; the mp3
		// row's 50-wide bitmap comes from the red ColorDrawable, so an icon that is not a bitmap
		// still ends up drawn as one.
		ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", new File(storage, "photo.png"));
		file("song.mp3");
		FileManager fileManager = browse();
		CustomListView list = list(fileManager);
		ImageView icon = (ImageView) list.getListAdapter().getView(0, null, list).findViewById(R.id.icon);
		assertEquals(80, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
		icon = (ImageView) list.getListAdapter().getView(1, null, list).findViewById(R.id.icon);
		assertEquals(50, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
		// Thumbnails close the files they read.
		File openFiles = new File("/proc/self/fd");
		// /proc/self/fd lists this process's open descriptors on Linux; twenty binds adding fewer
		// than ten shows each decode closes its file.
		int open = openFiles.list().length;
		for (int i = 0; i < 20; i++)
			list.getListAdapter().getView(0, null, list);
		assertTrue(openFiles.list().length < open + 10);
	}

	@Test
	public void tappingAFileStartsItsViewer() throws Exception {
		File song = file("song.mp3");
		file("README");
		FileManager fileManager = browse();
		// README sorts before song.mp3 and has no extension, so tapping it only shows a toast and
		// starts nothing; row 1 then gets a VIEW intent with the file's URI and audio/mpeg.
		tap(fileManager, 0);
		assertEquals("Unable To Understand file extension type", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(fileManager).getNextStartedActivity());

		tap(fileManager, 1);
		Intent viewer = shadowOf(fileManager).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals(Uri.fromFile(song), viewer.getData());
		assertEquals("audio/mpeg", viewer.getType());
	}

	@Test
	public void longPressEntersSelectionModeAndBackLeavesIt() throws Exception {
		file("a.txt");
		file("b.txt");
		file("c.txt");
		FileManager fileManager = browse();
		// The long press only turns selection mode on; row 1's own checkbox supplies the tick, so
		// the selection is exactly [1].
		select(fileManager, 1);
		assertEquals(View.VISIBLE, fileManager.findViewById(R.id.select_layout).getVisibility());
		assertEquals(View.VISIBLE, checkBox(fileManager, 0).getVisibility());
		assertTrue(checkBox(fileManager, 1).isChecked());
		assertEquals(Arrays.asList(1), list(fileManager).getListAdapter().getSelectedFiles());
		checkBox(fileManager, 1).performClick();
		assertEquals(Arrays.asList(), list(fileManager).getListAdapter().getSelectedFiles());

		CheckBox all = (CheckBox) fileManager.findViewById(R.id.selection_checkbox);
		// The header checkbox ticks all three rows and shows the count; a second click unticks
		// them all and blanks the count.
		all.performClick();
		assertEquals("3 Items", text(fileManager, R.id.selected_items_count));
		assertTrue(checkBox(fileManager, 2).isChecked());
		all.performClick();
		assertEquals("", text(fileManager, R.id.selected_items_count));
		assertEquals(Arrays.asList(), list(fileManager).getListAdapter().getSelectedFiles());

		checkBox(fileManager, 0).performClick();
		checkBox(fileManager, 2).performClick();
		// Back while selecting leaves selection mode instead of closing. The ticks on rows 0 and 2
		// are dropped, so Details finds nothing and a new long press starts with every box
		// unticked.
		back(fileManager);
		assertFalse(fileManager.isFinishing());
		assertEquals(View.GONE, fileManager.findViewById(R.id.select_layout).getVisibility());
		assertEquals(View.GONE, checkBox(fileManager, 0).getVisibility());
		menu(fileManager, R.id.detail);
		assertEquals("Please Select Something", ShadowToast.getTextOfLatestToast());
		select(fileManager);
		assertFalse(checkBox(fileManager, 0).isChecked());
		assertFalse(checkBox(fileManager, 2).isChecked());
	}

	@Test
	public void selectByTypeMarksTheRowsOfTheChosenTypes() throws Exception {
		folder("Album");
		file("a.jpg");
		file("b.mp3");
		file("c.PNG");
		file("d.txt");
		FileManager fileManager = browse();
		select(fileManager);
		fileManager.findViewById(R.id.advance_select_options).performClick();
		Intent request = shadowOf(fileManager).getNextStartedActivity();
		AdvanceSelectionDialog dialog = Robolectric.buildActivity(AdvanceSelectionDialog.class, request).setup().get();
		ViewGroup types = (ViewGroup) dialog.findViewById(R.id.selection_types);
		// The tags are getFileType names; ticking PICTURES and DIRECTORIES is expected to select
		// Album, a.jpg and c.PNG (positions 0, 1 and 3), so the extension check ignores case.
		types.findViewWithTag("PICTURES").performClick();
		types.findViewWithTag("DIRECTORIES").performClick();
		dialog.findViewById(R.id.apply_selection).performClick();
		assertTrue(dialog.isFinishing());
		// The dialog's RESULT_OK intent is handed back to the browser, which then applies the
		// chosen types.
		returnResult(fileManager, dialog);

		assertEquals(Arrays.asList(0, 1, 3), list(fileManager).getListAdapter().getSelectedFiles());
		assertEquals("3 Items", text(fileManager, R.id.selected_items_count));
	}

	/**
	 * Runs the create and prepare steps on a fresh RoboMenu, then lists the titles of the visible
	 * items in menu order.
	 */
	static List<String> menuShown(FileManager fileManager) {
		Menu menu = new RoboMenu(fileManager);
		fileManager.onCreateOptionsMenu(menu);
		fileManager.onPrepareOptionsMenu(menu);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).isVisible())
				shown.add(menu.getItem(i).getTitle().toString());
		return shown;
	}

	@Test
	public void menuShowsWhatFits() throws Exception {
		file("a.mp3");
		Main main = (Main) Start.launch();
		FileManager fileManager = open(main, R.id.device_storage);
		// With nothing selected, only the three general items show; a selection adds the file
		// actions, and after Copy, Paste is the only addition.
		assertEquals(Arrays.asList("Details", "Search", "New Folder"), menuShown(fileManager));
		select(fileManager, 0);
		assertEquals(Arrays.asList("Copy", "Cut", "Delete", "Rename", "Share", "Details", "Search", "New Folder"),
				menuShown(fileManager));
		menu(fileManager, R.id.cpy);
		assertEquals(Arrays.asList("Paste", "Details", "Search", "New Folder"), menuShown(fileManager));

		// Back finishes the browser, whose result returns to Main; the Music category browser then
		// shows only Details.
		back(fileManager);
		returnResult(main, fileManager);
		assertEquals(Arrays.asList("Details"), menuShown(open(main, R.id.mus)));
	}

	@Test
	public void searchFindsNamesInTheFolderAndBelow() throws Exception {
		file("Notes/notes.txt");
		file("Notes/old/NOTES-2.doc");
		file("other.mp3");
		file(".notes.txt");
		FileManager fileManager = browse();
		menu(fileManager, R.id.search);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.searchText)).setText("note");
		// The search is expected to match names containing "note" in any case, in the open folder
		// and below, skipping dot-names such as .notes.txt; found folders are counted as "Items".
		dialog.findViewById(R.id.search).performClick();
		Start.settle();

		assertEquals(Arrays.asList("NOTES-2.doc | File", "Notes | 2 Items", "notes.txt | File"), sorted(rows(fileManager)));
		assertEquals("3 Items Found", text(fileManager, R.id.item_count));
		List<String> rows = rows(fileManager);
		// Rows arrive in walk order, so the row is looked up by its text; tapping it opens the
		// file two levels down, in Notes/old.
		tap(fileManager, rows.indexOf("NOTES-2.doc | File"));
		assertEquals(Uri.fromFile(new File(storage, "Notes/old/NOTES-2.doc")), shadowOf(fileManager).getNextStartedActivity().getData());

		// Back closes the results, hides the search layout and brings back the folder listing with
		// its own counters.
		back(fileManager);
		assertEquals(View.GONE, fileManager.findViewById(R.id.searchLayout).getVisibility());
		assertEquals(Arrays.asList("Notes | 2 items", "other.mp3 | File"), rows(fileManager));

		// Searching with the field left empty leaves the listing as it was: the layout stays
		// hidden, both rows remain and row 0 still opens Notes.
		menu(fileManager, R.id.search);
		ShadowDialog.getLatestDialog().findViewById(R.id.search).performClick();
		Start.settle();
		assertEquals(View.GONE, fileManager.findViewById(R.id.searchLayout).getVisibility());
		assertEquals(2, rows(fileManager).size());
		tap(fileManager, 0);
		assertEquals(Arrays.asList("old | 1 items", "notes.txt | File"), rows(fileManager));
	}
}
