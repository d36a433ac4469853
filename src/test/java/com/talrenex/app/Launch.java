/*
 * Resolves the package's launch intent to its activity class and builds that activity through
 * Robolectric. It waits until the main list has rows, then prints the text of every visible
 * TextView in view-tree order. Finally it draws the window's decor view into a bitmap and saves it
 * as a PNG. NATIVE graphics mode is what gives the drawing real pixels.
 */
package com.talrenex.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would (the launcher activity, against the server stand-in), prints
 * the texts on its screen and writes a screenshot to target/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends ServerTest {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.app.cqcb.activity");
		Activity main = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		ListView list = main.findViewById(com.app.cqcb.activity.R.id.main_listview);
		waitFor(() -> list.getChildCount() > 0);
		// The sleep and one more looper pass let work posted after the first rows appear finish
		// before anything is printed or drawn.
		Thread.sleep(500);
		waitFor(() -> true);
		View root = main.getWindow().getDecorView();
		print(root);
		// The bitmap takes the laid-out size of the decor view, so the activity must be set up and
		// laid out first; createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/main.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/main.png");
	}

	/**
	 * Walks the tree depth first. isShown skips TextViews inside hidden parents, but hidden groups
	 * are still visited, and their children simply print nothing.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
