/*
 * Robolectric checks of the example screen TBBeispielActivity and of MyActivity's number
 * formatting. rechne picks an example through the static setmenu, builds the activity, fills both
 * inputs and taps compute. The checks then read the texts it shows. dosisanzeige switches the
 * shared static munit and sets it back to Sv at the end, so the other tests see the default unit.
 */
package de.renbelio;

import static de.renbelio.MenuTest.naechste;
import static de.renbelio.MenuTest.starte;
import static de.renbelio.MenuTest.text;
import static de.renbelio.MenuTest.tippe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeispielTest {

	/** Enters x and y in example mid, taps the compute button and returns the activity. */
	static Activity rechne(int mid, String x, String y) {
		// The example number is static state, so it is set before starte builds the activity.
		TBBeispielActivity.setmenu(mid);
		Activity a = starte(TBBeispielActivity.class);
		// Compute stays disabled while both inputs are empty.
		assertFalse(a.findViewById(R.id.weiterbutton).isEnabled());
		((EditText) a.findViewById(R.id.editText1)).setText(x);
		// Examples 3 and 4 take x alone; the others wait for y too.
		assertEquals(mid == 3 || mid == 4, a.findViewById(R.id.weiterbutton).isEnabled());
		((EditText) a.findViewById(R.id.editText2)).setText(y);
		a.findViewById(R.id.weiterbutton).performClick();
		return a;
	}

	/** Example 0 with 2 l at 100 Bq/l for an adult: the doses shown. */
	static String milch() {
		// With munit "Sv" this holds "0.086 mSv". With "rem" it holds "8.6 mrem".
		// MenuTest.dosiseinheit checks both.
		return text(rechne(0, "2", "100"), R.id.btext3);
	}

	@Test
	public void beispielMilch() {
		Activity sub = MenuTest.submenu(4);
		tippe(sub.findViewById(R.id.submenu), 0);
		// Row 0 of submenu 4 leads to the example screen.
		assertEquals(TBBeispielActivity.class.getName(), naechste(sub));
		Activity a = rechne(0, "2", "100");
		assertEquals("Beispiel: Milch", text(a, R.id.btitel));
		assertEquals("Ein Erwachsener trinkt 2 Liter Milch mit 100 Bq pro Liter.", text(a, R.id.btext1));
		assertEquals("Aufgenommene Aktivität: 200 Bq", text(a, R.id.btext2));
		// trim drops the whitespace around the shown text before the comparison.
		assertEquals("Schilddrüsendosis des Erwachsenen: 0.086 mSv. Körperdosis: 0.0026 mSv.\n\n"
				+ "Zum Vergleich: die natürliche Dosis beträgt 1.1 mSv im Jahr, der Grenzwert 50 mSv im Jahr.",
				text(a, R.id.btext3).trim());
		a.findViewById(R.id.fertig).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void beispieleRechnen() {
		assertTrue(text(rechne(1, "10", "1000"), R.id.btext3).contains("0.014 mSv"));
		assertTrue(text(rechne(2, "10", "1000"), R.id.btext3).contains("1.1 mSv"));
		assertEquals("Der Wert liegt zwischen 3 und 10.", text(rechne(3, "3", ""), R.id.btext2));
		assertEquals("", text(rechne(4, "20", ""), R.id.btext2));
		// y above 50 counts as 50: 8760 h give (1000 + 40 * 5^2.5) mrem.
		Activity a = rechne(5, "8760", "80");
		assertEquals("Aufenthalt von 8760 Stunden bei Kennwert 50.", text(a, R.id.btext1));
		// 1000 + 2236.07 = 3236.07 mrem, and divided by 100 that gives 32.3607 mSv.
		assertEquals("Dosis in dieser Zeit: 32.3607 mSv.", text(a, R.id.btext2));
	}

	@Test
	public void dosisanzeige() {
		assertEquals("2", MyActivity.displaymenge(2.0));
		// 0.1 * 3 is 0.30000000000000004 as a double. Six significant digits turn it into 0.3.
		assertEquals("0.3", MyActivity.displaymenge(0.1 * 3));
		assertEquals("600000 Bq", MyActivity.displayactivity(600000));
		assertEquals(1200.0, MyActivity.roundSignificant(1234.5, 2), 0);
		assertEquals(0.046, MyActivity.roundSignificant(0.0456, 2), 0);
		MyActivity.munit = "Sv";
		assertEquals("2.5 mSv", MyActivity.displaydosis(250));
		assertEquals("2.5", MyActivity.displaydosis_nounit(250));
		assertEquals("2.5 Sv", MyActivity.displaydosis_flexible(250000));
		assertEquals("2.5 mSv", MyActivity.displaydosis_flexible(250));
		assertEquals("2.5 \u00b5Sv", MyActivity.displaydosis_flexible(0.25));
		MyActivity.munit = "rem";
		assertEquals("250 mrem", MyActivity.displaydosis(250));
		assertEquals("2.5 rem", MyActivity.displaydosis_flexible(2500));
		// In rem mode, 0.25 mrem is 0.00025 rem, which is below 0.001, so it shows as 250 µrem.
		assertEquals("250 \u00b5rem", MyActivity.displaydosis_flexible(0.25));
		// munit is static and shared with the other tests, so it goes back to the default.
		MyActivity.munit = "Sv";
	}
}
