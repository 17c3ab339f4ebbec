package com.telrania.goodjob;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): starts the server stand-in, launches the manifest's launcher
 * activity through the package manager's launch intent, prints the texts it shows and saves a
 * picture of the screen as target/launch.png. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		TestApp.server();
		Application app = RuntimeEnvironment.getApplication();
		// This resolves the activity the manifest marks as launcher, so the test needs no
		// hard-coded activity class.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = TestApp.start(launch);
		Wait.settle();
		View screen = activity.getWindow().getDecorView();
		System.out.println("Started " + activity.getClass().getName() + ", showing:");
		for (String text : TestApp.texts(screen)) {
			System.out.println("  " + text);
		}
		// Settle first so the decor view has been laid out. A width or height of zero would make
		// createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, and the target folder must already exist
		// or the stream cannot be opened.
		File file = new File("target/launch.png");
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen saved to " + file.getAbsolutePath());
	}
}
