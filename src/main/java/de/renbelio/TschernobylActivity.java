/*
 * Main menu that shows an intro screen once, reads the preferred unit from the default
 * preferences, and sends each list tap to the info screen, to a submenu with its number and title,
 * or to exit.
 */
package de.renbelio;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class TschernobylActivity extends MyActivity {
	private String[] hauptmenutitel;
	/**
	 * Static, so the intro opens only on the first creation in the process; later creations skip
	 * it.
	 */
	static int introflag=0;
	public static int progfinished = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// Starte ein kurze Intro-Seite
		Intent intent = new Intent(TschernobylActivity.this, TBIntroActivity.class);
		if(introflag==0) startActivity(intent);
		introflag=1;
		TschernobylActivity.progfinished=0;
				
        hauptmenutitel = getResources().getStringArray(R.array.hauptmenutitel);
        
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext()); 
		// Takes the unit setting, defaulting to Sv when none has been chosen.
		munit=settings.getString("select_unit", "Sv");

		// Get the view from main.xml
	      ListView hauptmenu = findViewById(R.id.hauptmenu);
	      hauptmenu.setTextFilterEnabled(true);
	    
	    // Create a new ArrayAdapter
	    ArrayAdapter<String> arrayadapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, hauptmenutitel);
	    hauptmenu.setAdapter(arrayadapter);


	    //       INHALT
	    //=====================
		hauptmenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    public void onItemClick(AdapterView<?> parent, View view,
		        int position, long id) {
		    	// Zeige die Information Activity an
		    	if(id==0){
		           Intent informationActivity = new Intent(TschernobylActivity.this, TBInfoActivity.class);
		           startActivity(informationActivity);  
		    	}
		    	else if (id == hauptmenutitel.length-1){  // Exit
				    finish();
		    	}
		    	else if (id >= 1 & id < hauptmenutitel.length ){  // Weiter
				   // Starte den Activity Submenu
		           TBSubmenuActivity.setmenu((int)id);
		           TBSubmenuActivity.settitle(hauptmenutitel[(int)id]);
		           Intent submenuActivity = new Intent(TschernobylActivity.this, TBSubmenuActivity.class);
		           startActivity(submenuActivity);  
		    	}
		}});
    } 
}
