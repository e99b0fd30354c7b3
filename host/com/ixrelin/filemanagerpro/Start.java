/*
 * The host's start, not a test: Robolectric stands in for Android. It sets the device up as a
 * phone (storage at the folder -Dstorage names, stubs/storage by default; the storage permission
 * granted; one viewer app installed), launches the launcher activity as Android would, waits until
 * the home screen's counters are done and prints every text the home screen shows, one a line.
 * The tests set the device up the same way.
 */
package com.ixrelin.filemanagerpro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class Start {
	private static final String VIEWER = "org.example.viewer";
	private static final AtomicInteger backgroundTasks = new AtomicInteger();

	@Test
	public void start() throws Exception {
		setUpDevice(new File(System.getProperty("storage", "stubs/storage")), true);
		print(launch().getWindow().getDecorView());
	}

	/** Storage at the folder, the storage permission as the user answered, and one viewer app. */
	public static void setUpDevice(File storage, boolean permissionGranted) throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageDirectory(storage.getAbsoluteFile().toPath());
		if (permissionGranted)
			shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE);
		ShadowPackageManager packageManager = shadowOf(application.getPackageManager());
		ComponentName viewer = new ComponentName(VIEWER, VIEWER + ".View");
		packageManager.addActivityIfNotPresent(viewer);
		IntentFilter anyFile = new IntentFilter(Intent.ACTION_VIEW);
		anyFile.addCategory(Intent.CATEGORY_DEFAULT);
		anyFile.addDataType("*/*");
		packageManager.addIntentFilterForActivity(viewer, anyFile);
		Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		icon.eraseColor(Color.BLUE);
		packageManager.setApplicationIcon(VIEWER, new BitmapDrawable(application.getResources(), icon));
		// Background work runs on the platform's pool; counting it tells when the app is idle.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			backgroundTasks.incrementAndGet();
			AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
				try {
					task.run();
				} finally {
					backgroundTasks.decrementAndGet();
				}
			});
		});
		// A new process: the app's shared state starts at its defaults.
		CustomListAdapter.isLongClick = false;
		FileOperations.isCut = false;
	}

	/** Starts the activity that the manifest names as launcher, as the home screen does. */
	public static Activity launch() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(application.getPackageName());
		String name = application.getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher)
				.setup().get();
		settle();
		return activity;
	}

	/** Waits until the background tasks are done and the main thread has handled all it was sent. */
	public static void settle() throws InterruptedException {
		ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
		do {
			mainLooper.idle();
			Thread.sleep(5);
		} while (backgroundTasks.get() > 0 || !mainLooper.isIdle());
	}

	private static void print(View view) {
		if (view instanceof TextView && view.isShown())
			System.out.println(((TextView) view).getText());
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
