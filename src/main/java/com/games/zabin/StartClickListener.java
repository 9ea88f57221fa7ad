/*
 * Turns a Start press into count rounds of build and submit on FormRandom. The builder is chosen
 * by the position of the checked radio button within optionGroup.
 */
package com.games.zabin;

import android.view.View;

/**
 * Start-button handler: builds repeatCount forms, each with the builder of the checked option, and
 * submits each as it is built.
 */
class StartClickListener implements View.OnClickListener
{

  final FormRandom activity;

  StartClickListener(FormRandom formrandom)
  {
    activity = formrandom;
  }

  public void onClick(View view)
  {
    // repeatCount must hold digits; anything else makes parseInt throw NumberFormatException.
    int count = Integer.parseInt(activity.repeatCount);
    int selectedIndex = activity.optionGroup.indexOfChild(activity.findViewById(activity.optionGroup.getCheckedRadioButtonId()));
    for (int i = 0; i < count; i++)
    {
      // key is read from nextIndex on every pass rather than once before the loop, so the builder
      // and submitSequence for one form use the same key.
      int key = activity.nextIndex;
      // 1 and 2 ("15p" and "15m") take 15 slots, 3 takes 16; the first option, or none, takes 13.
      if (selectedIndex == 1 || selectedIndex == 2)
        activity.buildMediumSequence(key);
      else if (selectedIndex == 3)
        activity.buildLongSequence(key);
      else
        activity.buildShortSequence(key);
      // Each form is submitted straight after it is built, inside the same pass, before the next
      // build starts.
      activity.submitSequence(key);
    }
  }
}
