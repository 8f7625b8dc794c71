/*
 * Shows one submenu of the app as a list and routes taps either to further screens or to text
 * dialogs. Before starting the activity, the caller sets the static mid and titel through setmenu
 * and settitle. onCreate reads them to choose the string array and the heading, and both keep
 * their values for later instances. In menu 1 a tap opens a programme, submenu or page screen, in
 * menus 2 and 3 it opens a dialog built in onCreateDialog, and in menu 4 it opens an example
 * screen.
 */
package de.renbelio;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class TBSubmenuActivity extends MyActivity {
	private String[] menutitel = {};
	private static int mid;
	private static String titel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submenu);

		// Menu numbers map to arrays as 1 to menutitel1, 2 to menutitel3, 3 to menutitel4, 4 to
		// menutitel5 and 10 to menutitel2; any other number keeps the empty list and only shows a
		// toast.
		if(mid==1) menutitel = getResources().getStringArray(R.array.menutitel1);		
		else if(mid==2) menutitel = getResources().getStringArray(R.array.menutitel3);		
		else if(mid==3) menutitel = getResources().getStringArray(R.array.menutitel4);		
		else if(mid==4) menutitel = getResources().getStringArray(R.array.menutitel5);		
		else if(mid==10) menutitel = getResources().getStringArray(R.array.menutitel2);
		else Toast.makeText(getApplicationContext(), "ERROR: unknown menu."+"  mid="+mid, Toast.LENGTH_SHORT).show();
		
		// Get the view from submenu.xml
	    ListView submenu = findViewById(R.id.submenu);
	    submenu.setTextFilterEnabled(true);

	    TextView ueberschrift2 = findViewById(R.id.ueberschrift2);
		ueberschrift2.setText(titel);
		
		Button zurueck  = findViewById(R.id.zurueck);
	    
	    // Create a new ArrayAdapter
	    ArrayAdapter<String> arrayadapter = new ArrayAdapter<String>(this,  android.R.layout.simple_list_item_1, menutitel);
	    submenu.setAdapter(arrayadapter);

	    //       INHALT
	    //=====================
		submenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    // An ArrayAdapter reports each item's position as its id, so id 0 is the first title.
		    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {			    	
		    	if(mid==1){
		    		if(id==0){
				           Intent programiereActivity = new Intent(TBSubmenuActivity.this, TBProgrammActivity.class);
				           startActivity(programiereActivity);  
		    		}
		    		else if(id==1){ 		// Programm neu starten
				           // Sets the shared level back to 0 before opening the programme screen.
				           TBProgrammActivity.setlevel(0);
				           Intent programiereActivity = new Intent(TBSubmenuActivity.this, TBProgrammActivity.class);
				           startActivity(programiereActivity);  
		    		}
		    		else if(id==2){
				           TBSubmenu2Activity.setmenu((int)id);
				           TBSubmenu2Activity.settitle(menutitel[(int)id]);
				           Intent submenuActivity = new Intent(TBSubmenuActivity.this, TBSubmenu2Activity.class);
				           startActivity(submenuActivity);  
		    		}
		    		else if(id==3){        // erst ab Level 8 erlaubt
		    		     // Entry 3 is refused with a toast until the shared level has reached 8;
		    		     // once allowed, the level is set to exactly 8, even if it was higher.
		    		     if(TBProgrammActivity.level<8)
		 		    	Toast.makeText(getApplicationContext(),getResources().getString(R.string.fragment_29), Toast.LENGTH_LONG).show();
		    		     else{
		    			 TBProgrammActivity.setlevel(8);
				         Intent programiereActivity = new Intent(TBSubmenuActivity.this, TBProgrammActivity.class);
				         startActivity(programiereActivity);  
		    		     }
		    		}
		    		else if(id==4){
				           // Entries 4 and 5 open the same page screen and differ only in the menu
				           // flag, 0 or 1, set beforehand.
				           TBPageActivity.setmenu(0);
					       Intent pageActivity = new Intent(TBSubmenuActivity.this, TBPageActivity.class);
					       startActivity(pageActivity);  
		    		}
		    		else if(id==5){
				           TBPageActivity.setmenu(1);
					       Intent pageActivity = new Intent(TBSubmenuActivity.this, TBPageActivity.class);
					       startActivity(pageActivity);  
		    		}
		    	}
		    	else if(mid==2){ 
		    			// The position itself becomes the dialog id, so onCreateDialog reads it as
		    			// a grenzwerte entry while it stays below 10.
		    			if(id< (getResources().getStringArray(R.array.grenzwerte)).length) 
		    				showDialog((int)id); // Dialog Grenzwerte
		    	}
		    	else if(mid==3){ 
	    			// Natural-source dialogs are offset by 10 so onCreateDialog can tell them
	    			// apart; position 2 becomes dialog 12.
	    			if(id< (getResources().getStringArray(R.array.natdosis)).length) 
	    			     showDialog((int)id+10); // Dialog Natürliche Strahlungsquelle
		    	}
		    	else if(mid==4){ 
			           // The position becomes the example menu number, and its list title becomes
			           // the heading.
			           TBBeispielActivity.setmenu((int)id);
			           TBBeispielActivity.settitle(menutitel[(int)id]);
			           Intent beispielActivity = new Intent(TBSubmenuActivity.this, TBBeispielActivity.class);
			           startActivity(beispielActivity);  
		    	}
		    	else {
		    	      // For a menu with no handler, echoes the tapped text, the item id and the
		    	      // menu number.
		    	      Toast.makeText(getApplicationContext(), ((TextView) view).getText()+" "+id+" "+mid,Toast.LENGTH_SHORT).show();
		    	}
		}});
			
	    // zurück       
	     zurueck.setOnClickListener(new View.OnClickListener() {
			  public void onClick(View v)  {
				  finish();
			  }});
    } 
		
	/** Create the dialog */
	@Override
	protected Dialog onCreateDialog(int id) {
		    String text="";
		    TextView tv;
	    
	    // Android calls this only on the first showDialog for an id and reuses the dialog
	    // afterwards, so its text is fixed at first display.
	    Dialog dialog = new Dialog(this);
		tv=new TextView(this);
		dialog.setContentView(tv);
	    dialog.setCanceledOnTouchOutside(true);
        
	    if(id<10){
	        dialog.setTitle(getResources().getString(R.string.word_grenzwert)); 
	        String grenzwertetext[]=getResources().getStringArray(R.array.grenzwerte);
	        if(id<grenzwertetext.length) text=grenzwertetext[id];
	    }
	    else if(id<20){
	        String natdosis[]=getResources().getStringArray(R.array.natdosis);
	        dialog.setTitle(getResources().getString(R.string.word_strahlungsquelle)); 
	        // Id 12 becomes index 2 of natdosis; an index past the array, or an id of 20 or more,
	        // leaves the text empty.
	        id=id-10;
	        if(id<natdosis.length) text=natdosis[id];
	    }
	    
	    // Entries are parsed as HTML, so tags in them become formatting.
	    tv.setText(Html.fromHtml(text));
	        	    
	    return dialog;
	}

	/**
	 * Must be called before this activity is started, because onCreate and the click handler both
	 * read mid.
	 */
	public static void setmenu(int menuflag) {
		mid=menuflag;
	}
	
	public static void settitle(String erzeugertitel) {
		titel=erzeugertitel;
	}
}
