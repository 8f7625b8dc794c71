/*
 * Robolectric checks of the main menu, submenus, pages, dialogs and unit settings. It also holds
 * the static helpers that the other test classes import. tippe taps a list row, naechste reads
 * which activity a tap started, text reads a TextView, and starte builds an activity through its
 * whole lifecycle. The started intents are never run. The next screen is built fresh with starte,
 * so it sees only the static state that earlier taps left, such as menu numbers, level and munit.
 */
package de.renbelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/** Taps a row of a list as a user would. */
	static void tippe(ListView lv, int row) {
		// getView builds the row's view, so the click listener gets a view, a position and an id,
		// just as with a real tap.
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, lv.getAdapter().getItemId(row));
	}

	/** The class of the activity that a started next, or null. */
	static String naechste(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Each call takes the intent off the shadow's queue, so a second call sees only later
		// starts.
		return i == null ? null : i.getComponent().getClassName();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static <T extends Activity> T starte(Class<T> c) {
		// setup drives the activity through create, start, post-create and resume, and makes it
		// visible.
		return Robolectric.buildActivity(c).setup().get();
	}

	static Activity submenu(int row) {
		Activity haupt = starte(TschernobylActivity.class);
		tippe(haupt.findViewById(R.id.hauptmenu), row);
		assertEquals(TBSubmenuActivity.class.getName(), naechste(haupt));
		// The intent from the tap is dropped, and the submenu is built with a default intent.
		return starte(TBSubmenuActivity.class);
	}

	@Test
	public void hauptmenu() {
		// With introflag 0, the main screen opens the intro over itself, as the next check shows.
		TschernobylActivity.introflag = 0;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// commit writes at once, so the unit is stored before the main screen reads it.
		prefs.edit().putString("select_unit", "rem").commit();
		Activity a = starte(TschernobylActivity.class);
		assertEquals(TBIntroActivity.class.getName(), naechste(a));
		ListView lv = a.findViewById(R.id.hauptmenu);
		assertEquals(6, lv.getAdapter().getCount());
		assertEquals("rem", MyActivity.munit);
		tippe(lv, 0);
		assertEquals(TBInfoActivity.class.getName(), naechste(a));
		tippe(lv, 4);
		assertEquals(TBSubmenuActivity.class.getName(), naechste(a));
		Activity sub = starte(TBSubmenuActivity.class);
		assertEquals("Beispiele", text(sub, R.id.ueberschrift2));
		assertEquals(6, ((ListView) sub.findViewById(R.id.submenu)).getAdapter().getCount());
		// Row 5 of the main menu ends the main screen.
		tippe(lv, 5);
		assertTrue(a.isFinishing());
		// A new creation in the same process opens no intro; with no unit chosen, doses are in Sv.
		prefs.edit().clear().commit();
		assertNull(naechste(starte(TschernobylActivity.class)));
		assertEquals("Sv", MyActivity.munit);
	}

	@Test
	public void intro() {
		Activity a = starte(TBIntroActivity.class);
		// The instructions button opens the four-page TBPageActivity.
		a.findViewById(R.id.instructions).performClick();
		assertEquals(TBPageActivity.class.getName(), naechste(a));
		Activity seite = starte(TBPageActivity.class);
		assertEquals("Seite 1/4", text(seite, R.id.pagenr));
		a.findViewById(R.id.okbutton).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void information() {
		Activity haupt = starte(TschernobylActivity.class);
		tippe(haupt.findViewById(R.id.hauptmenu), 0);
		assertEquals(TBInfoActivity.class.getName(), naechste(haupt));
		Activity a = starte(TBInfoActivity.class);
		assertEquals("Information", text(a, R.id.name));
		assertEquals("Seite 1/3", text(a, R.id.pagenr));
		assertTrue(text(a, R.id.text).startsWith("Wozu dient das Programm?"));
		a.findViewById(R.id.forward).performClick();
		assertEquals("Seite 2/3", text(a, R.id.pagenr));
		a.findViewById(R.id.back).performClick();
		// The first back returns to page 1. The second, on page 1, ends the screen.
		a.findViewById(R.id.back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void anleitungUndLiteratur() {
		// Menu 0 is the four-page instructions, and menu 1 the two-page literature.
		TBPageActivity.setmenu(0);
		Activity a = starte(TBPageActivity.class);
		for (int i = 2; i <= 4; i++) {
			a.findViewById(R.id.forward).performClick();
			assertEquals("Seite " + i + "/4", text(a, R.id.pagenr));
		}
		a.findViewById(R.id.back).performClick();
		assertEquals("Seite 3/4", text(a, R.id.pagenr));
		a.findViewById(R.id.forward).performClick();
		// From page 3, one forward reaches page 4, and the next ends the screen.
		a.findViewById(R.id.forward).performClick();
		assertTrue(a.isFinishing());

		TBPageActivity.setmenu(1);
		a = starte(TBPageActivity.class);
		assertEquals("Seite 1/2", text(a, R.id.pagenr));
		assertTrue(text(a, R.id.text).startsWith("Literatur"));
	}

	@Test
	public void programmmenu() {
		// Row 0 keeps the set level 3, and row 1 resets it to 0. At level 3, row 3 only shows the
		// fragment_29 toast. At level 8 it opens the program.
		TBProgrammActivity.setlevel(3);
		Activity a = submenu(1);
		ListView lv = a.findViewById(R.id.submenu);
		assertEquals(6, lv.getAdapter().getCount());
		tippe(lv, 0);
		assertEquals(TBProgrammActivity.class.getName(), naechste(a));
		assertEquals(3, TBProgrammActivity.level);
		tippe(lv, 3);
		assertNull(naechste(a));
		assertEquals(a.getString(R.string.fragment_29), ShadowToast.getTextOfLatestToast());
		tippe(lv, 1);
		assertEquals(TBProgrammActivity.class.getName(), naechste(a));
		assertEquals(0, TBProgrammActivity.level);
		tippe(lv, 2);
		assertEquals(TBSubmenu2Activity.class.getName(), naechste(a));
		tippe(lv, 5);
		assertEquals(TBPageActivity.class.getName(), naechste(a));
		assertEquals("Seite 1/2", text(starte(TBPageActivity.class), R.id.pagenr));
		TBProgrammActivity.setlevel(8);
		tippe(lv, 3);
		assertEquals(TBProgrammActivity.class.getName(), naechste(a));
		// A menu number that has no list, as after the process was ended: only the error shows.
		TBSubmenuActivity.setmenu(0);
		assertEquals(0, ((ListView) starte(TBSubmenuActivity.class).findViewById(R.id.submenu)).getAdapter().getCount());
		assertEquals("ERROR: unknown menu.  mid=0", ShadowToast.getTextOfLatestToast());
		TBSubmenu2Activity.setmenu(0);
		assertEquals(0, ((ListView) starte(TBSubmenu2Activity.class).findViewById(R.id.submenu)).getAdapter().getCount());
		// Each submenu class has its own error message for an unknown menu number.
		assertEquals("ERROR: falsches Menu.  mid=0", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sonderfaelle() {
		// At level 5, submenu 2 shows the fragment_29 toast on creation, and its rows start
		// nothing.
		TBSubmenu2Activity.setmenu(2);
		TBProgrammActivity.setlevel(5);
		Activity a = starte(TBSubmenu2Activity.class);
		assertEquals(a.getString(R.string.fragment_29), ShadowToast.getTextOfLatestToast());
		ListView lv = a.findViewById(R.id.submenu);
		assertEquals(4, lv.getAdapter().getCount());
		tippe(lv, 0);
		assertNull(naechste(a));
		TBProgrammActivity.setlevel(8);
		for (int row = 0; row < 4; row++) {
			tippe(lv, row);
			assertEquals(TBProgrammActivity.class.getName(), naechste(a));
			// Each row r opens the program at level 10 + r, one special case per row.
			assertEquals(10 + row, TBProgrammActivity.level);
			Activity p = starte(TBProgrammActivity.class);
			assertTrue(text(p, R.id.btitel).startsWith("Sonderfall"));
			assertTrue(text(p, R.id.btext1).length() > 0);
		}
	}

	/** The dialog that a row of main menu row mid opens: its title and text. */
	static String[] dialog(int mid, int row) {
		// submenu asserts that the tap opened a submenu before it builds it.
		Activity a = submenu(mid);
		tippe(a.findViewById(R.id.submenu), row);
		Dialog d = ShadowDialog.getLatestDialog();
		// The first child of the dialog's content view holds the message text.
		TextView tv = (TextView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
		return new String[] { shadowOf(d).getTitle().toString(), tv.getText().toString() };
	}

	@Test
	public void grenzwerte() {
		String[] d = dialog(2, 1);
		assertEquals("Grenzwert", d[0]);
		assertTrue(d[1].startsWith("Jod in Milch"));
	}

	@Test
	public void natuerlicheStrahlung() {
		String[] d = dialog(3, 2);
		assertEquals("Natürliche Strahlungsquelle", d[0]);
		assertTrue(d[1].startsWith("Radon im Freien"));
	}

	@Test
	public void dosiseinheit() {
		Activity haupt = starte(TschernobylActivity.class);
		haupt.openOptionsMenu();
		// The only item in the options menu is the settings entry added by MyActivity.
		haupt.onOptionsItemSelected(shadowOf(haupt).getOptionsMenu().getItem(0));
		assertEquals(TBEinstellungenActivity.class.getName(), naechste(haupt));
		TBEinstellungenActivity e = starte(TBEinstellungenActivity.class);
		// Choice 1 is rem and choice 0 is Sv, as the stored value and the doses below show.
		waehle(e, 1);
		assertEquals("rem", PreferenceManager.getDefaultSharedPreferences(e).getString("select_unit", null));
		// 0.086 mSv is 8.6 mrem, since 1 mSv is 100 mrem.
		assertTrue(BeispielTest.milch().contains("8.6 mrem"));
		waehle(e, 0);
		assertTrue(BeispielTest.milch().contains("0.086 mSv"));
	}

	/** Opens the unit choice and taps choice i. */
	static void waehle(TBEinstellungenActivity e, int i) {
		// Row 0 of the settings list is the unit preference, and tapping it opens its choice
		// dialog.
		tippe(e.getListView(), 0);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		tippe(d.getListView(), i);
		// The preference posts this dismiss to the dialog's window, which Robolectric never runs.
		d.dismiss();
		// idle runs the main looper's pending tasks, so the choice has fully taken effect.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
