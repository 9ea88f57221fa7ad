/*
 * Recomputes the price from the activity on click, stores it in the shared price field, and shows
 * it in priceText, never showing a number below 1037.
 */
package com.games.zabin;

import android.view.View;

class AmountPreviewClickListener9 implements View.OnClickListener
{

  final r20pm activity;

  AmountPreviewClickListener9(r20pm donationactivity)
  {
    activity = donationactivity;
  }

  public void onClick(View view)
  {
    activity.price = activity.calculatePrice();
    // For example, 1100 is shown as 1100, while 300 or 0 shows the fixed 1037 text below.
    if (activity.price > 1037)
    {
      StringBuilder stringbuilder = new StringBuilder(" مبلغ هدیه ");
      stringbuilder.append(String.valueOf(activity.price));
      stringbuilder.append(" تومان ");
      
      activity.priceText.setText(stringbuilder.toString());
      return;
    }
    activity.priceText.setText(" مبلغ هدیه  1037  تومان ");
  }
}
