package com.ixrelin.filemanagerpro;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelin.filemanagerpro.Search.UtilitiesFunctions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home screen that shows usage for device storage, SD card and USB drive, counts files per
 * category, and opens FileManager for a storage root or a category search.
 */
public class Main extends Activity implements View.OnClickListener {
	HashMap<String, TextView> countersTextView;
	/**
	 * Files the user picked in FileManager; sent out with every launch as absolute paths and
	 * replaced from the result, so the selection survives round trips.
	 */
	ArrayList<File> selectedData = new ArrayList<File>();
	/**
	 * Each path stays null until initStorageParameters runs for that type; null extras tell
	 * FileManager the storage is absent.
	 */
	String internalStorage = null;
	String externalStorage = null;
	String usbStorage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/** Set Custom Activity Layout **/
		setContentView(R.layout.main_panel);

		/** Initializing HashMap **/
		countersTextView = new HashMap<String, TextView>();

		/** Initializing the Listeners **/
		initListener();

		/** check of Runtime Permission or not **/
		checkForPermission();

	}

	/***
	 * Always triggers when user gives response for a permission either GRANTED
	 * OR NOT
	 ***/
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Storage is set up whether or not the permission was granted, and requestCode and
		// grantResults are not checked.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		/** Initializes Storage on Device **/
		initStorage();

		/** Gets File Category Counts on Storage from Device **/
		getFilesCategoryCounts();

	}

	/** Checking Permission or Runtime Permission **/
	private boolean checkForPermission() {
		// True only when storage was set up right away; false means setup waits for
		// onRequestPermissionsResult.
		boolean result = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

				/** Initializes Storage on Device **/
				initStorage();

				/** Gets File Category Counts on Storage from Device **/
				getFilesCategoryCounts();

			} else {
				result = false;
				Log.v("P", "Permission is revoked");
				// Request code 1; the result comes back through onRequestPermissionsResult, which
				// then runs initStorage and the counters.
				ActivityCompat.requestPermissions(Main.this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
			}
		} else { // permission is automatically granted on sdk<23
					// upon installation
			/** Initializes Storage on Device **/
			initStorage();

			/** Gets File Category Counts on Storage from Device **/
			getFilesCategoryCounts();
			Log.v("P", "Permission is granted");
		}
		return result;
	}

	/** Gets File Category Counts on Storage from Device **/
	private void getFilesCategoryCounts() {

		/** Initializing Counters **/
		initializeCounters();
		// No SD card leaves externalStorage null, so a null directory goes to FilesCounter;
		// internalStorage is always set by initStorage before this runs.
		File externalStorageDirectory = externalStorage == null ? null : new File(externalStorage);

		/** Counting File belonging to each category on Storage ***/
		new FilesCounter(externalStorageDirectory, new File(internalStorage), countersTextView).execute();

	}

	/** Initializing Counters **/
	private void initializeCounters() {
		// Keys must match the category keys returned by getFileKey and passed to
		// openActivityForSearch, or a category's count has nowhere to go.
		countersTextView.put("VIDEOS", (TextView) findViewById(R.id.video_count));
		countersTextView.put("DOCUMENTS", (TextView) findViewById(R.id.document_count));
		countersTextView.put("PHOTOS", (TextView) findViewById(R.id.photo_count));
		countersTextView.put("COMPRESSED_FILES", (TextView) findViewById(R.id.compressed_count));
		countersTextView.put("APKS", (TextView) findViewById(R.id.apk_count));
		countersTextView.put("AUDIOS", (TextView) findViewById(R.id.audio_count));
	}

	/** Initializing Listeners **/
	private void initListener() {
		/** Sets Current Context **/
		UtilitiesFunctions.setCurrentContext(this);

		/** Initializing Buttons Listeners **/
		findViewById(R.id.device_storage).setOnClickListener(this);
		// These layouts may stay hidden until setStorageInformation makes them visible, so they
		// only get clicks when that storage was found.
		findViewById(R.id.sd_storage_layout).setOnClickListener(this);
		findViewById(R.id.usb_storage_layout).setOnClickListener(this);
		findViewById(R.id.mus).setOnClickListener(this);
		findViewById(R.id.video).setOnClickListener(this);
		findViewById(R.id.photos).setOnClickListener(this);
		findViewById(R.id.document).setOnClickListener(this);
		findViewById(R.id.compressed).setOnClickListener(this);
		findViewById(R.id.apk).setOnClickListener(this);

	}

	/*** Initializes Storage on Device ***/
	private void initStorage() throws NullPointerException {

		/** For Internal Device Storage **/
		initStorageParameters("DEVICE_STORAGE", Environment.getExternalStorageDirectory().getAbsolutePath());

		/** External Mounted devices **/
		ArrayList<String> exStorages = StorageHelper.getExternalMounts();

		/** For USB Driver **/
		if (exStorages.size() > 1) {
			// Index 1 is treated as the USB drive; only its last path segment is kept and
			// re-rooted under /storage/, and it is used only if that folder exists.
			File storageLocation = new File("/storage/" + new File(exStorages.get(1)).getName());
			if (storageLocation.exists())
				initStorageParameters("USB_DRIVE", storageLocation.getAbsolutePath());
		}
		/** ArrayList 0th location represents SdCard **/
		if (!exStorages.isEmpty()) {
			// Index 0 is treated as the SD card, rebuilt under /storage/ the same way; an empty
			// list leaves externalStorage null.
			File storageLocation = new File("/storage/" + new File(exStorages.get(0)).getName());
			if (storageLocation.exists())
				initStorageParameters("SD_CARD", storageLocation.getAbsolutePath());
		}
	}

	/*** Initializes Storage Parameter **/
	private void initStorageParameters(String storageType, String storageLocation) {

		/** Updates SdCard Storage Information **/
		if (storageType.equals("SD_CARD")) {
			// The array is read as [free, total, used] in GB by setStorageInformation.
			double[] storageInformation = StorageHelper.getStorageMemoryInformation(new File(storageLocation).getAbsolutePath());
			setStorageInformation(storageInformation, "SD_CARD");
			externalStorage = storageLocation;
		}

		/** Updates Internal Device Storage Information **/
		else if (storageType.equals("DEVICE_STORAGE")) {
			double[] storageInformation = StorageHelper.getStorageMemoryInformation(new File(storageLocation).getAbsolutePath());
			setStorageInformation(storageInformation, "DEVICE_STORAGE");
			internalStorage = storageLocation;
		}

		/** Updates USB Drive Information **/
		else if (storageType.equals("USB_DRIVE")) {
			double[] storageInformation = StorageHelper.getStorageMemoryInformation(new File(storageLocation).getAbsolutePath());
			setStorageInformation(storageInformation, "USB_DRIVE");
			usbStorage = storageLocation;
		}

	}

	/**
	 * Every storage launch carries all three storage paths and the current selection, under
	 * request code 1, so FileManager can switch roots and hand the selection back.
	 */
	@Override
	public void onClick(View v) {
		Intent fileManager = new Intent(this, FileManager.class);

		/** Passes Data About Storage To Next Activity **/
		fileManager.putExtra("DEVICE_STORAGE", internalStorage);
		fileManager.putExtra("SD_CARD", externalStorage);
		fileManager.putExtra("USB_DRIVE", usbStorage);

		/*** Open File Manager and point to Device Storage **/
		if (v.equals(findViewById(R.id.device_storage))) {

			// SEARCH_TYPE tells FileManager which root to open; the same keys name the storage
			// extras.
			fileManager.putExtra("SEARCH_TYPE", "DEVICE_STORAGE");

			/*** It means that Search is not of relative category ***/
			FileOperations.isFilteredSearchWindowOpen = false;

			/*** Previously Selected Data by User **/
			fileManager.putStringArrayListExtra("selectedData", UtilitiesFunctions.convertFileToString(selectedData));
			// The static flag is set before the launch so FileManager reads the plain-browse mode
			// on start.
			startActivityForResult(fileManager, 1);
		}

		/*** Open File Manager and point to SD Storage **/
		else if (v.equals(findViewById(R.id.sd_storage_layout))) {

			/*** It means that Search is not of relative category ***/
			FileOperations.isFilteredSearchWindowOpen = false;
			fileManager.putExtra("SEARCH_TYPE", "SD_CARD");

			/*** Previously Selected Data by User **/
			fileManager.putStringArrayListExtra("selectedData", UtilitiesFunctions.convertFileToString(selectedData));
			startActivityForResult(fileManager, 1);
		}

		/*** Open File Manager and point to USB Drive **/
		else if (v.equals(findViewById(R.id.usb_storage_layout))) {

			/*** It means that Search is not of relative category ***/
			FileOperations.isFilteredSearchWindowOpen = false;
			fileManager.putExtra("SEARCH_TYPE", "USB_DRIVE");

			/*** Previously Selected Data by User **/
			fileManager.putStringArrayListExtra("selectedData", UtilitiesFunctions.convertFileToString(selectedData));
			startActivityForResult(fileManager, 1);
		}

		/*** Open File Manager and point to MUSIC FILES Searching **/
		else if (v.equals(findViewById(R.id.mus))) {
			// The key must match a key in countersTextView and a category from getFileKey.
			openActivityForSearch("AUDIOS");
		}

		/*** Open File Manager and point to VIDEO Searching **/
		else if (v.equals(findViewById(R.id.video))) {
			openActivityForSearch("VIDEOS");
		}

		/*** Open File Manager and point to IMAGES Searching **/
		else if (v.equals(findViewById(R.id.photos))) {
			openActivityForSearch("PHOTOS");
		}

		/*** Open File Manager and point to DOCUMENT FILES Searching **/
		else if (v.equals(findViewById(R.id.document))) {
			openActivityForSearch("DOCUMENTS");
		}

		/*** Open File Manager and point to APKS FILES Searching **/
		else if (v.equals(findViewById(R.id.apk))) {
			openActivityForSearch("APKS");
		}

		/*** Open File Manager and point to COMPRESSED FILES Searching **/
		else if (v.equals(findViewById(R.id.compressed))) {
			openActivityForSearch("COMPRESSED_FILES");
		}

	}

	/*** Opens Search Window of File Manager **/
	private void openActivityForSearch(String searchType) {
		Intent fileManager = new Intent(this, FileManager.class);

		// No USB_DRIVE extra is put for category searches.
		fileManager.putExtra("DEVICE_STORAGE", internalStorage);
		fileManager.putExtra("SD_CARD", externalStorage);

		/*** It means that Search is of relative category ***/
		FileOperations.isFilteredSearchWindowOpen = true;
		fileManager.putExtra("SEARCH_TYPE", searchType);

		/*** Previously Selected Data by User **/
		fileManager.putStringArrayListExtra("selectedData", UtilitiesFunctions.convertFileToString(selectedData));
		startActivityForResult(fileManager, 1);
	}

	/*** Restores the user's selected data returned by the File Manager **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for request code 1 with RESULT_OK replace the selection; a cancel keeps the
		// previous one.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			try {
				// A null data Intent throws here and the message is shown as a toast. A missing
				// extra gives a null list, which convertStringToFile returns as null, so
				// selectedData becomes null.
				selectedData = UtilitiesFunctions.convertStringToFile(data.getStringArrayListExtra("selectedData"));
			} catch (NullPointerException ex) {
				Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/*** Sets Storage Usage Information on the progress bar and labels **/
	private void setStorageInformation(double[] storageInformation, String storageType) {
		if (storageType.equals("DEVICE_STORAGE")) {
			View deviceStorage = findViewById(R.id.device_storage);
			deviceStorage.setVisibility(View.VISIBLE);
			TextView freeSpaceText = (TextView) deviceStorage.findViewById(R.id.dev_used_space);
			TextView usedSpaceText = (TextView) findViewById(R.id.free_dev_storage);
			TextView totalSpaceText = (TextView) findViewById(R.id.total_dev_storage);
			ProgressBar usedSpaceBar = (ProgressBar) findViewById(R.id.dev_storage_progress_bar);
			TextView usedPercentage = (TextView) deviceStorage.findViewById(R.id.device_storage_used_percentage);
			usedSpaceBar.setMax(100);
			// Percent used = used / total * 100, e.g. used 12.0 of total 32.0 gives 37.5, shown as
			// 37 after the int cast. A total of 0 gives NaN, which casts to 0.
			double progress = storageInformation[2] / storageInformation[1] * 100;
			usedPercentage.setText((int) progress + "% Used");
			usedSpaceBar.setProgress((int) progress);
			freeSpaceText.setText("Free " + storageInformation[0] + "GB");
			usedSpaceText.setText("Used " + storageInformation[2] + "GB");
			totalSpaceText.setText("Total " + storageInformation[1] + "GB");
		} else if (storageType.equals("SD_CARD")) {
			View sdCard = findViewById(R.id.sd_storage_layout);
			sdCard.setVisibility(View.VISIBLE);
			TextView freeSpaceText = (TextView) findViewById(R.id.sd_used_space);
			TextView usedSpaceText = (TextView) findViewById(R.id.free_sd_storage);
			TextView totalSpaceText = (TextView) findViewById(R.id.total_sd_storage);
			ProgressBar usedSpaceBar = (ProgressBar) findViewById(R.id.sd_storage_progress_bar);
			TextView usedPercentage = (TextView) sdCard.findViewById(R.id.sd_storage_used_percentage);
			usedSpaceBar.setMax(100);
			double progress = storageInformation[2] / storageInformation[1] * 100;
			usedPercentage.setText((int) progress + "% Used");
			usedSpaceBar.setProgress((int) progress);
			usedSpaceText.setText("Used " + storageInformation[2] + "GB");
			totalSpaceText.setText("Total " + storageInformation[1] + "GB");
			freeSpaceText.setText("Free " + storageInformation[0] + "GB");
		} else if (storageType.equals("USB_DRIVE")) {
			View usbDrive = findViewById(R.id.usb_storage_layout);
			usbDrive.setVisibility(View.VISIBLE);
			TextView freeSpaceText = (TextView) findViewById(R.id.usb_used_space);
			TextView usedSpaceText = (TextView) findViewById(R.id.free_usb_storage);
			TextView totalSpaceText = (TextView) findViewById(R.id.total_usb_storage);
			ProgressBar usedSpaceBar = (ProgressBar) findViewById(R.id.usb_storage_progress_bar);
			TextView usedPercentage = (TextView) usbDrive.findViewById(R.id.usb_storage_used_percentage);
			usedSpaceBar.setMax(100);
			double progress = storageInformation[2] / storageInformation[1] * 100;
			usedPercentage.setText((int) progress + "% Used");
			usedSpaceBar.setProgress((int) progress);
			usedSpaceText.setText("Used " + storageInformation[2] + "GB");
			totalSpaceText.setText("Total " + storageInformation[1] + "GB");
			freeSpaceText.setText("Free " + storageInformation[0] + "GB");
		}

	}
}
