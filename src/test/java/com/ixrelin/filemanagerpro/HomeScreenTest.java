/*
 * Launches the home screen through Start.launch() and checks its storage figures, its category
 * counters, the SD card and USB drive panels, and the buttons that open the browser on a volume or
 * a category. The two volumes are folders under /storage/ that tests create when needed and clear
 * after each test. That way a later launch does not find a previous test's volumes.
 */
package com.ixrelin.filemanagerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

public class HomeScreenTest extends DeviceSetUp {
	/** Where Main looks for the volumes that the tests' mount prints. */
	static final File SD_CARD = new File("/storage/fmtest_sd");
	static final File USB_DRIVE = new File("/storage/fmtest_usb");

	@After
	public void unmount() {
		// Runs after each test so that volumes made by one test are not seen by the next.
		FileOptionDialogs.CopyConfirmationDialog.deleteAllFiles(SD_CARD);
		FileOptionDialogs.CopyConfirmationDialog.deleteAllFiles(USB_DRIVE);
	}

	/**
	 * Keeps only digits and dots, so a label such as "Free 12.34GB" parses as 12.34.
	 */
	static double figure(Activity activity, int id) {
		return Double.parseDouble(text(activity, id).replaceAll("[^0-9.]", ""));
	}

	@Test
	public void startShowsTheDeviceStorageFigures() throws Exception {
		Main main = (Main) Start.launch();

		// Gives the total in GiB rounded to two places: 64,000,000,000 bytes give 59.6046… and
		// print as 59.6.
		double total = Math.round(storage.getTotalSpace() * 100.0 / (1 << 30)) / 100.0;
		assertEquals("Total " + total + "GB", text(main, R.id.total_dev_storage));
		double used = figure(main, R.id.free_dev_storage);
		double free = figure(main, R.id.dev_used_space);
		// Checked only to within half a gigabyte of the disk's free space.
		assertEquals(storage.getFreeSpace() / (double) (1 << 30), free, 0.5);
		// Both figures are rounded, so their sum may miss the total by about a hundredth.
		assertEquals(total, used + free, 0.011);
		// The cast drops the fraction: 30.5 used of 59.6 gives 51.17, shown as 51% Used.
		int percent = (int) (used / total * 100);
		assertEquals(percent + "% Used", text(main, R.id.device_storage_used_percentage));
		assertEquals(percent, ((ProgressBar) main.findViewById(R.id.dev_storage_progress_bar)).getProgress());
	}

	@Test
	public void withoutThePermissionMainAsksAndTheAnswerSetsStorageUp() throws Exception {
		// With write access denied, launching makes Main ask for it with request code 1 and show
		// no figures yet.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		file("Music/a.mp3");
		Main main = (Main) Start.launch();
		PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
		assertEquals(1, request.requestCode);
		assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
		assertEquals("", text(main, R.id.total_dev_storage));

		// Even a denied result (-1) sets storage up: the figures appear, and Music/a.mp3 is
		// counted once things settle.
		main.onRequestPermissionsResult(1, request.requestedPermissions, new int[] { -1 });
		Start.settle();
		assertTrue(text(main, R.id.total_dev_storage).startsWith("Total "));
		assertEquals("1", text(main, R.id.audio_count));
	}

	@Test
	public void countersCountEachCategoryAndSkipHiddenFolders() throws Exception {
		// Audio counts a.MP3, b.wav and the hidden file .n.mp3 but not m.mp3 in the hidden folder;
		// video counts all three clips, including the nested one; l.txt is not a document, and
		// k.apk counts only as an APK.
		for (String name : new String[] { "a.MP3", "Music/b.wav", "Movies/c.mp4", "Movies/d.avi", "Movies/old/e.3gp",
				"DCIM/f.jpg", "DCIM/g.png", "h.PDF", "i.docx", "Download/j.zip", "Download/k.apk", "l.txt",
				".hidden/m.mp3", "Music/.n.mp3" })
			file(name);
		Main main = (Main) Start.launch();

		assertEquals("3", text(main, R.id.audio_count));
		assertEquals("3", text(main, R.id.video_count));
		assertEquals("2", text(main, R.id.photo_count));
		assertEquals("2", text(main, R.id.document_count));
		assertEquals("1", text(main, R.id.compressed_count));
		assertEquals("1", text(main, R.id.apk_count));
	}

	/** The SD card and USB drive as a phone has them: in the mount table and under /storage/. */
	Main launchWithSdCardAndUsbDrive() throws Exception {
		// The SD card holds Music/sd.mp3, the USB drive holds usb.mp3 and the device holds
		// phone.mp3.
		new File(SD_CARD, "Music").mkdirs();
		new File(SD_CARD, "Music/sd.mp3").createNewFile();
		USB_DRIVE.mkdirs();
		new File(USB_DRIVE, "usb.mp3").createNewFile();
		file("phone.mp3");
		return (Main) Start.launch();
	}

	@Test
	public void sdCardAndUsbDriveShowOnlyWhenMounted() throws Exception {
		Main main = (Main) Start.launch();
		// Before the volumes exist, both panels stay hidden.
		assertEquals(View.GONE, main.findViewById(R.id.sd_storage_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.usb_storage_layout).getVisibility());

		main = launchWithSdCardAndUsbDrive();
		assertEquals(View.VISIBLE, main.findViewById(R.id.sd_storage_layout).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.usb_storage_layout).getVisibility());
		assertTrue(text(main, R.id.total_sd_storage).startsWith("Total "));
		assertTrue(text(main, R.id.usb_storage_used_percentage).endsWith("% Used"));
		// The SD card's files count, the USB drive's do not.
		assertEquals("2", text(main, R.id.audio_count));
	}

	@Test
	public void eachStorageButtonOpensTheBrowserOnItsRoot() throws Exception {
		Main main = launchWithSdCardAndUsbDrive();

		// Each button opens the browser on its own root, so each listing shows only that volume's
		// top level.
		assertEquals(Arrays.asList("phone.mp3 | File"), rows(open(main, R.id.device_storage)));
		assertEquals(Arrays.asList("Music | 1 items"), rows(open(main, R.id.sd_storage_layout)));
		assertEquals(Arrays.asList("usb.mp3 | File"), rows(open(main, R.id.usb_storage_layout)));
	}

	@Test
	public void copySelectionComesBackToMainAndGoesOutWithTheNextLaunch() throws Exception {
		File song = file("song.mp3");
		Main main = (Main) Start.launch();
		FileManager fileManager = open(main, R.id.device_storage);
		select(fileManager, 0);
		menu(fileManager, R.id.cpy);
		back(fileManager);
		// Back at the browser's root finishes it, and the copy selection then returns to Main as
		// the result.
		assertTrue(fileManager.isFinishing());
		returnResult(main, fileManager);

		main.findViewById(R.id.photos).performClick();
		// The next launch from Main carries the kept selection under "selectedData".
		ArrayList<String> sent = shadowOf(main).getNextStartedActivity().getStringArrayListExtra("selectedData");
		assertEquals(Arrays.asList(song.getAbsolutePath()), sent);
	}

	@Test
	public void categoryButtonListsEveryFileOfItsCategory() throws Exception {
		// The photo category reaches into the SD card and nested folders and matches the extension
		// in any case; it leaves out the .thumbs hidden folder and d.mp3.
		new File(SD_CARD, "Pictures").mkdirs();
		File onSdCard = new File(SD_CARD, "Pictures/sd.JPG");
		onSdCard.createNewFile();
		File[] photos = { file("DCIM/a.png"), file("DCIM/Camera/b.jpeg"), file("c.gif") };
		file("d.mp3");
		file(".thumbs/e.jpg");
		Main main = (Main) Start.launch();
		FileManager fileManager = open(main, R.id.photos);

		List<String> rows = rows(fileManager);
		// Compared sorted, so the order the listing uses does not matter.
		assertEquals(Arrays.asList("a.png | File", "b.jpeg | File", "c.gif | File", "sd.JPG | File"), sorted(rows));
		// The listing's length matches the home screen's photo counter.
		assertEquals(text(main, R.id.photo_count), String.valueOf(rows.size()));
		assertEquals("4 Items Found", text(fileManager, R.id.item_count));
		// A selection made there acts on those files.
		select(fileManager, rows.indexOf("sd.JPG | File"), rows.indexOf("b.jpeg | File"));
		// Rows are found by name because the test does not fix their order; the delete removes the
		// SD card file and b.jpeg and leaves the other two.
		menu(fileManager, R.id.del);
		answer(null, DialogInterface.BUTTON_POSITIVE);
		assertTrue(!onSdCard.exists() && !photos[1].exists() && photos[0].exists() && photos[2].exists());
		assertEquals(Arrays.asList("a.png | File", "c.gif | File"), sorted(rows(fileManager)));
	}
}
