/*
 * Checks FileOperations' static helpers for size text, extensions, parent folders and file types
 * on plain path strings.
 */
package com.ixrelin.filemanagerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class FileOperationsTest {

	@Test
	public void sizesReadInKilobytesMegabytesOrGigabytes() {
		// The input is in kilobytes: 999 stays KB, 2048 becomes 2.0 MB and 1.5 × 1024 × 1024
		// becomes 1.5 GB.
		assertEquals("999.0 KB", FileOperations.calculateFileSize(999));
		assertEquals("2.0 MB", FileOperations.calculateFileSize(2048));
		assertEquals("1.5 GB", FileOperations.calculateFileSize(1.5 * 1024 * 1024));
	}

	@Test
	public void extensionsAndParentFoldersOfPaths() {
		// The extension is lowercased, and the query after ? is dropped.
		assertEquals(".jpg", FileOperations.getFileExt("/x/Photo.JPG?s=1"));
		assertEquals("", FileOperations.getFileExt("/x/README"));
		assertEquals("/a/b/", FileOperations.getFilePath("/a/b/c.txt"));
		// A file directly under the root has no parent path and gives null.
		assertNull(FileOperations.getFilePath("/c.txt"));
	}

	@Test
	public void typesFollowTheExtensionInAnyCase() {
		assertEquals("AUDIO", FileOperations.getFileType("/x/song.MP3"));
		assertEquals("VIDEO", FileOperations.getFileType("/x/clip.mkv"));
		assertEquals("COMPRESSED", FileOperations.getFileType("/x/a.rar"));
		assertEquals("TEXT FILES", FileOperations.getFileType("/x/notes.Txt"));
		// An extension outside the known types gives null.
		assertNull(FileOperations.getFileType("/x/data.bin"));
	}
}
