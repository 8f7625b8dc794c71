/*
 * Shows the intro screen. The instructions button puts TBPageActivity into mode 0, which loads the
 * manual pages, and opens it; the OK button closes this screen.
 */
package de.renbelio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class TBIntroActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);
				
		Button ok = findViewById(R.id.okbutton);
		Button anl = findViewById(R.id.instructions);
		
		anl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mode is set before startActivity because the page screen reads its static
				// mode in onCreate.
				TBPageActivity.setmenu(0);
				Intent i = new Intent(TBIntroActivity.this, TBPageActivity.class);
	        	startActivity(i);					
			}
		});	

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});		
	}

}
