package com.solrelor.baidu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.platform.PlatformServer;

/** Runs the app against the stand-ins: the platform server, then MainActivity as Android starts it. */
public abstract class AppRun {
	protected PlatformServer server;
	protected MainActivity activity;

	@Before
	public void startServer() {
		// A fresh server for each test, stopped after it, so state set on it does not carry over.
		server = PlatformServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected MainActivity startApp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		return activity;
	}

	/** Starts the app and runs it until the game page is loaded. */
	protected MainActivity loggedIn() {
		startApp();
		runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// A loaded URL in the WebView marks that the game page has been reached.
				return pageUrl() != null;
			}
		});
		return activity;
	}

	/** Runs the main looper, moving its clock on, while the app's threads run, until cond holds. */
	protected static void runUntil(Callable<Boolean> cond) {
		try {
			// At most 1500 rounds of 100 ms of looper time, about 150 s of app time, before timing
			// out.
			for (int i = 0; i < 1500; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				if (cond.call()) {
					return;
				}
				// The real sleep gives background threads time to post results for the next idle.
				Thread.sleep(10);
			}
		} catch (Exception e) {
			// An exception from the condition fails the test.
			throw new AssertionError(e);
		}
		throw new AssertionError("timed out");
	}

	protected static void runUntilToast(final String text) {
		runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	/** Waits for the next activity that from starts, and takes it. */
	protected static Intent nextStarted(final Activity from) {
		runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		// peek only looks; get removes the intent, so a later call waits for a further start.
		return shadowOf(from).getNextStartedActivity();
	}

	protected WebView webView() {
		return (WebView) activity.findViewById(R.id.webviews);
	}

	protected String pageUrl() {
		return shadowOf(webView()).getLastLoadedUrl();
	}

	protected static String cookie() {
		return CookieManager.getInstance().getCookie("https://api.portal.example/");
	}
}
