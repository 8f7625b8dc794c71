/*
 * Builds the settings screen from R.xml.einstellungen. It copies a newly picked select_unit value
 * straight into MyActivity.munit, so the dose helpers switch units without a restart.
 */
package de.renbelio;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * Settings: the dose unit select_unit. A choice takes effect for the doses shown after it.
 */
public class TBEinstellungenActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.einstellungen);
		findPreference("select_unit").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Returning true lets the preference store the picked value as well.
				MyActivity.munit = (String) newValue;
				return true;
			}
		});
	}

}
