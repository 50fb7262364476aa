/*
 * Stand-in for the Android host of the README's start command: Robolectric plays the device. It starts the
 * content server stand-in, launches the activity the manifest names as launcher (WelcomeActivity), follows it
 * to the screen it opens and prints what that screen shows. The app's own classes do everything else.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dk.mp.apps.hi.R;

import java.time.Duration;

import contentserver.ContentServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ContentServer.start(app.getString(R.string.rootUrl));
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = open(launch);
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			next = shadowOf(app).getNextStartedActivity();
		}
		System.out.println(screen.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
		screen = open(next);
		// the school list's first load rebuilds the home tab in a fresh layout: wait for it
		ListView menu = (ListView) screen.findViewById(R.id.menu_listview);
		for (int i = 0; i < 100 && (banner(screen).getAdapter() == null || menu.getAdapter() == null); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("标题: " + text(screen, R.id.title));
		System.out.println("轮播图: " + banner(screen).getAdapter().getCount());
		print(screen, R.id.new_recommend_txt, R.id.recommend_content_title, R.id.student_zs_title);
		print(screen, R.id.my_cd_txt, R.id.school_btn_01, R.id.school_btn_02, R.id.school_btn_03, R.id.school_btn_04,
				R.id.school_btn_05);
		print(screen, R.id.school_txt, R.id.news_title, R.id.publish_time);
		print(screen, R.id.bdlc_txt, R.id.bdlc_content);
		System.out.println(text(screen, R.id.wzcz_txt) + ": "
				+ (((ViewGroup) screen.findViewById(R.id.wzcz_layout)).getChildCount() - 1));
		ContentServer.stop();
	}

	private static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static ViewPager banner(Activity screen) {
		return (ViewPager) screen.findViewById(R.id.pager);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void print(Activity screen, int label, int... values) {
		StringBuilder line = new StringBuilder(text(screen, label)).append(":");
		for (int id : values) {
			line.append(' ').append(text(screen, id));
		}
		System.out.println(line);
	}
}
