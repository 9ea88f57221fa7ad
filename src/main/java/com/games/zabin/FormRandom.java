/*
 * Runs a screen that reads saved account fields from a local db.unf file, sends the user to the
 * login screen when too few are found, and otherwise builds random comma-joined strings of l and m
 * patterns and uploads a chosen one. The three build methods share the slotCodes scratch array and
 * insert their result into sequences at a given key. submitSequence later reads a string back by
 * key and, depending on which of four radio options is checked, routes it to one of three request
 * helpers. Each helper starts an upload task and a timer poll that ticks once a second. dbValues
 * is static and must be cleared before loadDatabase fills it.
 */
package com.games.zabin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;

import org.json.JSONArray;

public class FormRandom extends BasicActivity {

  String accountToken, accountId ;
  Spinner countSpinner;
  public static String defaultPathPrefix = "";
  /**
   * Static list of up to five raw strings from db.unf, in file order; it outlives the activity,
   * which is why onCreate clears it before each load.
   */
  public static final ArrayList dbValues = new ArrayList();
  TextView questionView, answerView;
  RadioGroup optionGroup;

  private RadioButton option1, option2, option3, option4;
  JSONArray firstJsonArray = null, secondJsonArray = null;
  Button startButton;
  String repeatCount = "1";
  int spinnerPosition = 0;
  int counter = 0;
  /**
   * Counts calls to submitSequence that passed the size check; it is compared with
   * sequences.size() but is not used to choose which sequence is read.
   */
  int nextIndex = 0;
  String selectedSequence;
  boolean finished = false;
  boolean isActive = true;
  /**
   * Scratch array reused by every build method; "0" marks a slot not yet given a pattern, and only
   * the first 13, 15 or 16 entries are joined into a result.
   */
  private String slotCodes[] = {"0", "0", "0", "0", "0", "0", "0","0", "0", "0", "0", "0", "0", "0", "0", "0"};
  /**
   * Generated pattern strings, inserted at the key passed to a build method, so a key must lie
   * between 0 and the current size or add throws IndexOutOfBoundsException.
   */
  ArrayList sequences = new ArrayList();

  /**
   * Decodes with Base64.DEFAULT and turns bytes to text in the platform default charset; malformed
   * input throws IllegalArgumentException and null input throws NullPointerException.
   */
  public static String decodeBase64(String data) {
    return new String(Base64.decode(data.getBytes(), Base64.DEFAULT));
  }
  /**
   * Reads a fixed layout of two ints and thirteen UTF fields and keeps the 2nd, 6th, 8th, 10th and
   * 12th UTF fields, in that order, as dbValues entries 0 to 4. If the stream ends early, the
   * IOException is caught and the entries already added stay, so callers must check the list size
   * rather than assume five entries.
   */
  static void loadDatabase()
  {
    ObjectInputStream objInStr = null;
    try
    {
      String qFilePathName = AppPaths.basePath + "/db.unf";
      objInStr = new ObjectInputStream(new FileInputStream(qFilePathName));
      // The skipped reads still have to happen, because ObjectInputStream fields can only be
      // reached in sequence.
      objInStr.readInt();
      objInStr.readUTF();
      String mob = objInStr.readUTF();
      dbValues.add(mob);
      objInStr.readUTF();
      objInStr.readUTF();
      objInStr.readUTF();
      String x = objInStr.readUTF();
      dbValues.add(x);
      objInStr.readInt();
      objInStr.readUTF();
      String token = objInStr.readUTF();
      dbValues.add(token);
      objInStr.readUTF();
      String koravatoken = objInStr.readUTF();
      dbValues.add(koravatoken);
      objInStr.readInt();
      objInStr.readUTF();
      x = objInStr.readUTF();
      dbValues.add(x);
      objInStr.readUTF();
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    } 
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        if (objInStr != null)
          objInStr.close();
      } catch (IOException e)
      {
        e.printStackTrace();
      }
    } 
  }
  /**
   * Starts the upload, shows a progress dialog, and schedules a poll task after 1 ms and then
   * every 1000 ms; the poll task receives the dialog and the timer along with the same request
   * arguments.
   */
  static void sendRequest(Activity activity,String accessToken,String koravaToken,String var,String auto)
  {
    new UploadTask(RequestUrls.standardUrl, koravaToken, accessToken, var, auto).execute();
    final ProgressDialog dialog = new ProgressDialog(activity);
    dialog.setMessage(StringDecoder.decode("کمی صبر کنید"));
    dialog.show();
    Timer timer = new Timer();
    ProgressPollTask pollTask = new ProgressPollTask(activity, dialog, timer, koravaToken, accessToken,var,auto);
    int initDelay = 1;
    int pollDelay = 1000;
    timer.scheduleAtFixedRate(pollTask, initDelay, pollDelay);
  }
  private void sendRequestWithMode(String accessToken,String koravaToken,String var,String auto, String mode)
  {
    // Only the exact string "15p" picks the 15p task and URL; every other mode, including "15m",
    // takes the 15m branch, and a null mode throws NullPointerException.
    if (mode.equals("15p")) {
      new TimedUploadTask(RequestUrls.url15p, koravaToken, accessToken, var, auto).execute();
    } else {
      new AlternateUploadTask(RequestUrls.url15m, koravaToken, accessToken, var, auto).execute();
    }
    final ProgressDialog dialog = new ProgressDialog(FormRandom.this);
    dialog.setMessage(StringDecoder.decode("کمی صبر کنید"));
    dialog.show();
    Timer timer = new Timer();
    // The mode is passed on as well, so the poll task receives the same choice that picked the
    // upload task.
    TimedProgressPollTask pollTask = new TimedProgressPollTask(FormRandom.this, dialog, timer, mode, koravaToken, accessToken,var,auto);
    int initDelay = 1;
    int pollDelay = 1000;
    timer.scheduleAtFixedRate(pollTask, initDelay, pollDelay);
  }

  /**
   * Same dialog and one-second polling flow as sendRequest, but it runs on this activity and uses
   * the alternate URL and task classes.
   */
  private void sendAlternateRequest(String accessToken,String koravaToken,String var,String auto)
  {
    new ShareUploadTask(RequestUrls.alternateUrl, koravaToken, accessToken, var, auto).execute();
    final ProgressDialog dialog = new ProgressDialog(FormRandom.this);
    dialog.setMessage(StringDecoder.decode("کمی صبر کنید"));
    dialog.show();
    Timer timer = new Timer();
    AlternateProgressPollTask pollTask = new AlternateProgressPollTask(FormRandom.this, dialog, timer, koravaToken, accessToken,var,auto);
    int initDelay = 1;int pollDelay = 1000;
    timer.scheduleAtFixedRate(pollTask, initDelay, pollDelay);
  }


  /**
   * Returns one of three-letter patterns based on rnd, which runs from 1 to 1000. With priority 3
   * and rnd 7, 7 % 3 + 1 = 2 gives "m,l,m". With priority 2 and rnd 7, 7 % 2 + 1 = 2 gives
   * "l,l,m". Any other priority gives "l,m,m".
   */
  public String pickPattern(int priority) {
    Random rn = new Random();
    int rnd = rn.nextInt(1000) + 1;
    int rnd34 = rnd % 3 + 1;
    int rnd23 = rnd % 2 + 1;
    String sequence = "l,m,m";

    if (priority == 3) {
      if (rnd34 == 1)
        sequence = "l,m,m";
      else if (rnd34 == 2)
        sequence = "m,l,m";
      else if (rnd34 == 3)
        sequence = "m,m,l";
    } else if (priority == 2) {
      if (rnd23 == 1)
        sequence = "l,m,l";
      else if (rnd23 == 2)
        sequence = "l,l,m";
      else if (rnd23 == 3)
        sequence = "m,l,l";
    } else
      sequence = "l,m,m";
    return sequence;
  }

  /**
   * Fills 13 slots in shuffled order. For an even rnd it places one "l,l,l", six priority-2
   * patterns and six priority-3 patterns; for an odd rnd it places three "l,l,l", three priority-2
   * and seven priority-3. The result is 13 patterns, each followed by a comma, including the last.
   */
  public void buildShortSequence(int key) {
    Random rn = new Random();
    // rnd runs from 65 to 799, and only its parity is used to choose the layout.
    int rnd = rn.nextInt(800-65) +  65;
    ArrayList positions = new ArrayList();
    for (int i = 0; i <= 12; i++)
      positions.add(i);
    // Shuffling the slot indices puts the fixed patterns at random positions, while the loop below
    // fills every slot still marked "0".
    Collections.shuffle(positions);
    if (rnd % 2 == 0 ) {
            /*
            اگر عدد تصادفی زوج شد
            پس الگوی بازچک ها به این ترتیب میباشد
            */
      for (int i = 0; i <= 15; i++)
        slotCodes[i] = "0";



      slotCodes[(int)positions.get(0)] = "l,l,l";

      slotCodes[(int)positions.get(1)] = pickPattern(2);
      slotCodes[(int)positions.get(2)] = pickPattern(2);
      slotCodes[(int)positions.get(3)] = pickPattern(2);
      slotCodes[(int)positions.get(4)] = pickPattern(2);
      slotCodes[(int)positions.get(5)] = pickPattern(2);
      slotCodes[(int)positions.get(6)] = pickPattern(2);

      for (int i = 0; i <= 12; i++) {
        if (slotCodes[i] == "0"){
          slotCodes[i] = pickPattern(3);
        }
      }


      String finalColumnValue = "";
      for (int i = 0; i <= 12; i++) {
        finalColumnValue = finalColumnValue + slotCodes[i] + ",";
      }
      sequences.add(key,finalColumnValue);


    } else {//if odd
            /*
            اگر عدد تصادفی فرد بود پس الگو به این شکل میباشد
            */
      for (int i = 0; i <= 15; i++)
        slotCodes[i] = "0";



      slotCodes[(int)positions.get(0)] = "l,l,l";
      slotCodes[(int)positions.get(1)] = "l,l,l";
      slotCodes[(int)positions.get(2)] = "l,l,l";

      slotCodes[(int)positions.get(3)] = pickPattern(2);
      slotCodes[(int)positions.get(4)] = pickPattern(2);
      slotCodes[(int)positions.get(5)] = pickPattern(2);
      for (int i = 0; i <= 12; i++) {
        if (slotCodes[i] == "0")
          slotCodes[i] = pickPattern(3);
      }

      String finalColumnValue = "";
      for (int i = 0; i <= 12; i++) {
        finalColumnValue = finalColumnValue + slotCodes[i] + ",";
      }
      sequences.add(key,finalColumnValue);
    }
  }


  /**
   * Works over 15 slots. For an even rnd it places five "l,l,l", two priority-2 and eight
   * priority-3 patterns; for an odd rnd it places ten priority-2 and five priority-3 patterns.
   */
  public void buildMediumSequence(int key) {
    Random rn = new Random();
    int rnd = rn.nextInt(800-65) +  65;
    ArrayList positions = new ArrayList();
    for (int i = 0; i <= 14; i++)
      positions.add(i);
    Collections.shuffle(positions);
    if (rnd % 2 == 0) {
            /*
            اگر عدد رندوم زوج شد پس الگو به این شکل میباشد
            */
      for (int i = 0; i <= 15; i++)
        slotCodes[i] = "0";

      slotCodes[(int)positions.get(0)] = "l,l,l";
      slotCodes[(int)positions.get(1)] = "l,l,l";
      slotCodes[(int)positions.get(2)] = "l,l,l";
      slotCodes[(int)positions.get(3)] = "l,l,l";
      slotCodes[(int)positions.get(4)] = "l,l,l";
      slotCodes[(int)positions.get(5)] = pickPattern(2);
      slotCodes[(int)positions.get(6)] = pickPattern(2);
      for (int i = 0; i <= 14; i++) {
        if (slotCodes[i] == "0")
          slotCodes[i] = pickPattern(3);
      }

      String finalColumnValue = "";
      for (int i = 0; i <= 14; i++) {
        finalColumnValue = finalColumnValue + slotCodes[i] + ",";
      }
      sequences.add(key,finalColumnValue);
    } else {//if odd
            /*
            اگر عدد رندوم فرد بود پس الگوی بازی را به این شکل انجام بده
            */


      for (int i = 0; i <= 15; i++)
        slotCodes[i] = "0";




      slotCodes[(int)positions.get(0)] = pickPattern(2);
      slotCodes[(int)positions.get(1)] = pickPattern(2);
      slotCodes[(int)positions.get(2)] = pickPattern(2);
      slotCodes[(int)positions.get(3)] = pickPattern(2);
      slotCodes[(int)positions.get(4)] = pickPattern(2);
      slotCodes[(int)positions.get(5)] = pickPattern(2);
      slotCodes[(int)positions.get(6)] = pickPattern(2);
      slotCodes[(int)positions.get(7)] = pickPattern(2);
      slotCodes[(int)positions.get(8)] = pickPattern(2);
      slotCodes[(int)positions.get(9)] = pickPattern(2);
      for (int i = 0; i <= 14; i++) {
        if (slotCodes[i] == "0")
          slotCodes[i] = pickPattern(3);
      }

      String finalColumnValue = "";
      for (int i = 0; i <= 14; i++) {
        finalColumnValue = finalColumnValue + slotCodes[i] + ",";
      }
      sequences.add(key,finalColumnValue);
    }
  }


  /**
   * Works over all 16 slots. For an even rnd it places five "l,l,l", two priority-2 and nine
   * priority-3 patterns; for an odd rnd it places ten priority-2 and six priority-3 patterns.
   */
  public void buildLongSequence(int key) {
    Random rn = new Random();
    int rnd = rn.nextInt(800-65) +  65;
    ArrayList positions = new ArrayList();
    for (int i = 0; i <= 15; i++)
      positions.add(i);
    Collections.shuffle(positions);
        /*
        بررسی میکند اگر عدد رندوم زوج بود پس الگوی بازی را در زیر بساز
        */
    if (rnd % 2 == 0) {
      for (int i = 0; i <= 15; i++)
        slotCodes[i] = "0";

      slotCodes[(int)positions.get(0)] = "l,l,l";
      slotCodes[(int)positions.get(1)] = "l,l,l";
      slotCodes[(int)positions.get(2)] = "l,l,l";
      slotCodes[(int)positions.get(3)] = "l,l,l";
      slotCodes[(int)positions.get(4)] = "l,l,l";
      slotCodes[(int)positions.get(5)] = pickPattern(2);
      slotCodes[(int)positions.get(6)] = pickPattern(2);
      for (int i = 0; i <= 15; i++) {
        if (slotCodes[i] == "0")
          slotCodes[i] = pickPattern(3);
      }
      String finalColumnValue = "";
      for (int i = 0; i <= 15; i++) {
        finalColumnValue = finalColumnValue + slotCodes[i] + ",";
      }
      sequences.add(key,finalColumnValue);

    } else {//if odd
/*
 اگر عدد رندوم فرد بود پس الگوی زیر را اجرا کند
*/
      for (int i = 0; i <= 15; i++)
        slotCodes[i] = "0";

      slotCodes[(int)positions.get(0)] = pickPattern(2);
      slotCodes[(int)positions.get(1)] = pickPattern(2);
      slotCodes[(int)positions.get(2)] = pickPattern(2);
      slotCodes[(int)positions.get(3)] = pickPattern(2);
      slotCodes[(int)positions.get(4)] = pickPattern(2);
      slotCodes[(int)positions.get(5)] = pickPattern(2);
      slotCodes[(int)positions.get(6)] = pickPattern(2);
      slotCodes[(int)positions.get(7)] = pickPattern(2);
      slotCodes[(int)positions.get(8)] = pickPattern(2);
      slotCodes[(int)positions.get(9)] = pickPattern(2);
      for (int i = 0; i <= 15; i++) {
        if (slotCodes[i] == "0")
          slotCodes[i] = pickPattern(3);
      }


      String finalColumnValue = "";
      for (int i = 0; i <= 15; i++) {
        finalColumnValue = finalColumnValue + slotCodes[i] + ",";
      }
      sequences.add(key,finalColumnValue);
    }
  }

  /**
   * Does nothing once nextIndex reaches the number of built sequences. Otherwise it reads the
   * sequence at key and increments nextIndex before checking the radio group, so a call made with
   * no option selected still uses up a turn and only shows a toast.
   */
  public void submitSequence(int key) {
    if (nextIndex<sequences.size())
    {
      selectedSequence = "";
      selectedSequence += (String) sequences.get(key); //توالی دقیق انتخاب شده میباشد
      nextIndex++;

      if (optionGroup.getCheckedRadioButtonId()!=-1) {
        // get selected radio button from radioGroup
        int selectedId = optionGroup.getCheckedRadioButtonId();
        // find the radiobutton by returned id
        View radioButton = optionGroup.findViewById(selectedId);
        // The child index, not the view id, selects the route: 0 goes to sendRequest, 1 to mode
        // "15p", 2 to mode "15m", 3 to the alternate request.
        int selectedIndex = optionGroup.indexOfChild(radioButton);

        if (selectedIndex==0)
          sendRequest(this,accountToken,selectedSequence,"1","0");
        else if (selectedIndex==1)
          sendRequestWithMode(accountToken,selectedSequence,"1","0","15p");
        else if (selectedIndex==2)
          sendRequestWithMode(accountToken,selectedSequence,"1","0","15m");
        else if (selectedIndex==3)
          sendAlternateRequest(accountToken,selectedSequence,"1","0");
      }
      else
        ToastHelper.show(getApplicationContext(), " یک گزینه را انتخاب کنید ");
    }
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.formrandom);
    questionView =  (TextView) findViewById(R.id.soalfarhangi);
    answerView =  (TextView) findViewById(R.id.kodamteamozvid0);
    optionGroup = (RadioGroup)findViewById(R.id.radioSex);
    option1 = (RadioButton) findViewById(R.id.goz1);
    option2 = (RadioButton) findViewById(R.id.goz2);
    option3 = (RadioButton) findViewById(R.id.goz3);
    option4 = (RadioButton) findViewById(R.id.goz4);
    String qFilePathName = AppPaths.basePath + "/db.unf";
    File file = new File(qFilePathName);
    // The static list may still hold values from an earlier instance, so it is emptied before
    // loading.
    dbValues.clear();
    if (file.exists())
      loadDatabase();
    // Index 1 holds the seventh UTF field and index 0 the second one. A file that is empty or
    // stops before the seventh field leaves fewer than two entries, and is taken as no account.
    if (dbValues.size() > 1)
    {
      // Both entries are Base64 text, and the decoded token and id are kept for the requests.
      accountToken = decodeBase64((String) dbValues.get(1));
      accountId = decodeBase64((String) dbValues.get(0));
    }
    else
    {
      Intent loginIntent = new Intent(this, login.class);
      startActivity(loginIntent);
      // finish() does not return from onCreate, so the spinner and button setup below still runs
      // before the activity closes.
      finish();
    }








    // The spinner offers the counts "1" to "20" as strings, and the selection is handled by
    // SpinnerSelectListener, which receives this activity.
    countSpinner = (Spinner) findViewById(R.id.dynamic_spinner);
    ArrayList<String> list = new ArrayList<String>();
    list.add("1");
    list.add("2");
    list.add("3");
    list.add("4");
    list.add("5");
    list.add("6");
    list.add("7");
    list.add("8");
    list.add("9");
    list.add("10");
    list.add("11");
    list.add("12");
    list.add("13");
    list.add("14");
    list.add("15");
    list.add("16");
    list.add("17");
    list.add("18");
    list.add("19");
    list.add("20");
    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, list);
    countSpinner.setAdapter(dataAdapter);
    countSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this));
    // Pressing the start button is handled by StartClickListener, which also receives this
    // activity.
    startButton = (Button) findViewById(R.id.button1);
    startButton.setOnClickListener(new StartClickListener(this));








  }
}
