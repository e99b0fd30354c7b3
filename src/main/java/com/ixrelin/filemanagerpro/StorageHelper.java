package com.ixrelin.filemanagerpro;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Finds the removable volumes in the device's mount table and measures the file system that holds
 * a storage.
 */
public class StorageHelper {

	/**
	 * Mount points of the vold-managed volumes, in the mount table's order; the table's lines read
	 * "device mountpoint type options". No such line, or no mount to run, gives an empty list.
	 */
	public static ArrayList<String> getExternalMounts() {
		ArrayList<String> mounts = new ArrayList<String>();
		try {
			Process process = new ProcessBuilder("mount").redirectErrorStream(true).start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] fields = line.split(" ");
				if (fields.length > 1 && fields[0].startsWith("/dev/block/vold/"))
					mounts.add(fields[1]);
			}
			reader.close();
		} catch (IOException e) {
		}
		return mounts;
	}

	/** Returns {free, total, used} in GB, rounded to two places, of the file system holding path. */
	public static double[] getStorageMemoryInformation(String path) {
		File storage = new File(path);
		long free = storage.getFreeSpace();
		long total = storage.getTotalSpace();
		return new double[] { toGigabytes(free), toGigabytes(total), toGigabytes(total - free) };
	}

	private static double toGigabytes(long bytes) {
		return Math.round(bytes * 100.0 / (1024 * 1024 * 1024)) / 100.0;
	}
}
