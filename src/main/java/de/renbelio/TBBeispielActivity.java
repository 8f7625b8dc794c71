/*
 * Runs one worked example chosen by the static mid. onCreate shows the prompt and, for that
 * example, shows or hides the second input and the radio group. A shared text watcher turns on the
 * continue button once the needed inputs hold text. Pressing it reads the numbers, locks the
 * inputs, computes the example's result and writes summary, result and note into btext1 to btext3,
 * then scrolls down and enables the finish button. mid and titel are static and read in onCreate,
 * so setmenu and settitle must be called before the activity starts.
 */
package de.renbelio;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

public class TBBeispielActivity extends MyActivity {

	/**
	 * Static, so the value passed to settitle outlives instances and is read each time onCreate
	 * builds the heading.
	 */
	private static String titel;
	/**
	 * Selects the example: 0 to 5 have their own layout and calculation, and any other value gets
	 * a bare fallback. It also indexes R.array.beispieltext1, so it must stay below that array's
	 * length.
	 */
	private static int mid = 0;

	private Button weiterbutton;
	private Button fertig;
	private EditText eingabe;
	private EditText eingabe2;
	private RadioGroup radio;
	private RadioButton radio0, radio1;
	private ScrollView scrollview;

	private TextView btext1;
	private TextView btext1b;

	private TextView btext2;
	private TextView btext3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beispiel1);

		weiterbutton = findViewById(R.id.weiterbutton);
		fertig = findViewById(R.id.fertig);
		Button next = findViewById(R.id.next);
		// Kept disabled until the inputs hold text; the listener below enables it.
		weiterbutton.setEnabled(false);
		eingabe = findViewById(R.id.editText1);
		eingabe2 = findViewById(R.id.editText2);
		radio = findViewById(R.id.radioGroup1);
		radio0 = findViewById(R.id.radio0);
		radio1 = findViewById(R.id.radio1);

		TextView btitel = findViewById(R.id.btitel);
		WebView webview = findViewById(R.id.webView1);
		scrollview = findViewById(R.id.scroll);

		btitel.setText(getResources().getString(R.string.word_beispiel) + " "
				+ titel);
		btext1 = findViewById(R.id.btext1);
		btext1b = findViewById(R.id.btext1b);

		btext2 = findViewById(R.id.btext2);
		btext3 = findViewById(R.id.btext3);
		// The result lines stay invisible but still take layout space until the continue button
		// fills and reveals them.
		btext2.setVisibility(View.INVISIBLE);
		btext3.setVisibility(View.INVISIBLE);

		String[] beispieltext1 = getResources().getStringArray(
				R.array.beispieltext1);
		// fromHtml renders the markup held in the string resource.
		btext1.setText(Html.fromHtml(beispieltext1[mid]));
		next.setVisibility(View.GONE);
		webview.setVisibility(View.GONE);
		fertig.setEnabled(false);

		// Examples 0, 1 and 2 show a prompt with both inputs and the radio group. Example 5 keeps
		// both inputs but drops the radio group. Examples 3, 4 and any other value hide the second
		// input and the radio group, so they read one number.
		if (mid == 0) {
			btext1b.setText(getResources().getString(R.string.fragment_1));
		} else if (mid == 1) {
			btext1b.setText(getResources().getString(R.string.fragment_2));
		} else if (mid == 2) {
			btext1b.setText(getResources().getString(R.string.fragment_3));
		} else if (mid == 5) {
			btext1b.setText(getResources().getString(R.string.fragment_4));
			radio.setVisibility(View.GONE);
		} else {
			btext1b.setText("");
			eingabe2.setVisibility(View.GONE);
			radio.setVisibility(View.GONE);
		}
		// For 3 and 4, the prompt line that the else branch left empty is also removed from the
		// layout.
		if (mid == 3 || mid == 4) {
			btext1b.setVisibility(View.GONE);
		}

		// Weiter-Button nur bei vorhandener Eingabe aktivieren
		TextWatcher eingabewaechter = new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Both inputs are watched; eingabe2 counts only where it is shown, and clearing
				// either again disables the button.
				weiterbutton.setEnabled(eingabe.length() > 0
						&& (eingabe2.getVisibility() == View.GONE || eingabe2.length() > 0));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		};
		// The same watcher is attached to both fields, so typing in either rechecks the enable
		// rule.
		eingabe.addTextChangedListener(eingabewaechter);
		eingabe2.addTextChangedListener(eingabewaechter);

		// Hole Eingabe
		weiterbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Locking the button and inputs first means a result is computed once per screen;
				// after that the finish button is the only way on.
				weiterbutton.setEnabled(false);
				eingabe.setEnabled(false);
				eingabe2.setEnabled(false);
				// The first input is parsed for every example, the second only in the branches
				// that show it.
				double x = Double.parseDouble(eingabe.getText().toString());
				double y;
				if (mid == 0) {
					// The radio choice is read before the group is hidden; radio0 checked selects
					// the first text and factor set.
					boolean is_m = radio0.isChecked();
					radio0.setEnabled(false);
					radio1.setEnabled(false);
					radio.setVisibility(View.GONE);
					eingabe.setVisibility(View.GONE);
					eingabe2.setVisibility(View.GONE);
					btext1b.setVisibility(View.GONE);
					y = Double.parseDouble(eingabe2.getText().toString());
					if (is_m) {
						btext1.setText(String.format(
								getResources().getString(R.string.fragment_5),
								MyActivity.displaymenge(x),
								MyActivity.displayactivity(y)));
					} else {
						btext1.setText(String.format(
								getResources().getString(R.string.fragment_6),
								MyActivity.displaymenge(x),
								MyActivity.displayactivity(y)));
					}
					// Worked example: x 2 and y 5 give z 10. The note then shows 0.43 and 0.013
					// with radio0, or 3.5 and 0.1 with radio1.
					double z = x * y;
					btext2.setText(String.format(
							getResources().getString(R.string.fragment_7),
							MyActivity.displaymenge(z)));

					String anmerkung;
					if (is_m) {
						anmerkung = String.format(
								getResources().getString(R.string.fragment_8),
								MyActivity.displaydosis(0.043 * z))
								+ " "
								+ String.format(
										getResources().getString(
												R.string.fragment_9),
										MyActivity.displaydosis(z * 0.0013));
					} else {
						anmerkung = String.format(
								getResources().getString(R.string.fragment_10),
								MyActivity.displaydosis(0.35 * z))
								+ " "
								+ String.format(
										getResources().getString(
												R.string.fragment_9),
										MyActivity.displaydosis(z * 0.01));
					}
					// The closing paragraph quotes two fixed doses that do not depend on the
					// input.
					anmerkung += "<p/>"
							+ String.format(
									getResources().getString(
											R.string.fragment_11),
									MyActivity.displaydosis(110.),
									MyActivity.displaydosis(5000.));
					btext3.setText(Html.fromHtml(anmerkung));

				} else if (mid == 1) {
					boolean is_m = radio0.isChecked();
					radio0.setEnabled(false);
					radio1.setEnabled(false);
					radio.setVisibility(View.GONE);
					eingabe.setVisibility(View.GONE);
					eingabe2.setVisibility(View.GONE);
					btext1b.setVisibility(View.GONE);
					y = Double.parseDouble(eingabe2.getText().toString());
					// The product is the same as in example 0, but the note uses one factor
					// divided by 10000: z 10 with radio0 gives 1.4*10/10000 = 0.0014, and with
					// radio1 it gives 0.0093.
					double z = x * y;
					if (is_m) {
						btext1.setText(String.format(
								getResources().getString(R.string.fragment_12),
								MyActivity.displaymenge(x),
								MyActivity.displayactivity(y)));

					} else {
						btext1.setText(String.format(
								getResources().getString(R.string.fragment_13),
								MyActivity.displaymenge(x),
								MyActivity.displayactivity(y)));
					}
					btext2.setText(String.format(
							getResources().getString(R.string.fragment_7),
							MyActivity.displaymenge(z)));

					String anmerkung;
					if (is_m) {
						anmerkung = String.format(
								getResources().getString(R.string.fragment_14),
								MyActivity.displaydosis(1.4 * z / 10000.));
					} else {
						anmerkung = String.format(
								getResources().getString(R.string.fragment_15),
								MyActivity.displaydosis(9.3 * z / 10000.));
					}
					btext3.setText(Html.fromHtml(anmerkung));

				} else if (mid == 2) {
					boolean is_m = radio0.isChecked();
					radio0.setEnabled(false);
					radio1.setEnabled(false);
					radio.setVisibility(View.GONE);
					eingabe.setVisibility(View.GONE);
					eingabe2.setVisibility(View.GONE);
					btext1b.setVisibility(View.GONE);
					y = Double.parseDouble(eingabe2.getText().toString());
					// With z 10 the note shows 0.11 and 0.035 with radio0, or 1 and 0.11 with
					// radio1.
					double z = x * y;
					if (is_m) {
						btext1.setText(String.format(
								getResources().getString(R.string.fragment_12),
								MyActivity.displaymenge(x),
								MyActivity.displayactivity(y)));

					} else {
						btext1.setText(String.format(
								getResources().getString(R.string.fragment_13),
								MyActivity.displaymenge(x),
								MyActivity.displayactivity(y)));
					}
					btext2.setText(String.format(
							getResources().getString(R.string.fragment_7),
							MyActivity.displaymenge(z)));

					String anmerkung;
					if (is_m) {
						anmerkung = String.format(
								getResources().getString(R.string.fragment_20),
								MyActivity.displaydosis(0.011 * z))
								+ " "
								+ String.format(
										getResources().getString(
												R.string.fragment_9),
										MyActivity.displaydosis(z * 0.0035));
					} else {
						anmerkung = String.format(
								getResources().getString(R.string.fragment_21),
								MyActivity.displaydosis(0.1 * z))
								+ " "
								+ String.format(
										getResources().getString(
												R.string.fragment_9),
										MyActivity.displaydosis(z * 0.011));
					}
					btext3.setText(Html.fromHtml(anmerkung));

				} else if (mid == 3) {
					// Examples 3 and 4 remove the continue button after use, while the other
					// branches leave it in place but disabled.
					weiterbutton.setVisibility(View.GONE);
					// The bands are half-open: 2.9 gives fragment_17, 3 and 9.99 give fragment_18,
					// and 10 gives fragment_19.
					if (x < 3.) {
						btext2.setText(getResources().getString(
								R.string.fragment_17));
					} else if (x < 10.) {
						btext2.setText(getResources().getString(
								R.string.fragment_18));
					} else {
						btext2.setText(getResources().getString(
								R.string.fragment_19));
					}
					btext3.setText(String.format(
							getResources().getString(R.string.fragment_22),
							MyActivity.displaydosis(9.)));
				} else if (mid == 4) {
					weiterbutton.setVisibility(View.GONE);
					// Both bounds are exclusive, so 2 and 20 both give an empty line, while 5
					// gives fragment_16.
					if (x > 2. && x < 20.) {
						btext2.setText(getResources().getString(
								R.string.fragment_16));
					} else {
						btext2.setText("");
					}
					btext3.setText(String.format(
							getResources().getString(R.string.fragment_23),
							MyActivity.displaydosis(7.)));
				} else if (mid == 5) {
					y = Double.parseDouble(eingabe2.getText().toString());
					// The second value is capped at 50 before it enters the power term, so larger
					// inputs give the same result as 50.
					if (y > 50.) {
						y = 50.;
					}
					double dur = x / 8760.; // Stunden -> Jahre
					// Worked example: x 8760 hours gives dur 1. With y 10 the result is (1000 +
					// 40*1^2.5) * 1 = 1040, and y 60 is capped to 50, giving 1000 + 40*5^2.5 ≈
					// 3236.1. The third line then shows 120*dur = 120.
					double dlei = (1000. + 40. * Math.pow(y / 10., 2.5))
							* dur;
					eingabe.setVisibility(View.GONE);
					eingabe2.setVisibility(View.GONE);
					btext1b.setVisibility(View.GONE);
					btext1.setText(String.format(
							getResources().getString(R.string.fragment_24),
							MyActivity.displaymenge(x),
							MyActivity.displaymenge(y)));
					btext2.setText(String.format(
							getResources().getString(R.string.fragment_25),
							MyActivity.displaydosis(dlei)));
					btext3.setText(String.format(
							getResources().getString(R.string.fragment_26),
							MyActivity.displaydosis(120. * dur)));
				} else {
					// For an unknown mid, the fallback prints the raw mode and the parsed number.
					btext2.setText("Test: " + mid + " " + x);
				}
				btext2.setVisibility(View.VISIBLE);
				btext3.setVisibility(View.VISIBLE);
				// Zur Ausgabe scrollen
				scrollview.smoothScrollTo(0, scrollview.getHeight());

				fertig.setEnabled(true);
			}
		});

		fertig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Call this before starting the activity; the value stays for later launches until it is
	 * changed.
	 */
	public static void setmenu(int m) {
		mid = m;
	}

	public static void settitle(String bezeichnung) {
		titel = bezeichnung;
	}

}
