/*
 * Base class for the browser tests. Before each test it makes a fresh storage folder under a JUnit
 * TemporaryFolder and prepares the device through Start.setUpDevice. Its helpers create files,
 * open the browser from Main and act on the UI. Helpers that can start background work (open, tap,
 * back, menu and answer) end with Start.settle so callers see a settled screen, while select and
 * checkBox act on the adapter directly.
 */
package com.ixrelin.filemanagerpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The device as Start sets it up, with its storage in a folder of the test's own. */
@RunWith(RobolectricTestRunner.class)
public abstract class DeviceSetUp {
	/**
	 * JUnit deletes this folder after each test, so no test sees another's files.
	 */
	@Rule
	public TemporaryFolder temporaryFolder = new TemporaryFolder();
	File storage;

	@Before
	public void setUpDevice() throws Exception {
		storage = temporaryFolder.newFolder("storage");
		// Besides storage, the permission and the viewer app, this resets the static flags
		// isLongClick and isCut to false.
		Start.setUpDevice(storage, true);
	}

	/** Makes a file under the storage, with its folders; its text is its own name. */
	File file(String path) throws IOException {
		File file = new File(storage, path);
		// Making the parent folders lets a path such as Music/a.mp3 create Music; writing the path
		// as content means no file is empty.
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file);
		writer.write(path);
		writer.close();
		return file;
	}

	File folder(String path) {
		File folder = new File(storage, path);
		folder.mkdirs();
		return folder;
	}

	/** Taps one of Main's buttons and starts the browser it asks for. */
	FileManager open(Main main, int button) throws Exception {
		main.findViewById(button).performClick();
		// The click only records the intent; building FileManager from that intent is what runs
		// the browser.
		Intent intent = shadowOf(main).getNextStartedActivity();
		FileManager fileManager = Robolectric.buildActivity(FileManager.class, intent).setup().get();
		Start.settle();
		return fileManager;
	}

	/** Hands the finished activity's result back to the one that started it. */
	static void returnResult(Activity caller, Activity finished) {
		// Delivers the finished activity's result code and intent to the caller as the answer to
		// the request it was started with.
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	FileManager browse() throws Exception {
		return open((Main) Start.launch(), R.id.device_storage);
	}

	static List<String> sorted(List<String> rows) {
		List<String> sorted = new ArrayList<String>(rows);
		Collections.sort(sorted);
		return sorted;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static List<String> rows(FileManager fileManager) {
		CustomListAdapter adapter = list(fileManager).getListAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.add(adapter.getItem(i).getTitle() + " | " + adapter.getItem(i).getCounter());
		return rows;
	}

	static CustomListView list(FileManager fileManager) {
		return (CustomListView) fileManager.findViewById(R.id.li);
	}

	static void tap(FileManager fileManager, int row) throws Exception {
		// No view is passed, and the row serves as both position and id.
		list(fileManager).performItemClick(null, row, row);
		Start.settle();
	}

	static void back(Activity activity) throws Exception {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Start.settle();
	}

	/** A long press, then the rows' own checkboxes ticked. */
	static void select(FileManager fileManager, int... rows) {
		CustomListView list = list(fileManager);
		// Calling the listener directly at position 0 with no view only turns selection mode on;
		// it ticks no row.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		for (int row : rows)
			checkBox(fileManager, row).performClick();
	}

	static CheckBox checkBox(FileManager fileManager, int row) {
		CustomListView list = list(fileManager);
		// Each call inflates a new row with no convertView, so the checkbox reflects the adapter's
		// state at that moment, and clicking it reaches the adapter's onClick.
		ViewGroup rowView = (ViewGroup) list.getListAdapter().getView(row, null, list);
		return (CheckBox) rowView.findViewById(R.id.item_selector);
	}

	static void menu(FileManager fileManager, int item) throws Exception {
		shadowOf(fileManager).clickMenuItem(item);
		Start.settle();
	}

	/** Answers the latest dialog: its text field, if it has one, then the button. */
	static void answer(String text, int button) throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A null text skips the field; otherwise the dialog's custom view must itself be the
		// EditText.
		if (text != null)
			((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(button).performClick();
		Start.settle();
	}
}
