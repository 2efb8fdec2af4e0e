/*
 * The host's part when the app runs in Robolectric: starts the stand-in server, lets the main
 * looper run while background requests answer, opens the activity the app asked for, and saves
 * what a screen shows as a PNG. Used by the start command (AppStart) and by the tests.
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class AppDriver {

	public static ShopServer server() {
		try {
			return ShopServer.start();
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server did not start", e);
		}
	}

	/** Runs the main looper (and its clock) in small steps until the condition holds; false after the time is up. */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			looper.idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return true;
	}

	/** Waits for the activity to start another one, and returns that intent (null when none came). */
	public static Intent nextStarted(Activity activity, long millis) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, millis);
		return next[0];
	}

	private static final List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();

	/** Opens the activity an intent names, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> controller = Robolectric.buildActivity(type, intent);
			opened.add(controller);
			return controller.setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The controller of an activity opened through {@link #open}, to take it through pause, stop and resume. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> controller(T activity) {
		for (ActivityController<? extends Activity> controller : opened) {
			if (controller.get() == activity) {
				return (ActivityController<T>) controller;
			}
		}
		throw new IllegalArgumentException("not opened through open");
	}

	/** Waits until the server has had no request under way for 150 ms, so every answer sent has landed. */
	public static void settle() {
		long[] quietSince = { System.currentTimeMillis() };
		waitFor(() -> {
			if (server().inFlight() > 0) {
				quietSince[0] = System.currentTimeMillis();
			}
			return System.currentTimeMillis() - quietSince[0] > 150;
		}, 5000);
	}

	/** Ends every activity opened through {@link #open}, as the system does when the app's task goes away. */
	public static void closeAll() {
		// Requests still under way answer to the screens that sent them, not to the next test's.
		settle();
		for (ActivityController<? extends Activity> controller : opened) {
			if (!controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
		opened.clear();
		// The app's crash handler goes with its process; the next test's start installs its own.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/** The views of a type under a root, in layout order, that are shown. */
	public static <V extends View> List<V> shown(View root, Class<V> type) {
		List<V> found = new ArrayList<V>();
		if (root.getVisibility() != View.VISIBLE) {
			return found;
		}
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				found.addAll(shown(group.getChildAt(i), type));
			}
		}
		return found;
	}

	/**
	 * Signs in as a user does: opens the login screen, switches it to password login (it opens in
	 * code mode), types the account and password and taps the login button. Returns the screen.
	 */
	public static Activity signIn(String account, String password) {
		Activity login = open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				com.ixmeren.emall.app.android.activity.LoginActivity.class));
		View root = login.getWindow().getDecorView();
		root.findViewById(4011).performClick();
		List<android.widget.EditText> fields = shown(root, android.widget.EditText.class);
		fields.get(0).setText(account);
		fields.get(1).setText(password);
		root.findViewById(4000).performClick();
		waitFor(() -> login.isFinishing(), 10000);
		return login;
	}

	/** The web view's part, which Robolectric's lacks: fetches the page it was told to load last, tells its client the page started and finished, and returns the page. */
	public static String browse(android.webkit.WebView web) throws java.io.IOException {
		String url = shadowOf(web).getLastLoadedUrl();
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
			shadowOf(web).getWebViewClient().onPageFinished(web, url);
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	/** Saves what the activity's window shows under target/screens/NAME.png. */
	public static File snapshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		int width = Math.max(1, root.getWidth());
		int height = Math.max(1, root.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
