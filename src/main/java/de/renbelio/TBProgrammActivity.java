/*
 * Walks the user through a fixed sequence of calculation screens, one for each value of the static
 * level, all drawn on one layout by this activity. onCreate reads level to choose which views are
 * visible, computes that screen's figures from values that earlier screens left in static fields,
 * and attaches the button and radio handlers. The weiterbutton handler parses the typed number on
 * levels 0, 1, 2, 5 and 6 and stores results that later screens read. The next button increments
 * level and restarts the activity, which is why every value that must outlive a screen is static.
 * Level 8 builds an HTML result table that level 9 can write to external storage through savedata.
 */
package de.renbelio;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.Date;

/**
 * Each instance shows exactly one step, chosen by level. The display helpers and roundSignificant
 * are not declared here, so they are inherited from MyActivity.
 */
public class TBProgrammActivity extends MyActivity {

    /**
     * Confirms the typed input or the radio choice on the steps that ask for one. It starts
     * disabled and is enabled by the text watcher or by the step setup below.
     */
    private Button weiterbutton;
    /**
     * Hidden in the layout until a weiterbutton click makes it visible. It only finishes this
     * screen and leaves level unchanged.
     */
    private Button fertig;
    /**
     * Numeric input for levels 0, 1 and 2, read with Double.parseDouble in the click handler.
     */
    private EditText eingabe;
    /**
     * Second input, shown only on level 5 and only while the radio answer there is yes.
     */
    private EditText eingabe2;
    private TextView btext1b;
    private TextView btext2;
    private TextView btext3;
    /**
     * Index of the current step. It is public and static so that setlevel can choose the starting
     * step before launch and next can advance it across new instances.
     */
    public static int level=0;
    /**
     * Value typed on level 0. It is read by level 1, level 8 and the saved file name.
     */
    private static double al=-1;
    /**
     * Value typed on level 1. It multiplies the hourly values from level 0 and also goes into the
     * file name.
     */
    private static double tage=-1;
    /**
     * Set to floor(al*100)*10 at level 1, which level 2 keeps on "no" or replaces with the typed
     * value on "yes". Most later steps derive their figures from it.
     */
    private static double bl=-1;
    /**
     * dinh and dinhsch are hourly figures computed at level 0. Level 1 scales them by tage*24.
     */
    private static double dinh=-1;
    private static double dinhsch=-1;
    /**
     * milch is set on level 4. Level 5 derives s5 from it, so level 4 has to run before level 5.
     */
    private static double milch=-1;
    private static double salat=-1;
    /**
     * Computed on level 1 and shown in the level 8 table.
     */
    private static double dschmrem=-1;

    /**
     * dbjahr and dbjahrw are computed on level 3. dbjahr/10 is part of every total on level 6.
     */
    private static double dbjahr=-1;
    private static double dbjahrw=-1;
    /**
     * Computed on level 1 and added to every total on level 6.
     */
    private static double dlmrem;
    /**
     * Set on level 5 from bl, or from the typed value on a "yes". Level 6 may overwrite it with
     * 975.
     */
    private static double dess;
    /**
     * Computed only when dess exceeds 975 on level 6; otherwise it keeps its earlier value. Level
     * 7 shows it only in that same case.
     */
    private static double faktor=-1;
    /**
     * dges and d50 are the totals from level 6. Level 7 derives all of its comparison figures from
     * dges.
     */
    private static double dges;
    private static double d50;
    /**
     * dfilter and d10f are computed on level 8 and read again on level 10.
     */
    private static double dfilter;
    private static double d10f;
    /**
     * Alternative totals built on level 6 when s5 exceeds 650. They replace dges and d50 if the
     * user answers yes there.
     */
    private static double dges650;
    private static double dges65050;
    /**
     * Values derived from dges on level 7 and repeated in the level 8 table, so level 7 has to run
     * first.
     */
    private static double krp;
    private static double auto;
    private static double flug;
    private static double zig;
    private static double gen;

    /**
     * HTML of the level 8 table, with special characters already turned into entities. Level 9
     * passes it to savedata.
     */
    private static String Ergebnistabelle;
    /**
     * floor(bl/1000), set on level 2 and read on levels 11 to 13.
     */
    private static double rhein;
    /**
     * 1 when the level 5 radio is on yes, otherwise 0. Level 8 then adds the line that shows nbel.
     */
    private static int qs;
    /**
     * Typed on level 5 after a yes answer. It becomes s5, and dess becomes 1.5 times its value.
     */
    private static double nbel=-1;
    /**
     * Reset to 0 on entering level 6 and set to 1 by a yes there. Levels 7 and 8 choose their text
     * by it.
     */
    private static int dys;
    private RadioGroup radio;
    private Button next;
    /**
     * Starts as milch/5 on level 5 and is replaced by nbel on a yes. Level 6 tests it against 650
     * and level 8 divides it by 10.
     */
    private static double s5;

    private static final String TAG = "TSCH_BYL";

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // One layout serves every level; the code below hides or disables what a given level does
        // not use.
        setContentView(R.layout.beispiel1);

        weiterbutton= findViewById(R.id.weiterbutton);
        fertig= findViewById(R.id.fertig);
        next= findViewById(R.id.next);
        weiterbutton.setEnabled(false);
        eingabe = findViewById(R.id.editText1);
        eingabe2 = findViewById(R.id.editText2);
        radio= findViewById(R.id.radioGroup1);
        RadioButton r0= findViewById(R.id.radio0);
        RadioButton r1= findViewById(R.id.radio1);
        TextView btitel= findViewById(R.id.btitel);
        WebView wtext= findViewById(R.id.webView1);
        TextView btext1= findViewById(R.id.btext1);
        btext1b= findViewById(R.id.btext1b);
        btext2= findViewById(R.id.btext2);
        btext3= findViewById(R.id.btext3);
        // Stay hidden until the weiterbutton handler fills them and makes them visible.
        btext2.setVisibility(View.INVISIBLE);
        btext3.setVisibility(View.INVISIBLE);

        // Both arrays are indexed by level. programmtitel is read on every level, so it needs an
        // entry for each level reached; programmtext1 is read only on levels 0, 1, 2 and 9.
        String[] p=getResources().getStringArray(R.array.programmtitel);
        String[] ptext=getResources().getStringArray(R.array.programmtext1);
        btitel.setText(p[level]);
        // Levels 1 and 2 put a formatted value from the previous step above the static text. All
        // other levels fill btext1 in the per-level block further down.
        if (level==0 || level==9) btext1.setText(Html.fromHtml(ptext[level]));
        else if (level==1) btext1.setText(Html.fromHtml(
                String.format(getResources().getString(R.string.fragment_27), displayactivity(al))+"<p/>"+
                        ptext[level]));
        else if (level==2) btext1.setText(Html.fromHtml(
                String.format(getResources().getString(R.string.fragment_28), displayactivity(bl))+
                        "<p/>"+ptext[level]));
        // The yes/no group is used only on levels 2, 5, 6 and 9.
        if (!(level==2 || level==5 || level==6 || level==9))
            radio.setVisibility(View.GONE);
        else {
            r0.setText(getResources().getString(R.string.yes));
            r1.setText(getResources().getString(R.string.no));
            // Level 2 starts on yes (r0), so its input field is active at first. Levels 5, 6 and 9
            // start on no, so nothing is asked or saved unless the user opts in.
            if (level==2) radio.check(R.id.radio0); else radio.check(R.id.radio1);
            if (level==2) {
                radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                   @Override
                   public void onCheckedChanged(RadioGroup group, int checkedId) {
                      // Choosing "no" enables the button without any input. Choosing "yes"
                      // re-enables the input, and the button only if the input holds text.
                      if (checkedId == R.id.radio1) {
                         weiterbutton.setEnabled(true);
                         eingabe.setEnabled(false);
                      } else {
                         eingabe.setEnabled(true);
                         weiterbutton.setEnabled(eingabe.length()>0);
                      }
                   }
                });
            } else if (level==5) {
                radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                         @Override
                         public void onCheckedChanged(RadioGroup group, int checkedId) {
                             // No disables the second field, clears the prompt and records qs=0.
                             // Yes enables the field, shows the prompt and records qs=1. The
                             // button is enabled only if the field already holds text.
                             if (checkedId == R.id.radio1) {
                               weiterbutton.setEnabled(true);
                               eingabe2.setEnabled(false);
                               btext1b.setText("");
                               qs=0;
                             } else {
                               eingabe2.setEnabled(true);
                               weiterbutton.setEnabled(eingabe2.length()>0);
                               eingabe2.setVisibility(View.VISIBLE);
                               btext1b.setText(getResources().
                                                      getString(R.string.fragenahrungbelastet));
                               qs=1;
                             }
                         }
                     });
            } else if (level==9) {
                // Every switch to yes writes the table again through savedata. The label shows the
                // saved text only when savedata returns true.
                radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                         @Override
                         public void onCheckedChanged(RadioGroup group, int checkedId) {
                             if (checkedId == R.id.radio1) {
                               btext1b.setText("");
                          } else {
                               btext1b.setText(savedata(Ergebnistabelle) ? getResources().
                                                      getString(R.string.saved) : "");
                          }
                         }
                     });
            }

        }
        // Visibility rules for all levels: btext1b is kept on 5 and 9, eingabe2 only on 5, eingabe
        // on 0 to 2, and weiterbutton on 0, 1, 2, 5 and 6.
        if (!(level==5 || level==9)) btext1b.setVisibility(View.GONE);
        if (level!=5) eingabe2.setVisibility(View.GONE);
        if (!(level==0||level==1||level==2)) eingabe.setVisibility(View.GONE);
        if (!(level==0||level==1||level==2||level==5||level==6))
                   weiterbutton.setVisibility(View.GONE);

        // The web view exists only for the level 8 table.
        if (level!=8) wtext.setVisibility(View.GONE);
        // Levels 3, 4, 7 and 8 only display values, so next is usable at once. Elsewhere it waits
        // for a weiterbutton click or for the branch below that enables it.
        if (!(level==3||level==4|| level==7||level==8)) next.setEnabled(false);
        // From level 9 upward next is hidden, so fertig is the only way off those screens.
        if (level>=9) next.setVisibility(View.GONE);

        if (level==3) {
            // dbstunde is floor(bl/10000)/1000 and dbjahr is floor(bl)/1000. With bl=200000 they
            // are 0.02 and 200, and dbjahrw is floor(200/30*10)/10 = 6.6.
            double dbstunde=Math.floor(bl/10000/1000*1000)/1000;
            dbjahr=Math.floor(bl/1000*1000)/1000;
            dbjahrw=Math.floor(dbjahr/30*10)/10;
            String s=String.format(getResources().getString(R.string.fragment_30), displaydosis_flexible(dbstunde), displaydosis_flexible(dbjahr))
                    +"<p/>";
            s+=String.format(getResources().getString(R.string.fragment_31), displaydosis_flexible(110.0))+"<p/>";
            s+=String.format(getResources().getString(R.string.fragment_32), displaydosis_flexible(dbjahrw))+
                         "<p/>";
            // Only the first matching case adds text. In terms of bl, the cases are above about
            // 6e9, about 3.33e7 and about 3.33e6 (where dbjahr*30/4 exceeds the bound), and
            // 200000. For example, bl=5e6 gives dbjahr=5000 and 37500 > 25000, so dekontaminiert
            // is added.
            if (dbstunde>600.0) {
                s+=getResources().getString(R.string.umsiedelung1);
            } else if (dbjahr*30/4.0 > 250000) {
                s+=getResources().getString(R.string.umsiedelung2);
            } else if (dbjahr*30 /4.0 > 25000) {
                s+=getResources().getString(R.string.dekontaminiert);
            } else if (bl> 200000)  {
                    s+=getResources().getString(R.string.zelten);
            }
            btext1.setText(Html.fromHtml(s));
        } else if (level==4) {
                // Both values are truncated before scaling by 10. bl=200000 gives milch=2000 and
                // salat=floor(666.67)*10=6660. milch passes 250 once bl is at least 26000.
                milch=Math.floor(bl/1000)*10.0;
                salat=Math.floor(bl/300)*10.0;
                String s=
                 String.format(getResources().getString(R.string.fragment_33), displayactivity(milch), displayactivity(salat))+"<p/>";
                if (milch>250) {
                    s+=getResources().getString(R.string.milchsalatverbot);
                }
                btext1.setText(Html.fromHtml(s));
            } else if (level==5) {
                // dess is 0.003*bl, so bl=200000 gives 600. s5 is a fifth of the milch from level
                // 4, so milch=2000 gives 400.
                dess=(bl/500)*1.5;
                s5=milch/5;    // Bq
                qs=0;
                String s=
                   String.format(getResources().getString(R.string.fragment_34),
                          displayactivity(s5), displaydosis_flexible(dess)             )+"<p/>";
                // dess passes 950 once bl exceeds about 316667, and 30000 once bl exceeds 1e7.
                if (dess>950.0) {
                    s+=getResources().getString(R.string.nahrungnurgrenzwert);
                }
                // Only above 30000 is the user asked about other food. Otherwise the question
                // controls are hidden and next is enabled at once, and qs stays 0.
                if (dess>30000.0) {
                       s+=getResources().getString(R.string.frageanderenahrung);
                       eingabe2.setEnabled(false);
                       weiterbutton.setEnabled(true);
                } else {
                    radio.setVisibility(View.GONE);
                    weiterbutton.setVisibility(View.GONE);
                    eingabe2.setVisibility(View.GONE);
                    next.setEnabled(true);
                }
                btext1b.setText("");
                btext1.setText(Html.fromHtml(s));
            } else if (level==6) {
                // faktor compares the total with dess against the same total with 975 in its
                // place, floored to one decimal. With dess=1500, dbjahr=200 and dlmrem=0:
                // (1500+20)/(20+975)=1.527, which gives 1.5.
                if (dess>975) {
                    faktor=Math.floor( (
                        (dess+dbjahr/10.0+dlmrem )/
                        (dbjahr/10.0+975.0+dlmrem))*10)/10;
                }
                // dges adds dess once and d50 adds it four times. Both are floored to whole
                // numbers.
                dges=Math.floor(dess+dbjahr/10.0+dlmrem);
                d50=Math.floor(dess*4+dbjahr/10.0+dlmrem);
                // Cleared so that a yes from an earlier run does not carry into levels 7 and 8
                // unless weiterbutton sets it again.
                dys=0;
                String s=String.format(getResources().getString(R.string.fragment_35),
                          displaydosis_flexible(dges), displaydosis_flexible(110.0),
                          displaydosis_flexible(d50), displaydosis_flexible(5000.0))+"<p/>";
                // Only one of the two texts is added, with the larger bound tested first.
                if (dges>600000.0) {
                    s+=getResources().getString(R.string.tod1);
                } else if (dges>200000.0) {
                        s+=getResources().getString(R.string.gesundschaden1);
                }
                // dges650 and dges65050 equal dges and d50 with dess fixed at 975, since 3900 is
                // 4*975. This branch enables weiterbutton for the yes/no question. The else branch
                // hides the question and enables next.
                if (s5>650) {
                    dges650=(dbjahr/10.0+975+dlmrem);
                    dges65050=(dbjahr/10.0+3900+dlmrem);
                    s+=String.format(getResources().getString(R.string.fragment_36),
                                  displaydosis_flexible(dges650), displaydosis_flexible(dges65050)
                                )+"<p/>";
                    if (dges650>600000.0) {
                        s+=getResources().getString(R.string.tod2);
                    } else if (dges650>200000.0) {
                            s+=getResources().getString(R.string.gesundschaden2);
                    }
                    s+=getResources().getString(R.string.frageniedrigewerte);
                    weiterbutton.setEnabled(true);
                } else {
                    radio.setVisibility(View.GONE);
                    weiterbutton.setVisibility(View.GONE);
                    next.setEnabled(true);
                }
                btext1.setText(Html.fromHtml(s));
        } else if (level==7) {
            // All figures scale with dges. For dges=1000: krp=100, auto=10000,
            // flug=floor(722.2)/10=72.2, zig=75.0, ppb=50.0, opb=150.0, ppb2=30.0, and
            // gen=floor(1000/50)=20.
            krp=Math.floor(dges/10);
            double dsvf=dges/10/1000000*100;
            auto=Math.floor(dges/10*100);
            flug=Math.floor(dges*650.0/900)/10;
            zig=Math.floor(dges*0.75)/10;
            double ppb=Math.floor(dges*0.5)/10;
            double opb=Math.floor(dges*1.5)/10;
            double ppb2=Math.floor(dges*0.3)/10;

            gen=Math.floor(dges/10*0.2);
            String s=String.format(getResources().getString(R.string.fragment_43),
                         displaymenge(dsvf), displaymenge(krp))+"<p/>";
            // Each row is indented one &nbsp; more than the row before it. auto is shown as an
            // integer after rounding to two significant digits.
            s+= "&nbsp;"+(int)roundSignificant(auto, 2)+" "
                         +getResources().getString(R.string.fragment_44)+"<br/>";
            s+= "&nbsp;&nbsp;"+(roundSignificant(flug,2))+" "
                         +getResources().getString(R.string.fragment_45)+"<br/>";
            s+= "&nbsp;&nbsp;&nbsp;"+(roundSignificant(zig,2))+" "
                         +getResources().getString(R.string.fragment_46)+"<br/>";
            s+= "&nbsp;&nbsp;&nbsp;&nbsp;"+(roundSignificant(ppb,2))+" "
                         +getResources().getString(R.string.fragment_47)+"<br/>";
            s+= "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+(roundSignificant(opb,2))+" "
                         +getResources().getString(R.string.fragment_48)+"<br/>";
            // floor(dges*0.3) reaches 1 only when dges is at least about 3.34, so this row is left
            // out for smaller totals.
            if (ppb2>0.0) {
                s+= "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+(roundSignificant(ppb2,2))+" "
                             +getResources().getString(R.string.fragment_49)+"<br/>";
            }
            s+="<p/>";
            s+=String.format(getResources().getString(R.string.fragment_50), displaymenge(gen))+
                  "<p/>";
            // dys only ever holds 0 or 1, so this test and the next one are exact opposites, and
            // exactly one of fragment_51 and fragment_52 is added.
            if (dess<=975.0 || (dys>0)) {
                s+=getResources().getString(R.string.fragment_51)+
                              "<p/>";
            }
            if ((dys==0) && (dess>975.0)) {
                s+=String.format(getResources().getString(R.string.fragment_52),
                             displaymenge(faktor)
                          )+"<p/>";
            }
            s+=getResources().getString(R.string.fragment_53);
            btext1.setText(Html.fromHtml(s));
        } else if (level==8) {
            // result table
            double dstrontium=s5/10;
            // dfilter is al*tage/60 truncated to three decimals, and d10f is a tenth of it. With
            // al=600 and tage=2: dfilter=20.0, d10f=2.0, and the 8-week values are 0.666 and
            // 6.666.
            dfilter=Math.floor(al*tage/60*1000)/1000;
            d10f=Math.floor(dfilter/10*1000)/1000;
            double d10f8w=Math.floor(d10f/3*1000)/1000;
            double dfilter8w=Math.floor(dfilter/3*1000)/1000;
            String sbl="<b>"+getResources().getString(R.string.word_luftaktivitaet)+"</b> "+
                      al+" Bq/m\u00b3 "+
                      String.format(getResources().getString(R.string.word_fuertage), displaymenge(tage))+
                       "<b><br/>"+getResources().getString(R.string.word_bodenaktivitaet)+"</b> "+
                      bl+
                      " Bq/m\u00b2<br/>";
            // A yes on level 6 takes precedence. Otherwise the nbel line appears only if level 5
            // ended with yes.
            if (dys>0) {
                sbl+=getResources().getString(R.string.fragment_67)+"<br/>";
            } else if (qs>0) {
                sbl+=String.format(getResources().
                     getString(R.string.fragment_68),
                             displayactivity(nbel))+"<br/>";
            }
            // The table is built as a raw HTML string for the WebView, because it uses table
            // markup.
            sbl+="<table border=1 cellspacing=0><tr>"
                +"<td><b>"+getResources().getString(R.string.word_belastung)+"</b></td>"
                +"<td><b>"+getResources().getString(R.string.word_maximalwerte)+"</b></td>"
                +"</tr>";
            sbl+="<tr><td>"+getResources().getString(R.string.word_koerperdosisluftaktivitaet)+" </td><td>"+
                displaydosis_flexible(dlmrem)+
                "</td></tr>";
            sbl+="<tr><td>"+getResources().getString(R.string.word_schilddruesendosiskleinkindinhalation)+
                "</td><td>"+
                displaydosis_flexible(dschmrem)+
                "</td></tr>";
            sbl+="<tr><td>"+getString(R.string.word_vergleich_radon)+
                "</td></tr>";
            sbl+="<tr><td>"+getString(R.string.word_im_wohnzimmer)+
                "</td><td>"+
                displaydosis_flexible(120.0)+
                "/Jahr</td></tr>";
            sbl+="<tr><td>"+getString(R.string.word_im_freien)+
                "</td><td>"+
                displaydosis_flexible(45.0)+
                "/Jahr</td></tr>";
            sbl+="<tr><td>"+getString(R.string.word_koerperdosis_folgejahr)+
                "</td></tr>";
            sbl+="<tr><td>"+getString(R.string.word_wiese_liegen)+
                "</td><td>"+displaydosis_flexible(dbjahr)+
                "</td></tr>";
            sbl+="<tr><td>"+getString(R.string.word_normale_lebensweise)+
                "</td><td>"+displaydosis_flexible(dbjahrw)+
                "</td></tr>";
            sbl+="<tr><td>"+getString(R.string.word_natuerliche_dosis)+
                "</td><td>"+displaydosis_flexible(110.0)+
                        "</td></tr>";
            sbl+="<tr><td>"+getString(R.string.word_jodkontamination)+
                    "</td></tr>";
            sbl+="<tr><td>"+getString(R.string.word_milch)+
                    "</td><td>"+displayactivity(milch)+"/l</td></tr>";
            sbl+="<tr><td>"+getString(R.string.word_salat)+
                    "</td><td>"+displayactivity(salat)+"/kg</td></tr>";
            sbl+="<tr><td>"+getString(R.string.word_caesium_kontamination)+
                   "</td><td>"+displayactivity(s5)+"/kg</td></tr>";
            sbl+="<tr><td>"+getString(R.string.word_strontium_kontamination)+
                   "</td><td>"+displayactivity(dstrontium)+"/kg</td></tr>";
         sbl+="<tr><td>"+getString(R.string.word_vergleich_kalium)+
                   "</td><td>"+getString(R.string.word_kalium_wert)+
                "</td></tr>";
         sbl+="<tr><td>"+getString(R.string.word_jod_kata)+
                   "</td><td>"+getString(R.string.word_jod_wert)+
                "</td></tr>";
         sbl+="<tr><td>"+getString(R.string.word_jod_alle)+
                   "</td><td>"+getString(R.string.word_jod_alle_wert)+
                "</td></tr>";
         sbl+="<tr><td>"+getString(R.string.word_zusatzdosis_nahrung_folgejahr)+
                   "</td><td>"+displaydosis_flexible(dess)
                +"</td></tr>";
         sbl+="<tr><td>"+getString(R.string.word_vergleich_kalium2)+
                   "</td><td>"+displaydosis_flexible(20.0)
                +"</td></tr>";
         sbl+="<tr><td>"+getString(R.string.word_gesamtdosis_folgejahr)+
                   "</td><td>"+displaydosis_flexible(dges)+
                "</td></tr>";
         sbl+="<tr><td>"+getString(R.string.word_dosis_50jahre)+
                    "</td><td>"+displaydosis_flexible(d50)+
                "</td></tr>";
                sbl+="</table><p/>";
                sbl+="<b>"+getString(R.string.word_aequivalentes_risiko)+"</b><br/>";
                sbl+="<table border=1 cellspacing=0><tr><td><b>"+
                   getString(R.string.word_vergleich)+
                   "</b></td><td><b>"+getResources().getString(R.string.word_maximalwerte)+
                "</b></td></tr>";
                sbl+="<tr><td>"+getString(R.string.word_autofahrt)+
                   "</td><td>"
                   +(int)(roundSignificant(auto,2))+" km ("+getString(R.string.word_im_jahr)+")";
                 sbl+="</td></tr>";
                sbl+="<tr><td>"+getString(R.string.word_flugstunden)+
                   "</td><td>"
                   +(roundSignificant(flug,2))+" "+getString(R.string.word_std);
                 sbl+="</td></tr>";
                sbl+="<tr><td>"+getString(R.string.word_zigaretten)+
                   "</td><td>"
                   +(roundSignificant(zig,2))+" "+getString(R.string.word_stueck);
                sbl+="</td></tr>";

                sbl+="<tr><td>"+getString(R.string.word_zusaetzliche_krebserkrankungen)+
                   "</td><td>"+ roundSignificant(krp,2)+
                "</td></tr>";
                sbl+="<tr><td>"+getString(R.string.word_vergleich_krebs)+
                "</td></tr>";
                sbl+="<tr><td>"+getString(R.string.word_genetisches_risiko)+
                   "</td><td>"+(roundSignificant(gen,2))+
                "</td></tr>";
                sbl+="</table><p/>";

                sbl+="<b>"+getString(R.string.word_weitere_sonderfaelle)+"</b><br/>";
                sbl+="<table border=1 cellspacing=0><tr><td><b>"+ getResources().getString(R.string.word_belastung)+
                   "</b></td><td><b>"+getResources().getString(R.string.word_maximalwerte) + 
                "</b></td></tr>";
                sbl+="<tr><td>"+getString(R.string.word_oberflaechendosisleistung_luftfilter)+
                   "</td><td>"+displaydosis_nounit(d10f)+
                            " "+getString(R.string.word_bis)+" "+displaydosis(dfilter)+"/h";
                sbl+="</td></tr><tr><td>"+getString(R.string.word_nach_8_wochen)+
                   "</td><td>"+displaydosis_nounit(d10f8w)+
                   " "+getString(R.string.word_bis)+" "+displaydosis(dfilter8w)+"/h";
                sbl+="</td></tr>";
                // The µ, ² and ³ characters are turned into HTML entities. The result is stored in
                // Ergebnistabelle by the assignment inside the call, so the saved file gets the
                // same markup.
                wtext.loadDataWithBaseURL(null, Ergebnistabelle=(sbl+"</table>")
                        .replace("\u00B5", "&micro;")
                        .replace("\u00B2", "&sup2;")
                        .replace("\u00B3", "&sup3;")
                        , "text/html", "utf-8", null);

                btext1.setText("");
        } else if (level==9) {
            // Only a prompt; the actual saving happens in the level 9 radio listener.
            btext1b.setText(getResources().getString(R.string.fragment_37));
        } else if (level==10) {
            String s=String.format(getResources().getString(R.string.fragment_95),
                displaymenge(tage), displaydosis(d10f), displaydosis(dfilter))+"<p/>";
            s+=getResources().getString(R.string.fragment_76)+"<p/>";
            // Below 0.05 only fragment_69 is added. Otherwise the text depends on the size: above
            // 100 adds fragment_70, from 10 to 100 adds fragment_71, and fragment_72 always
            // follows. fragment_73 is added above 1. For example, dfilter=20 gives fragments 71,
            // 72 and 73.
            if (dfilter<0.05) {
                s+=getResources().getString(R.string.fragment_69);
            } else {
                if (dfilter>100) {
                    s+=getResources().getString(R.string.fragment_70);
                } else if (dfilter>=10) {
                   s+=getResources().getString(R.string.fragment_71);
                } 
                s+="<p/>"+getResources().getString(R.string.fragment_72)+"<p/>";
                if (dfilter>1) {
                    s+=getResources().getString(R.string.fragment_73);
                }
            }
            btext1.setText(Html.fromHtml(s));
        } else if (level==11) {
            // dcs is rhein/5, so rhein=200 gives 40. It is only shown when bl is between 10000 and
            // 200000.
            double dcs=rhein/10*2;
            String s;
            // bl below 10000 gives the highlighted text, below 200000 gives two strings with dcs,
            // and anything higher gives fragment_75.
            if (bl<10000) s="<font color=#00ff00><b>"+getResources().
                                               getString(R.string.fragment_74)
                                +"</b></font>";
            else if (bl<200000) s=getResources().
                      getString(R.string.fragment_93)
                   +String.format(getResources().
                                                 getString(R.string.fragment_94),
                                displaydosis(dcs));
            else s=getResources().getString(R.string.fragment_75);
            btext1.setText(Html.fromHtml(s));
        } else if (level==12) {
            // dfa is rhein*0.0004, so rhein=200 gives 0.08. The three bl ranges are the same as on
            // level 11.
            double dfa=rhein*0.004/10;
            String s;
            if (bl<10000) s="<font color=#00ff00><b>"+getResources().
                                               getString(R.string.fragment_90)
                                +"</b></font>";
            else if (bl<200000) s=getResources().
                      getString(R.string.fragment_91)+
                        "<p/>"+String.format(getResources().
                                                 getString(R.string.fragment_92),
                                displaydosis(dfa))+
                        "<p/>" +getResources()
                             .getString(R.string.fragment_89);
            else s="<b>"+getResources().
                                               getString(R.string.fragment_88)+
                          "</b><p/>";
            btext1.setText(Html.fromHtml(s));
        } else if (level==13) {
             String s;
             // rhein from 100 to 1000 inclusive falls through to fragment_85.
             if (rhein<100) s="<font color=#00ff00><b>"+getResources().
                                               getString(R.string.fragment_87)
                                +"</b></font><p/>";
             else if (rhein>1000) s=getResources().
                      getString(R.string.fragment_86);
                else s=getResources().
                      getString(R.string.fragment_85);
             btext1.setText(Html.fromHtml(s));
        }
        // Shared by both inputs: the button is enabled whenever the field just edited holds any
        // text.
        TextWatcher eingabewaechter=new TextWatcher(){
           @Override
           public void afterTextChanged(Editable s) {
                weiterbutton.setEnabled(s.length()>0);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                   int after){}
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
               int count){
            }
        };
        eingabe.addTextChangedListener(eingabewaechter);
        eingabe2.addTextChangedListener(eingabewaechter);
        weiterbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button and the inputs first means each step's values are computed
                // only once per screen.
                weiterbutton.setEnabled(false);
                eingabe.setEnabled(false);
                eingabe2.setEnabled(false);
                if (level==0) {
                    // Values below 0.5 or above 1e7 only produce a message, and next stays
                    // disabled, so fertig is then the only way out.
                    al = Double.parseDouble(eingabe.getText().toString());
                    btext2.setText("");
                    String s3="";
                    if (al<0.5) {
                      s3 = getResources()
                            .getString(R.string.fragment_83);

                    } else if (al>10000000) {
                        s3 = getResources().getString(R.string.fragment_84);
                    } else {
                       // dinhinh is al*0.002 and dinh is al/100, both truncated to three decimals.
                       // dinhsch is al*1.7/24. With al=600 they are 1.2, 6.0 and 42.5.
                       double dinhinh=Math.floor(al*2/1000*1000)/1000;
                       dinh=Math.floor(al/100*1000)/1000;
                       dinhsch=Math.floor(al*1.7/24*1000)/1000;
                    s3+=String.format(getResources().
                                                 getString(R.string.fragment_82),
                               displaydosis(dinhinh),
                               displaydosis(dinh),
                               displaydosis(dinhsch))+"<p/>";
                    // dinh is floor(al*10)/1000, so this holds from al=1.1 upward. Within it, only
                    // one of the bounds 10000, 150 and 0.1 adds text, checked from largest to
                    // smallest.
                    if (dinh>0.010) {
                        s3+="<font color=#ffff00><b>"+
                             getResources().getString(R.string.fragment_80)+
                             "</b><p/>" +
                                     "<b>"+getResources().
                                                 getString(R.string.fragment_81)+
                             "</b></font><p/>";
                        if (dinh>10000) {
                            s3+="<font color=#ff0000><b>"+
                                     getResources().
                                                  getString(R.string.fragment_79)+
                                "</b></font><p/>";
                        } else if (dinh>150) {
                                // The two results are 30000 and 300000 divided by dinh*24, rounded
                                // to one decimal. dinh=250 gives 5.0 and 50.0.
                                double dgrenza=
                                     Math.round(30000.0/dinh/24*10)/10.0;
                                double dgrenzs=
                                     Math.round(300000.0/dinh/24*10)/10.0;
                            s3+=String.format(getResources().
                                       getString(R.string.fragment_78),
                                               displaymenge(dgrenza),
                                               displaymenge(dgrenzs))+
                                     "<p/><b>"+
                                     getResources().
                                                  getString(R.string.fragment_77)+
                                      "</b><p/>";

                        } else if (dinh>0.1) {
                               s3+=getResources().
                                            getString(R.string.fragment_66)
                                   +"<p/>";
                        }
                    }
                    next.setEnabled(true);
                    }
                    btext3.setText(Html.fromHtml(s3));
                } else if (level==1) {
                    tage = Double.parseDouble(eingabe.getText().toString());
                    btext2.setText("");
                    // Both values scale the level 0 hourly figures by tage*24. With dinh=6,
                    // dinhsch=42.5 and tage=2 they are 288 and 2040. d4jahr is tage*110/365,
                    // giving 0.602.
                    dlmrem=Math.floor(dinh*tage*24*1000)/1000;
                    dschmrem=Math.floor(tage*24*dinhsch*1000)/1000;
                    double d4jahr=Math.floor(tage*110/365*1000)/1000;
                    String s2=
                         String.format(getResources().
                                     getString(R.string.fragment_64),
                                     displaydosis_flexible(dlmrem))+
                                     "<p/>";
                    s2+=String.format(getResources().
                                                 getString(R.string.fragment_65),
                                               displaydosis_flexible(dschmrem))+
                                "<p/>";
                    // Above 1e6 next stays disabled and bl is not set, so the sequence cannot
                    // continue from here.
                    if (dlmrem>1000000) {
                        s2+="<font color=#ff0000><b>" + getResources().
                                getString(R.string.fragment_61)+"</b></font> "+
                                getResources().getString(R.string.fragment_62) +
                                "<p/><b>"+
                                getResources().getString(R.string.fragment_63)+
                                "</b><p/>";
                    } else {
                       s2+=String.format(
                                  getResources().getString(R.string.fragment_60),
                                                  displaydosis(d4jahr))+
                                                 "<p/>";
                       // The three checks are independent. Above 30000 adds a warning, and above
                       // 100000 adds fragment_58 as well. Below 10000 adds fragment_57. Between
                       // 10000 and 30000 nothing is added.
                       if (dschmrem>30000) s2+="<font color=#ffff00><b>"
                           +"***** "+getResources().
                                                  getString(R.string.fragment_59)+
                                                         " *****"+
                                               "</b></font><br/>";
                       if (dschmrem>100000) s2+=getResources().
                                             getString(R.string.fragment_58)+
                                                        "<p/>";
                       if (dschmrem<10000) s2+=
                                   String.format(getResources().
                                                 getString(R.string.fragment_57),
                                               displaydosis(10000.0*10))+
                                                "<p/>";
                       // Default for level 2, equal to al*1000 for al with at most two decimals.
                       // al=600 gives 600000. It is shown in level 2's header and kept if the user
                       // answers no there.
                       bl=Math.floor(al*100)*10;
                       next.setEnabled(true);
                    }
                    btext3.setText(Html.fromHtml(s2));
                } else if (level==2) {
                    btext2.setText("");
                    // On yes the typed value replaces the default bl. On no the level 1 value
                    // stays in use.
                    if (radio.getCheckedRadioButtonId() == R.id.radio0) {
                         bl = Double.parseDouble(eingabe.getText().toString());
                         btext2.setText(String.format(getResources().
                                    getString(R.string.fragment_54),
                                displayactivity(bl)));
                    }
                    radio.setEnabled(false);
                    rhein=Math.floor(bl/1000);
                    // floor((bl/40000+1)*10)/10. bl=200000 gives 6.0. It passes 1.09 from bl=4000
                    // upward, so smaller bl adds no fragment_56.
                    double legalwinkel=Math.floor((bl/40000+1)*10)/10;

                    String s3=
                         String.format(getResources().
                                        getString(R.string.fragment_55),
                                       displayactivity(rhein))+
                                       "<p/>";
                    if (legalwinkel>1.09) {
                        s3+=
                            String.format(getResources().
                                       getString(R.string.fragment_56),
                                         displaymenge(legalwinkel))+
                                "<p/>";
                    }
                    next.setEnabled(true);
                    btext3.setText(Html.fromHtml(s3));
                } else if (level==5) {
                     String s=getResources().getString(R.string.fragment_42);
                     radio.setEnabled(false);
                     // On yes the typed value replaces both s5 and dess, so nbel=1000 gives
                     // dess=1500. On no the values computed from bl on entry are kept.
                     if (radio.getCheckedRadioButtonId() == R.id.radio0) {
                         nbel = Double.parseDouble(eingabe2.getText().
                                                   toString());
                         dess=nbel/100.0*150.0;
                         s5=nbel;
                         btext2.setText(String.format(getResources().getString(R.string.fragment_41), displaydosis(dess)));
                     } else {
                         btext2.setText(getResources().getString(R.string.fragment_40));
                     }
                     next.setEnabled(true);
                     btext3.setText(Html.fromHtml(s));
                } else if (level==6) {
                     String s=getResources().getString(R.string.fragment_39);
                     radio.setEnabled(false);
                     // Yes swaps in the totals with dess fixed at 975 and sets dys so that levels
                     // 7 and 8 report this case.
                     if (radio.getCheckedRadioButtonId() == R.id.radio0) {
                         dges=dges650;
                         d50=dges65050;
                         dess=975;
                         dys=1;
                         btext2.setText(getResources().
                                               getString(R.string.fragment_38));
                     } else {
                         dys=0;
                         btext2.setText("");
                     }
                     next.setEnabled(true);
                     btext3.setText(Html.fromHtml(s));
                } else btext2.setText("Test: "+level+" ");
                // Results appear only after a click, together with fertig.
                btext2.setVisibility(View.VISIBLE);
                btext3.setVisibility(View.VISIBLE);
                fertig.setVisibility(View.VISIBLE);
            }
        });
         fertig.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 finish();
             }
        });
        next.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // level is advanced before the new instance is created, because its onCreate
                 // reads level. Finishing the current instance keeps only one screen of this
                 // activity on the back stack.
                 level++;
                 Intent intent = new Intent(TBProgrammActivity.this, TBProgrammActivity.class);
                 startActivity(intent);
                 finish();
                 
             }
        });
    }

    /**
     * Sets the step that the next launch of this activity shows. Nothing else in this class moves
     * level backwards.
     */
    public static void setlevel(int l) {
        level=l;
    }

    /**
     * Writes a header string, the given HTML and a footer with the app version and today's date.
     * The target is Android/TSCH_BYL under the external storage directory. It returns true only if
     * all three writes finished.
     */
    private boolean savedata(String u) {
        File externalPath;
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        File extDir;
        String filename;
        boolean saved = false;

        // The name uses al and tage cut to integers, so al=600.7 and tage=2 give
        // TSCH_BYL-out-600-2.html. Saving again with the same values replaces that file.
        filename = "TSCH_BYL" + "-out-" +
                    String.valueOf((int)al) + "-" + String.valueOf((int)tage) +
                     ".html";
        extDir = Environment.getExternalStorageDirectory();
        File extResPath;

        externalPath = new File(extDir,
              "Android/" + "TSCH_BYL");
        try {
              // Creates the folder chain if it does not exist yet. Any failure from here on is
              // reported through the catch block below.
              externalPath.mkdirs();
              extResPath = new File(externalPath, filename);
              fos = new FileOutputStream(extResPath);
              osw = new OutputStreamWriter(fos);
              osw.write(getResources().getString(R.string.file_header));
              osw.write(u);
              osw.write(String.format(getResources().getString(R.string.file_footer), applicationVersion(),DateFormat.getDateInstance().format(new Date())));
              saved = true;
          } catch (Throwable t) {
            Log.e(TAG,"open/save. ",t);
            Toast.makeText(getApplicationContext(),String.format(getResources().getString(R.string.file_save_error),externalPath.toString() + "/" + filename), Toast.LENGTH_LONG).show();
          } finally {
            // The writer is closed before the stream under it. A failure while closing is only
            // logged and does not change the result.
            if (osw != null) try{osw.close(); } catch (IOException e) {Log.e(TAG,"osw.close ",e);}
            if (fos != null) try{fos.close(); } catch (IOException e) {Log.e(TAG,"fos.close ",e);}
            // The success toast is only shown when all writes succeeded.
            if (saved) Toast.makeText(getApplicationContext(),String.format(getResources().getString(R.string.file_saved),externalPath.toString() + "/" + filename), Toast.LENGTH_LONG).show();
          }
        return saved;
    }

    /**
     * Looks up this package's versionName for the file footer, and returns "unknown" if the
     * package lookup fails.
     */
    private String applicationVersion() {
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "unknown";
        }
    }

}
