/*
 * Drives the file browser through its menu actions on trees built under storage, then checks both
 * the disk and the rows the browser lists. Each test lays out files with file(), opens the browser
 * with browse(), moves between folders with tap() and back(), picks rows by index and answers the
 * dialog that the menu item raises. Rows read "name | n items" for a folder and "name | File" for
 * a file, and every listing checked here puts folders ahead of files. A file made by file() holds
 * its own relative path, so read() shows where a copied or moved file came from.
 */
package com.ixrelin.filemanagerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FileActionsTest extends DeviceSetUp {
	/**
	 * Names the positive dialog button so each answer() call reads as the choice made.
	 */
	static final int YES = DialogInterface.BUTTON_POSITIVE;

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	@Test
	public void newFolderIsMadeInTheOpenFolder() throws Exception {
		file("Work/a.txt");
		FileManager fileManager = browse();
		// Work is the only row at the root, so index 0 opens it and the new folder lands inside.
		tap(fileManager, 0);
		menu(fileManager, R.id.newfolder);
		answer("Projects", YES);
		assertTrue(new File(storage, "Work/Projects").isDirectory());
		// The empty new folder shows 0 items and sorts ahead of the file.
		assertEquals(Arrays.asList("Projects | 0 items", "a.txt | File"), rows(fileManager));

		menu(fileManager, R.id.newfolder);
		answer("Projects", YES);
		// A second folder of the same name is refused, and the toast names its full path.
		assertEquals("Folder " + new File(storage, "Work/Projects") + " Already Exists", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void renameGivesTheNameAndNumbersTheLaterItems() throws Exception {
		file("dir/x.txt");
		file("a.txt");
		file("b.mp3");
		file("c.txt");
		FileManager fileManager = browse();
		menu(fileManager, R.id.rname);
		assertEquals("Nothing Selected", ShadowToast.getTextOfLatestToast());

		// The root lists dir, a.txt, b.mp3, c.txt, so indexes 0 to 2 pick the first three; the
		// first gets the bare name and the later ones get (1) and (2) while keeping their
		// extension.
		select(fileManager, 0, 1, 2);
		menu(fileManager, R.id.rname);
		answer("new", YES);
		assertEquals("dir/x.txt", read(new File(storage, "new/x.txt")));
		assertEquals("a.txt", read(new File(storage, "new(1).txt")));
		assertEquals("b.mp3", read(new File(storage, "new(2).mp3")));
		assertEquals(Arrays.asList("new | 1 items", "c.txt | File", "new(1).txt | File", "new(2).mp3 | File"), rows(fileManager));

		// Row 1 is now c.txt; naming it new(1) with its .txt clashes with new(1).txt, so both
		// files stay as they were.
		select(fileManager, 1);
		menu(fileManager, R.id.rname);
		answer("new(1)", YES);
		assertEquals("new(1).txt Already Exists", ShadowToast.getTextOfLatestToast());
		assertEquals("a.txt", read(new File(storage, "new(1).txt")));
		assertTrue(new File(storage, "c.txt").exists());
	}

	@Test
	public void deleteRemovesTheSelectionAfterYes() throws Exception {
		file("old/deep/y.txt");
		file("z.txt");
		file("keep.txt");
		FileManager fileManager = browse();
		// The root lists old, keep.txt, z.txt, so 0 and 2 pick the nested folder and z.txt.
		select(fileManager, 0, 2);
		menu(fileManager, R.id.del);
		answer(null, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(new File(storage, "z.txt").exists());

		// The selection outlives the declined dialog, so the second delete needs no new selection.
		menu(fileManager, R.id.del);
		answer(null, YES);
		assertFalse(new File(storage, "old").exists());
		assertFalse(new File(storage, "z.txt").exists());
		assertEquals(Arrays.asList("keep.txt | File"), rows(fileManager));
	}

	@Test
	public void copyThenPasteSkipsOrOverwritesNamesThatExist() throws Exception {
		file("src/dir/b.txt");
		file("src/a.txt");
		file("src/c.txt");
		// The destination's a.txt gets other contents so that a skip and an overwrite can be told
		// apart.
		Files.write(file("dst/a.txt").toPath(), "old".getBytes());
		FileManager fileManager = browse();
		tap(fileManager, 1);
		// Inside src the rows are dir, a.txt and c.txt; all three are copied there and pasted into
		// dst.
		select(fileManager, 0, 1, 2);
		menu(fileManager, R.id.cpy);
		back(fileManager);
		tap(fileManager, 0);
		menu(fileManager, R.id.pst);
		// The paste dialog's first child holds one TextView per name already in dst, and only
		// a.txt clashes.
		ViewGroup existing = (ViewGroup) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0);
		assertEquals(1, existing.getChildCount());
		assertEquals("a.txt", ((TextView) existing.getChildAt(0)).getText().toString());
		// Declining skips only the clashing name; dir and c.txt are still pasted.
		answer(null, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("src/dir/b.txt", read(new File(storage, "dst/dir/b.txt")));
		assertEquals("src/c.txt", read(new File(storage, "dst/c.txt")));
		assertEquals("old", read(new File(storage, "dst/a.txt")));
		assertEquals(Arrays.asList("dir | 1 items", "a.txt | File", "c.txt | File"), rows(fileManager));
		// A folder pasted into itself, then into a folder below it, holds one copy each time.
		select(fileManager, 0);
		// dst/dir is copied, then pasted first into itself and then into the copy made there.
		menu(fileManager, R.id.cpy);
		tap(fileManager, 0);
		menu(fileManager, R.id.pst);
		assertEquals(Arrays.asList("dir | 1 items", "b.txt | File"), rows(fileManager));
		assertEquals(Arrays.asList("b.txt"), Arrays.asList(new File(storage, "dst/dir/dir").list()));
		tap(fileManager, 0);
		menu(fileManager, R.id.pst);
		// The second paste takes dst/dir as it then stands, holding the first copy, so the folder
		// four levels down holds only b.txt.
		assertEquals(Arrays.asList("b.txt"), Arrays.asList(new File(storage, "dst/dir/dir/dir/dir").list()));
		back(fileManager);
		back(fileManager);

		back(fileManager);
		tap(fileManager, 1);
		select(fileManager, 1);
		menu(fileManager, R.id.cpy);
		back(fileManager);
		tap(fileManager, 0);
		menu(fileManager, R.id.pst);
		answer(null, YES);
		assertEquals("src/a.txt", read(new File(storage, "dst/a.txt")));
		assertTrue(new File(storage, "src/a.txt").exists());
	}

	@Test
	public void cutThenPasteMovesAndALaterCopyCopies() throws Exception {
		file("dir/b.txt");
		file("dst/keep.txt");
		file("a.txt");
		FileManager fileManager = browse();
		// The root lists dir, dst, a.txt, so 0 and 2 pick dir and a.txt, and tap 1 then opens dst.
		select(fileManager, 0, 2);
		menu(fileManager, R.id.cut);
		tap(fileManager, 1);
		menu(fileManager, R.id.pst);
		assertEquals("dir/b.txt", read(new File(storage, "dst/dir/b.txt")));
		assertEquals("a.txt", read(new File(storage, "dst/a.txt")));
		assertFalse(new File(storage, "dir").exists());
		assertFalse(new File(storage, "a.txt").exists());

		// dst now lists dir, a.txt, keep.txt; keep.txt is cut, then a.txt is copied, and a.txt
		// ends up in both places, so the root paste copied it rather than moving it.
		select(fileManager, 2);
		menu(fileManager, R.id.cut);
		select(fileManager, 1);
		menu(fileManager, R.id.cpy);
		back(fileManager);
		menu(fileManager, R.id.pst);
		assertTrue(new File(storage, "a.txt").exists());
		assertTrue(new File(storage, "dst/a.txt").exists());
	}

	@Test
	public void detailsShowSizeFoldersAndFiles() throws Exception {
		Files.write(file("d/e/f.bin").toPath(), new byte[2048]);
		Files.write(file("d/g.bin").toPath(), new byte[1024]);
		Files.write(file("h.bin").toPath(), new byte[3072]);
		file("i.bin");
		FileManager fileManager = browse();
		select(fileManager, 0, 1);
		menu(fileManager, R.id.detail);
		// The selection is d and h.bin: 2048 + 1024 + 3072 bytes make 6144, shown as 6.0 KB; the
		// folders are d and d/e, and the files are f.bin, g.bin and h.bin.
		assertEquals("Size: 6.0 KB\nFolders: 2\nFiles: 3",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void shareSendsTheSelectedFilesToTheChooser() throws Exception {
		File a = file("a.txt");
		File b = file("b.txt");
		File c = file("c");
		folder("dir");
		FileManager fileManager = browse();
		// The root lists dir, a.txt, b.txt, c, so 1 and 2 pick the two text files, whose .txt
		// gives text/plain.
		select(fileManager, 1, 2);
		menu(fileManager, R.id.share);
		Intent chooser = shadowOf(fileManager).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(Arrays.asList(Uri.fromFile(a), Uri.fromFile(b)), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

		// Adding the folder at row 0 to the selection makes share refuse.
		checkBox(fileManager, 0).performClick();
		menu(fileManager, R.id.share);
		assertEquals("Cannot Share Directories", ShadowToast.getTextOfLatestToast());

		// A first file with no extension gives no type.
		back(fileManager);
		// Row 3 is c, picked before a, and the stream keeps that order.
		select(fileManager, 3, 1);
		menu(fileManager, R.id.share);
		share = shadowOf(fileManager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(null, share.getType());
		assertEquals(Arrays.asList(Uri.fromFile(c), Uri.fromFile(a)), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
	}
}
