/*
 * The start command (see README): runs the app in Robolectric as a phone would, with the stand-in
 * server up: MLWApplication, the launcher LoadingActivity, then wherever the app goes (the guide,
 * then MainActivity with the home tab). Saves a PNG of each screen under target/screens/.
 */
package stubserver;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixmeren.emall.app.android.activity.GuideActivity;
import com.ixmeren.emall.app.android.activity.LoadingActivity;
import com.ixmeren.emall.app.android.activity.MainActivity;
import com.ixmeren.emall.app.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		AppDriver.server();
		Activity screen = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		AppDriver.snapshot(screen, "1-splash");
		Intent next = AppDriver.nextStarted(screen, 10000);
		int shot = 2;
		while (next != null) {
			// Unlike on a phone, the screen left behind is not paused or stopped when the next one
			// opens.
			screen = AppDriver.open(next);
			if (screen instanceof MainActivity) {
				View bar = screen.findViewById(R.id.index_pb_loadbar);
				AppDriver.waitFor(() -> bar != null && bar.getVisibility() != View.VISIBLE, 10000);
				AppDriver.waitFor(() -> false, 1500);
				AppDriver.snapshot(screen, shot + "-main");
				break;
			}
			AppDriver.snapshot(screen, shot++ + "-" + screen.getClass().getSimpleName());
			if (screen instanceof GuideActivity) {
				// Swipes to the last page and taps its "try now" button (id 1000).
				ViewPager pager = (ViewPager) screen.findViewById(R.id.guide_viewpager);
				pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
				AppDriver.waitFor(() -> false, 300);
				AppDriver.snapshot(screen, shot++ + "-guide-last");
				screen.findViewById(1000).performClick();
			}
			next = AppDriver.nextStarted(screen, 10000);
		}
		System.out.println("screens saved under target/screens/");
	}
}
