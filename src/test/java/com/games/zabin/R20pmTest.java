/*
 * Tests r20pm after a real sign-in. Boxes are ticked by building each checkbox's id name from its
 * row and choice numbers, and the price text and toasts are checked before and after confirming.
 */
package com.games.zabin;

import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.FormServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class R20pmTest {

  r20pm form;

  @Before
  public void signIn() throws Exception {
    TestSupport.startServer();
    TestSupport.signIn("09350000002");
    form = Robolectric.buildActivity(r20pm.class).setup().get();
  }

  /** Ticks the given choice (1 to 3) in each of rows first..last. */
  void tick(int first, int last, int choice) {
    // getIdentifier looks the id up by the name "row<r>Choice<c>", the same names r20pm uses.
    for (int row = first; row <= last; row++)
      ((CheckBox) form.findViewById(form.getResources().getIdentifier("row" + row + "Choice" + choice, "id", form.getPackageName()))).performClick();
  }

  void confirm() {
    form.findViewById(R.id.confirmButton).performClick();
  }

  String priceText() {
    return ((TextView) form.findViewById(R.id.priceText)).getText().toString();
  }

  @Test
  public void emptyRowOrTooFewChoicesSendNothing() {
    // Leaving row 20 blank makes the price product 0, and confirming shows the empty-row toast.
    tick(1, 19, 1);
    confirm();
    assertEquals(" شما یک یا چند ردیف را خالی نگه داشته اید ", ShadowToast.getTextOfLatestToast());
    // Now every row has exactly one tick; confirm still refuses, with a different toast, and no
    // dialog appears.
    tick(20, 20, 2);
    assertEquals(" مبلغ هدیه  1037  تومان ", priceText());
    confirm();
    assertEquals(" شما یک یا چند انتخاب دیگر میتوانید داشته باشید ", ShadowToast.getTextOfLatestToast());
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void enoughChoicesSendTheCodeAndShowTheReply() throws Exception {
    tick(1, 20, 1);
    tick(1, 7, 2);
    tick(1, 7, 3);
    // Seven rows with all three ticked and thirteen with one give 3^7 = 2187.
    assertEquals(" مبلغ هدیه 2187 تومان ", priceText());
    int before = FormServer.received.size();
    confirm();
    TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 1 && !ShadowDialog.getLatestDialog().isShowing());
    assertEquals(before + 1, FormServer.received.size());
    Map<String, String> received = FormServer.received.get(before);
    // The code follows row order: seven fully ticked rows, then thirteen with only choice 1.
    assertEquals("l,l,l,".repeat(7) + "l,m,m,".repeat(13), received.get("koravaToken"));
    // The accessToken that was sent maps back to this test's number in the server's accounts.
    assertEquals("09350000002", FormServer.accounts.get(received.get("accessToken")));
    assertTrue(ShadowToast.getTextOfLatestToast().endsWith("در /standard رسید: 20 خانه"));
  }
}
