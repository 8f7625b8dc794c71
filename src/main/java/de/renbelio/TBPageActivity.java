/*
 * Pages through an array of HTML strings one page at a time, with forward and back buttons and a
 * page counter, and closes when the user steps past either end. The static mid picks the source in
 * onCreate: 1 loads the literature array, 2 keeps the pages given to setseiten and shows the title
 * from settitle, and any other value loads the manual array.
 */
package de.renbelio;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class TBPageActivity extends Activity {

	private static int mid;
	private static String titel;
	private static String[] seiten;		// Inhalte der einzelnen Seiten
	
	/**
	 * A zero-based position into seiten that is shown one-based, so index 0 of 5 pages reads 1/5.
	 */
	private int index=0;
	private TextView text,page;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page);

		TextView name = findViewById(R.id.name);


		// In mode 2 nothing is loaded here, so setseiten must have been called first.
		if (mid==1) {
			seiten    = getResources().getStringArray(R.array.literatur);
		} else if (mid==2) {
			name.setText(titel);
		} else {
			seiten    = getResources().getStringArray(R.array.manual);
		}

		Button forward = findViewById(R.id.forward);
		Button back = findViewById(R.id.back);

		page = findViewById(R.id.pagenr);
		text = findViewById(R.id.text);
		
		index=0;
		page.setText(getString(R.string.pageind) + " " +  
				             (index+1) + "/" + seiten.length);
		text.setText(Html.fromHtml(seiten[index]));

		forward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				index++;
				// Stepping past the last page ends the activity instead of wrapping; stepping back
				// below the first page does the same.
				if (index>=seiten.length) {
					finish();
				} else {
					text.setText(Html.fromHtml(seiten[index]));
					page.setText(getString(R.string.pageind) + " " +  
					             (index+1) + "/" + seiten.length);
				}
			}
		});		

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				index--;
				if (index<0) {
					finish();
				} else {
					text.setText(Html.fromHtml(seiten[index]));
					page.setText(getString(R.string.pageind) + " " +  
					             (index+1) + "/" + seiten.length);
				}
			}
		});		
	}

	public static void setmenu(int m) {
		mid=m;
	}

	public static void setseiten(String[] s) {
		seiten=s;
	}

	public static void settitle(String bezeichnung) {
		titel=bezeichnung;
	}

}
