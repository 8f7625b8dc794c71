/*
 * Shows a list submenu whose entries come from R.array.menutitel2 when the static mid is 2; any
 * other mode shows an error toast and an empty list. In mode 2, tapping an entry opens
 * TBProgrammActivity at level 10 plus the entry's id, but only once TBProgrammActivity.level has
 * reached 8. Below that level, the same hint toast appears as on opening. mid and titel are set
 * statically through setmenu and settitle before the activity starts.
 */
package de.renbelio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class TBSubmenu2Activity extends MyActivity {
	private static int mid;

	private static String titel;
	/**
	 * Starts as an empty array so that, when mid is not 2, the adapter still gets an array and the
	 * list is just empty.
	 */
	private String[] menutitel = {};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submenu);

		if (mid==2) {
		    menutitel = getResources().getStringArray(R.array.menutitel2);
		} else {
			Toast.makeText(getApplicationContext(), 
					   "ERROR: falsches Menu.  mid="+mid, Toast.LENGTH_SHORT).show();
		}
			
		ListView lv = findViewById(R.id.submenu);
		lv.setTextFilterEnabled(true);			// Filter erlaubt

		TextView ueberschrift2 = findViewById(R.id.ueberschrift2);
		ueberschrift2.setText(titel);
		
		Button zurueckbutton = findViewById(R.id.zurueck);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					            android.R.layout.simple_list_item_1, menutitel);
		lv.setAdapter(adapter);
		
		// The hint appears on opening as well as on each tap, as long as the level stays below 8.
		if (mid==2 && TBProgrammActivity.level < 8) {
			Toast.makeText(getApplicationContext(), 
					   getResources().getString(R.string.fragment_29), Toast.LENGTH_LONG).show();
		}
				
		// Set click handler
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mid==2) {
					if (TBProgrammActivity.level < 8) {
						Toast.makeText(getApplicationContext(), 
								   getResources().getString(R.string.fragment_29), Toast.LENGTH_LONG).show();
					} else {
						// ArrayAdapter uses the position as the item id, so the first entry sets
						// level 10 and the third sets level 12.
						TBProgrammActivity.setlevel((int)id+10);	// beginnt mit Level 10					
						Intent i = new Intent(TBSubmenu2Activity.this, TBProgrammActivity.class);
				        startActivity(i);				
					}
				} else {
					// Toast mit Eintragstext, id und Menunummer
					Toast.makeText(getApplicationContext(), 
							   ((TextView) view).getText() + " " + id + " " + mid, Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		zurueckbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
			});
		
	}
	
	public static void setmenu(int m) {
		mid=m;
	}

	public static void settitle(String bezeichnung) {
		titel=bezeichnung;
	}

}
