/*
 * Fills TBPageActivity's menu number, title and page texts with the information pages, and only
 * then calls its onCreate.
 */
package de.renbelio;

import android.os.Bundle;

/**
 * Information pages, shown under their title through TBPageActivity's mid 2 path.
 */
public class TBInfoActivity extends TBPageActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setmenu(2);
		settitle(getResources().getStringArray(R.array.hauptmenutitel)[0]);
		setseiten(getResources().getStringArray(R.array.information));
		super.onCreate(savedInstanceState);
	}

}
