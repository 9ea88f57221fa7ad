/*
 * Shared test helpers built around one static HTTP server. startServer starts that server once per
 * JVM but repoints the addresses on every call, since tests may change them. closedUrl gives a
 * refusing address, waitFor a bounded wait, and signIn the sign-in steps.
 */
package com.games.zabin;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import stubs.FormServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stand-in server for the tests, and the steps of a user that several tests share. */
class TestSupport {

  static HttpServer server;

  /** Starts the stand-in once, on a free port, and points every RequestUrls address at it. */
  static void startServer() throws IOException {
    // server is static, so later calls reuse the same server; port 0 lets the system choose a free
    // port.
    if (server == null)
      server = FormServer.start(0);
    String base = "http://localhost:" + server.getAddress().getPort();
    RequestUrls.loginUrl = base + "/login";
    RequestUrls.standardUrl = base + "/standard";
    RequestUrls.url15p = base + "/15p";
    RequestUrls.url15m = base + "/15m";
    RequestUrls.alternateUrl = base + "/alternate";
  }

  /** An address on this machine where nothing listens. */
  static String closedUrl() throws IOException {
    // Binding port 0 and then closing the socket yields a port where nothing listens, so
    // connecting there is refused.
    ServerSocket socket = new ServerSocket(0);
    socket.close();
    return "http://localhost:" + socket.getLocalPort() + "/standard";
  }

  /** Runs the UI thread's queue until done holds, for ten seconds at most. */
  static void waitFor(BooleanSupplier done) throws InterruptedException {
    // 200 passes of 50 ms bound the wait to about ten seconds. idle runs UI work that has been
    // posted, such as runOnUiThread callbacks.
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    // This final check fails the test if the condition never held.
    assertTrue(done.getAsBoolean());
  }

  /** Types the number into login, presses the button, and returns the intent login then starts. */
  static Intent signIn(String mobile) throws InterruptedException {
    login screen = Robolectric.buildActivity(login.class).setup().get();
    ((EditText) screen.findViewById(R.id.mobile)).setText(mobile);
    screen.findViewById(R.id.loginButton).performClick();
    // login finishes only after a successful request, so this waits for both the worker thread and
    // the UI step.
    waitFor(screen::isFinishing);
    return shadowOf(screen).getNextStartedActivity();
  }
}
