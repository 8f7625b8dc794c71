/*
 * Robolectric walk through TBProgrammActivity's step-by-step calculation. The static
 * TBProgrammActivity.level decides which step a new activity shows. eingabe fills the first field
 * and computes. weiter taps next and checks that the screen finished, a new program screen was
 * started and the level rose by one. Later steps reuse earlier inputs, such as the air activity
 * and the number of days. So each test either walks the steps in order or enters those inputs
 * first and then jumps ahead with setlevel. The last steps show the result table in a WebView and
 * can save it as HTML under external storage.
 */
package de.renbelio;

import static de.renbelio.MenuTest.naechste;
import static de.renbelio.MenuTest.starte;
import static de.renbelio.MenuTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProgrammTest {

	/** Enters x at the current level and taps the compute button. */
	static Activity eingabe(String x) {
		// starte builds the step for whatever level is current.
		Activity a = starte(TBProgrammActivity.class);
		((EditText) a.findViewById(R.id.editText1)).setText(x);
		a.findViewById(R.id.weiterbutton).performClick();
		return a;
	}

	/** Taps next, which starts the following level. */
	static Activity weiter(Activity a) {
		int level = TBProgrammActivity.level;
		// next only works after a valid result. luftaktivitaetAusserhalb shows it staying off.
		assertTrue(a.findViewById(R.id.next).isEnabled());
		a.findViewById(R.id.next).performClick();
		assertEquals(TBProgrammActivity.class.getName(), naechste(a));
		assertTrue(a.isFinishing());
		assertEquals(level + 1, TBProgrammActivity.level);
		return starte(TBProgrammActivity.class);
	}

	@Test
	public void programm() {
		TBProgrammActivity.setlevel(0);
		Activity a = eingabe("600");
		assertTrue(text(a, R.id.btext3).startsWith("Dosis pro Stunde im Freien: durch Einatmen 0.012 mSv, "
				+ "Körperdosis 0.06 mSv, Schilddrüsendosis eines Kleinkinds 0.425 mSv.\n\nWarnung: erhöhte Luftaktivität"));
		// 600 Bq/m³ is stored. The next step asks for the number of days.
		weiter(a);
		a = eingabe("2");
		assertTrue(text(a, R.id.btext1).startsWith("Luftaktivität: 600 Bq/m³"));
		// 0.06 mSv body dose per hour × 48 hours (2 days) gives 2.88 mSv.
		assertTrue(text(a, R.id.btext3).startsWith("Körperdosis durch die Luftaktivität in dieser Zeit: 2.88 mSv."));
		a = weiter(a);
		// The estimated ground activity is 1000 times the air activity: 600 × 1000 = 600000 Bq/m².
		assertTrue(text(a, R.id.btext1).startsWith("Aus der Luftaktivität abgeschätzte Bodenaktivität: 600000 Bq/m²"));
		// No own ground activity: the button needs no input; back on yes it waits for one again.
		RadioGroup ja = a.findViewById(R.id.radioGroup1);
		ja.check(R.id.radio1);
		ja.check(R.id.radio0);
		// radio0 means an own ground value will be given. Until editText2 holds one, compute stays
		// off.
		assertFalse(a.findViewById(R.id.weiterbutton).isEnabled());
		ja.check(R.id.radio1);
		a.findViewById(R.id.weiterbutton).performClick();
		// With no own value, the estimate built on 600 gives 600 Bq per liter in river water.
		assertTrue(text(a, R.id.btext3).startsWith("Abgeschätzte Aktivität im Flusswasser: 600 Bq pro Liter"));
		a = weiter(a);
		assertTrue(text(a, R.id.btext1).contains("Nicht im Freien zelten."));
		a = weiter(a);
		assertTrue(text(a, R.id.btext1).startsWith("Jod in Milch: 6000 Bq pro Liter, in Blattsalat: 20000 Bq pro kg."));
		a = weiter(a);
		assertTrue(text(a, R.id.btext1).contains("Zusatzdosis durch die Nahrung im folgenden Jahr: 18 mSv."));
		a = weiter(a);
		assertTrue(text(a, R.id.btext1).startsWith("Gesamtdosis im folgenden Jahr: 21.48 mSv"));
		// Compute is tapped on the total-dose step before moving on.
		a.findViewById(R.id.weiterbutton).performClick();
		a = weiter(a);
		assertTrue(text(a, R.id.btext1).contains("um den Faktor 1.6 kleiner"));
		a = weiter(a);
		// The shadow keeps the HTML that was last passed to loadDataWithBaseURL.
		String tabelle = shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
		// The table prints the double as 600.0, unlike the rounded 600 in the step texts.
		assertTrue(tabelle.contains("<b>Luftaktivität:</b> 600.0 Bq/m&sup3; für 2 Tage"));
		assertTrue(tabelle.contains("Körperdosis durch die Luftaktivität </td><td>2.88 mSv"));
	}

	@Test
	public void zweiteRechnung() {
		// A first run with a high air activity, taking an own food value and the lower totals.
		TBProgrammActivity.setlevel(0);
		// First run: 30000 Bq/m³ for 1 day, then a jump to level 4. weiter moves on to level 5.
		weiter(eingabe("30000"));
		weiter(eingabe("1"));
		TBProgrammActivity.setlevel(4);
		Activity a = weiter(starte(TBProgrammActivity.class));
		((RadioGroup) a.findViewById(R.id.radioGroup1)).check(R.id.radio0);
		assertFalse(a.findViewById(R.id.weiterbutton).isEnabled());
		((EditText) a.findViewById(R.id.editText2)).setText("1000");
		a.findViewById(R.id.weiterbutton).performClick();
		a = weiter(a);
		((RadioGroup) a.findViewById(R.id.radioGroup1)).check(R.id.radio0);
		a.findViewById(R.id.weiterbutton).performClick();
		// A second run with low values asks neither question, and its table keeps neither answer.
		TBProgrammActivity.setlevel(0);
		// Second run: 50 Bq/m³ for 1 day.
		weiter(eingabe("50"));
		a = weiter(eingabe("1"));
		((RadioGroup) a.findViewById(R.id.radioGroup1)).check(R.id.radio1);
		a.findViewById(R.id.weiterbutton).performClick();
		// Six taps take the program from level 2 to level 8, where the table shows.
		for (int level = 3; level <= 8; level++) a = weiter(a);
		String tabelle = shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
		// Neither answer from the first run may show up in the table of the second.
		assertFalse(tabelle.contains(a.getString(R.string.fragment_67)));
		assertFalse(tabelle.contains("Eigener Wert"));
	}

	@Test
	public void luftaktivitaetAusserhalb() {
		TBProgrammActivity.setlevel(0);
		Activity a = eingabe("0.3");
		// 0.3 is below the 0.5 Bq/m³ lower bound, so only this notice shows.
		assertEquals("Werte unter 0,5 Bq/m³ berechnet das Programm nicht.", text(a, R.id.btext3));
		assertFalse(a.findViewById(R.id.next).isEnabled());
	}

	@Test
	public void speichern() throws Exception {
		TBProgrammActivity.setlevel(0);
		weiter(eingabe("50"));
		weiter(eingabe("1"));
		TBProgrammActivity.setlevel(8);
		// weiter from level 8 opens level 9, where radio0 saves the table.
		Activity a = weiter(starte(TBProgrammActivity.class));
		((RadioGroup) a.findViewById(R.id.radioGroup1)).check(R.id.radio0);
		// The file name holds the air activity 50 and the day count 1.
		File datei = new File(Environment.getExternalStorageDirectory(), "Android/TSCH_BYL/TSCH_BYL-out-50-1.html");
		assertEquals("Gespeichert in " + datei, ShadowToast.getTextOfLatestToast());
		assertEquals("Die Ergebnistabelle wurde gespeichert.", text(a, R.id.btext1b));
		String html = new String(Files.readAllBytes(datei.toPath()), StandardCharsets.UTF_8);
		assertTrue(html.startsWith("<html>"));
		assertTrue(html.contains("<b>Luftaktivität:</b> 50.0 Bq/m&sup3; für 1 Tage"));
		assertTrue(html.contains("<p>Programmversion 1.0, gespeichert am "));
		assertTrue(html.endsWith("</body></html>"));

		// Where the folder can't be made, the error is shown.
		File android = new File(Environment.getExternalStorageDirectory(), "Android");
		// Sorting in reverse path order deletes children before their folders, so each delete
		// finds an empty folder.
		Files.walk(android.toPath()).map(java.nio.file.Path::toFile).sorted((x, y) -> -x.compareTo(y)).forEach(File::delete);
		// A plain file named Android blocks the folder from being made.
		assertTrue(android.createNewFile());
		a = starte(TBProgrammActivity.class);
		((RadioGroup) a.findViewById(R.id.radioGroup1)).check(R.id.radio0);
		assertEquals("Fehler: " + datei + " konnte nicht gespeichert werden.", ShadowToast.getTextOfLatestToast());
		// After a failed save, the saved notice stays empty.
		assertEquals("", text(a, R.id.btext1b));
	}
}
