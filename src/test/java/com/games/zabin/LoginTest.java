/*
 * Tests the account file end to end. Screens without a readable db.unf must hand over to login, a
 * sign-in must write a file that FormRandom reads back, and a blank number or a failed request
 * must leave no file.
 */
package com.games.zabin;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubs.FormServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

  @Before
  public void startServer() throws Exception {
    TestSupport.startServer();
  }

  /** With no db.unf, an empty one, and one that stops after the mobile number. */
  @Test
  public void userWithoutReadableAccountIsSentToLoginFromEitherLauncher() throws Exception {
    // The same path that login writes, since basePath is the app's files folder.
    File database = new File(RuntimeEnvironment.getApplication().getFilesDir(), "db.unf");
    // The cases share one file and run in order: missing first, before anything creates it, then
    // emptied, then rewritten with only three fields.
    for (String kind : new String[] {"missing", "empty", "truncated"}) {
      if (kind.equals("empty"))
        new FileOutputStream(database).close();
      if (kind.equals("truncated"))
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(database))) {
          out.writeInt(0);
          out.writeUTF("");
          out.writeUTF("MDkxMjEyMzQ1Njc=");
        }
      for (Class<? extends Activity> start : new Class[] {FormRandom.class, r20pm.class}) {
        Activity activity = Robolectric.buildActivity(start).setup().get();
        // Each launcher must finish and must have started login.
        assertTrue(activity.isFinishing());
        assertEquals(login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
      }
    }
  }

  @Test
  public void signInWritesTheAccountThatFormRandomReads() throws Exception {
    Intent next = TestSupport.signIn("09121234567");
    assertEquals(FormRandom.class.getName(), next.getComponent().getClassName());
    FormRandom form = Robolectric.buildActivity(FormRandom.class, next).setup().get();
    assertFalse(form.isFinishing());
    // accountId holds the decoded number and accountToken the server's token, and the server's map
    // ties the token back to the number.
    assertEquals("09121234567", form.accountId);
    assertEquals("09121234567", FormServer.accounts.get(form.accountToken));
  }

  @Test
  public void emptyNumberOrFailedRequestWritesNothing() throws Exception {
    login screen = Robolectric.buildActivity(login.class).setup().get();
    screen.findViewById(R.id.loginButton).performClick();
    assertEquals(" شماره موبایل را وارد کنید ", ShadowToast.getTextOfLatestToast());

    // A closed port makes the sign-in request fail on the worker thread.
    RequestUrls.loginUrl = TestSupport.closedUrl();
    ((EditText) screen.findViewById(R.id.mobile)).setText("09121234567");
    screen.findViewById(R.id.loginButton).performClick();
    // Two toasts in all: the blank-number one, then the connection error posted from the worker
    // thread.
    TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
    assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
    assertFalse(screen.isFinishing());
    // The file is written only after a successful request, so none exists here.
    assertFalse(new File(AppPaths.basePath, "db.unf").exists());
  }
}
