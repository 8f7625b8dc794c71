/*
 * Shared base for the app's screens. It adds one settings entry to the options menu that opens
 * TBEinstellungenActivity, and it offers static helpers that turn numbers into display text. Doses
 * come in as mrem. The static munit, which other classes set, decides whether a dose is shown in
 * Sv-based or rem-based units. Every helper ends in displaymenge, which rounds to six significant
 * digits before a unit is added.
 */
package de.renbelio;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Base class of the menu, example and program screens: the chosen dose unit and the number
 * formats. Doses are handed over in mrem.
 */
public class MyActivity extends Activity {

	/** Dose unit, "Sv" or "rem"; TschernobylActivity reads it from the preference select_unit. */
	public static String munit = "Sv";

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(R.string.einstellungen);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item opens the settings, because the menu built above holds only that one entry.
		startActivity(new Intent(this, TBEinstellungenActivity.class));
		return true;
	}

	/** x rounded to n significant digits. */
	public static double roundSignificant(double x, int n) {
		// new BigDecimal(x) keeps the exact binary value of x. For example, 1234.5 at n=2 gives
		// 1200.0, and 0.0456 gives 0.046.
		return new BigDecimal(x).round(new MathContext(n)).doubleValue();
	}

	/** A plain number without exponent or needless zeros, e.g. 2.0 gives "2". */
	public static String displaymenge(double x) {
		return BigDecimal.valueOf(roundSignificant(x, 6)).stripTrailingZeros().toPlainString();
	}

	public static String displayactivity(double bq) {
		return displaymenge(bq) + " Bq";
	}

	/** The dose in mSv or mrem, after munit, without the unit. */
	public static String displaydosis_nounit(double mrem) {
		// 100 mrem make 1 mSv, so 250 mrem show as "2.5" in Sv mode and as "250" in rem mode.
		return displaymenge(rem() ? mrem : mrem / 100.);
	}

	public static String displaydosis(double mrem) {
		return displaydosis_nounit(mrem) + (rem() ? " mrem" : " mSv");
	}

	/** The dose in munit's unit with the prefix that fits its size: none, m or µ. */
	public static String displaydosis_flexible(double mrem) {
		// wert is in rem (1000 mrem each) or in Sv (100000 mrem each). For example, 0.25 mrem in
		// Sv mode is 2.5e-6 Sv, which is below 0.001, so it shows as 2.5 µSv.
		double wert = rem() ? mrem / 1000. : mrem / 100000.;
		String einheit = rem() ? "rem" : "Sv";
		if (Math.abs(wert) >= 1) return displaymenge(wert) + " " + einheit;
		if (Math.abs(wert) >= 0.001) return displaymenge(wert * 1000) + " m" + einheit;
		return displaymenge(wert * 1000000) + " \u00b5" + einheit;
	}

	private static boolean rem() {
		// Any other value of munit, null included, counts as Sv.
		return "rem".equals(munit);
	}
}
