/*
 * Finds the package's launcher activity the way a launcher would and builds it with that intent.
 * It then prints the activity's title and class, the rows of its main menu, and any activity it
 * opened at once.
 */
package de.renbelio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher does, under Robolectric, and prints what the main screen shows:
 * mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo;
		// info.name is the activity's fully qualified class name, so Class.forName can load it.
		// The unchecked cast treats that class as an Activity.
		Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(info.name), intent).setup().get();
		System.out.println(a.getTitle() + " (" + info.name + ")");
		ListView lv = a.findViewById(R.id.hauptmenu);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			System.out.println("  " + i + ": " + lv.getAdapter().getItem(i));
		}
		// With introflag 0, this is TBIntroActivity, as MenuTest.hauptmenu shows. A later start in
		// the same process opens nothing.
		Intent next = shadowOf(a).getNextStartedActivity();
		if (next != null) System.out.println("Darüber geöffnet: " + next.getComponent().getClassName());
	}
}
