/*
 * Copies the spinner's selection into fields of the FormRandom screen, and StartClickListener
 * reads them when Start is pressed.
 */
package com.games.zabin;

import android.view.View;
import android.widget.AdapterView;

/**
 * Count spinner handler: keeps the chosen position and its text, the number of forms to send.
 */
class SpinnerSelectListener implements AdapterView.OnItemSelectedListener
{

  final FormRandom activity;

  SpinnerSelectListener(FormRandom formrandom)
  {
    activity = formrandom;
  }

  public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    activity.spinnerPosition = position;
    // The item's text is stored as a String and only parsed with Integer.parseInt at Start, so
    // every spinner item must be digits.
    activity.repeatCount = parent.getItemAtPosition(position).toString();
  }

  public void onNothingSelected(AdapterView<?> parent)
  {
  }
}
