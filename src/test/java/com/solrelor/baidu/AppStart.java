package com.solrelor.baidu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The start (not a test): runs the app as Android would against the stand-ins until the game page is
 * loaded, prints what it showed and saves the screen as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppRun {

	@Test
	public void start() throws Exception {
		startApp();
		runUntil(new Callable<Boolean>() {
			// The toast printed last, so each new toast is printed once.
			Toast shown;

			public Boolean call() {
				// Compared by identity, because a new toast may carry the same text.
				if (ShadowToast.getLatestToast() != shown) {
					shown = ShadowToast.getLatestToast();
					System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
				}
				return pageUrl() != null;
			}
		});
		System.out.println("page: " + pageUrl());
		System.out.println("cookie: " + cookie());
		View root = activity.getWindow().getDecorView();
		// setup has laid out the decor view, so the bitmap is screen-sized; NATIVE mode makes draw
		// produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and target must already exist.
		FileOutputStream out = new FileOutputStream("target/start-screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: target/start-screen.png");
	}
}
