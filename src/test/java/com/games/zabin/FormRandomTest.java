/*
 * Robolectric tests of the FormRandom screen against the local test server; each test starts
 * signed in through TestSupport as a fixed number. They cover a full run of two forms from Start
 * to their reply toasts, the guard when no option is checked, and a failed connection that must
 * still close the dialog. They also check which mixes of ticked letters each sequence builder
 * produces.
 */
package com.games.zabin;

import android.app.Dialog;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.IntConsumer;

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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FormRandomTest {

  FormRandom form;

  @Before
  public void signIn() throws Exception {
    TestSupport.startServer();
    // The intent that login starts is passed on, so FormRandom opens as it would after a real
    // sign-in.
    form = Robolectric.buildActivity(FormRandom.class, TestSupport.signIn("09350000001")).setup().get();
  }

  /**
   * ShadowDialog keeps every dialog shown during the test, so this is true only when none of them
   * is still open.
   */
  static boolean dialogsClosed() {
    for (Dialog dialog : ShadowDialog.getShownDialogs())
      if (dialog.isShowing())
        return false;
    return true;
  }

  @Test
  public void sendsTheChosenCountOfFormsAndShowsEachReply() throws Exception {
    // The server is static, so FormServer.received builds up across tests; only the entries after
    // before are checked.
    int before = FormServer.received.size();
    form.findViewById(R.id.goz1).performClick();
    ((Spinner) form.findViewById(R.id.dynamic_spinner)).setSelection(1);
    // The spinner's selection reaches the listener through the main looper, so waitFor runs the
    // looper until repeatCount reads "2", the item at position 1.
    TestSupport.waitFor(() -> form.repeatCount.equals("2"));
    form.findViewById(R.id.button1).performClick();
    // The click shows one progress dialog per form straight away, before any reply has come.
    assertEquals(2, ShadowDialog.getShownDialogs().size());
    // Replies arrive on background threads, so the wait lasts until both toasts are shown and
    // every dialog is closed.
    TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2 && dialogsClosed());
    List<Map<String, String>> sent = FormServer.received.subList(before, FormServer.received.size());
    assertEquals(2, sent.size());
    for (Map<String, String> received : sent) {
      assertEquals("/standard", received.get("path"));
      assertEquals(form.accountToken, received.get("accessToken"));
      // With the commas removed, 39 letters make 13 triples, the number of slots the first option
      // takes.
      assertEquals(39, received.get("koravaToken").replace(",", "").length());
    }
    assertTrue(ShadowToast.showedToast("فرم 1 از 09350000001 در /standard رسید: 13 خانه"));
    assertTrue(ShadowToast.showedToast("فرم 2 از 09350000001 در /standard رسید: 13 خانه"));
  }

  @Test
  public void noOptionShowsToastAndSendsNothing() {
    form.findViewById(R.id.button1).performClick();
    assertEquals(" یک گزینه را انتخاب کنید ", ShadowToast.getTextOfLatestToast());
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void stoppedServerStillClosesTheDialogWithTheError() throws Exception {
    // Pointing alternateUrl at a closed port makes the upload for goz4 fail with a refused
    // connection.
    RequestUrls.alternateUrl = TestSupport.closedUrl();
    form.findViewById(R.id.goz4).performClick();
    form.findViewById(R.id.button1).performClick();
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 1 && dialogsClosed());
    // The exception's text is stored as the reply, so the toast shows the name of the exception.
    assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
  }

  /** How many triples hold three, two, one and no "l", as "a,b,c,d". */
  static String mix(String sequence) {
    // split drops the trailing empty piece, so the array holds only letters and each run of three
    // is one triple. For example, "l,l,m,m,m,m," gives "0,1,0,1".
    assertTrue(sequence.endsWith(","));
    String[] letters = sequence.split(",");
    int[] counts = new int[4];
    for (int i = 0; i < letters.length; i += 3) {
      int l = 0;
      for (int j = i; j < i + 3; j++)
        if (letters[j].equals("l"))
          l++;
      counts[l]++;
    }
    return counts[3] + "," + counts[2] + "," + counts[1] + "," + counts[0];
  }

  /**
   * Calls build 200 times with key 0. It asserts that each new sequence lands at index 0 while the
   * previous one moves to index 1, and that the mixes seen are exactly the two given.
   */
  static void checkBuilder(FormRandom form, IntConsumer build, String even, String odd) {
    Set<String> seen = new HashSet<String>();
    for (int i = 0; i < 200; i++) {
      Object previous = form.sequences.isEmpty() ? null : form.sequences.get(0);
      build.accept(0);
      if (previous != null)
        assertSame(previous, form.sequences.get(1));
      seen.add(mix((String) form.sequences.get(0)));
    }
    // Over 200 runs both mixes must appear, so a builder that always produced one of them would
    // fail here.
    assertEquals(new HashSet<String>(Arrays.asList(even, odd)), seen);
  }

  @Test
  public void buildersFollowTheirMixes() {
    // Each pair adds up to the builder's slot count: 1+6+6 and 3+3+7 make 13, 5+2+8 and 0+10+5
    // make 15, and 5+2+9 and 0+10+6 make 16.
    checkBuilder(form, form::buildShortSequence, "1,6,6,0", "3,3,7,0");
    checkBuilder(form, form::buildMediumSequence, "5,2,8,0", "0,10,5,0");
    checkBuilder(form, form::buildLongSequence, "5,2,9,0", "0,10,6,0");
  }
}
