package com.games.zabin;

import android.view.View;

/**
 * Confirm-button handler: rebuilds the selection code from all 20 rows, recomputes the price, and
 * submits only when the price reaches 1037.
 */
class ConfirmClickListener implements View.OnClickListener
{

  /**
   * The activity whose row choices, selectionCode and price this listener reads and overwrites on
   * every click.
   */
  final r20pm activity;
  
  ConfirmClickListener(r20pm donationactivity)
  {
    activity = donationactivity;
  }

  public void onClick(View view)
  {
    // Build the selection code from the three choices of each of the 20 rows
    activity.selectionCode = "";
    // selectionCode was just cleared, so row 1's part starts the code; without that reset each
    // click would extend the previous code.
    // Parts are appended in row order 1 to 20, each from that row's three choices with 0 as the
    // last argument; reordering these lines changes the code.
    activity.selectionCode += activity.rowCode(activity.row1Choice1, activity.row1Choice2, activity.row1Choice3, 0);
    activity.selectionCode += activity.rowCode(activity.row2Choice1, activity.row2Choice2, activity.row2Choice3, 0);
    activity.selectionCode += activity.rowCode(activity.row3Choice1, activity.row3Choice2, activity.row3Choice3, 0);
    activity.selectionCode += activity.rowCode(activity.row4Choice1, activity.row4Choice2, activity.row4Choice3, 0);
    activity.selectionCode += activity.rowCode(activity.row5Choice1, activity.row5Choice2, activity.row5Choice3, 0);
    activity.selectionCode += activity.rowCode(activity.row6Choice1, activity.row6Choice2, activity.row6Choice3, 0);
    activity.selectionCode += activity.rowCode(activity.row7Choice1, activity.row7Choice2, activity.row7Choice3, 0);
    activity.selectionCode += activity.rowCode(activity.row8Choice1, activity.row8Choice2, activity.row8Choice3, 0);
    activity.selectionCode += activity.rowCode(activity.row9Choice1, activity.row9Choice2, activity.row9Choice3, 0);
    activity.selectionCode += activity.rowCode(activity.row10Choice1, activity.row10Choice2, activity.row10Choice3, 0);
    activity.selectionCode += activity.rowCode(activity.row11Choice1, activity.row11Choice2, activity.row11Choice3, 0);
    activity.selectionCode += activity.rowCode(activity.row12Choice1, activity.row12Choice2, activity.row12Choice3, 0);
    activity.selectionCode += activity.rowCode(activity.row13Choice1, activity.row13Choice2, activity.row13Choice3, 0);
    activity.selectionCode += activity.rowCode(activity.row14Choice1, activity.row14Choice2, activity.row14Choice3, 0);
    activity.selectionCode += activity.rowCode(activity.row15Choice1, activity.row15Choice2, activity.row15Choice3, 0);
    activity.selectionCode += activity.rowCode(activity.row16Choice1, activity.row16Choice2, activity.row16Choice3, 0);
    activity.selectionCode += activity.rowCode(activity.row17Choice1, activity.row17Choice2, activity.row17Choice3, 0);
    activity.selectionCode += activity.rowCode(activity.row18Choice1, activity.row18Choice2, activity.row18Choice3, 0);
    activity.selectionCode += activity.rowCode(activity.row19Choice1, activity.row19Choice2, activity.row19Choice3, 0);
    activity.selectionCode += activity.rowCode(activity.row20Choice1, activity.row20Choice2, activity.row20Choice3, 0);
    // Recomputed here rather than reusing a value a preview listener stored, so the check below
    // always sees the current choices.
    activity.price = activity.calculatePrice();
    // 1037 and above submits; exactly 0 and every other lower value each show a different message
    // and submit nothing.
    if (activity.price >= 1037)
    {
        // The code is sent with the account token.
        FormRandom.sendRequest(activity, activity.accountToken, activity.selectionCode, "1", "0");
    }
    else if (activity.price == 0)
    {
        // A zero price gets its own message, kept apart from a price that is positive but below
        // 1037.
        ToastHelper.show(activity.getApplicationContext(), " شما یک یا چند ردیف را خالی نگه داشته اید ");
    }
    else
    {
        // Any price from 1 to 1036, or a negative one, ends up here.
        ToastHelper.show(activity.getApplicationContext(), " شما یک یا چند انتخاب دیگر میتوانید داشته باشید ");
    }
  }
}
