/*
 * A ProgressPollTask that adds no behaviour of its own. Its constructor passes every argument to
 * the parent unchanged, so polling works exactly as there.
 */
package com.games.zabin;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.Timer;

public class AlternateProgressPollTask extends ProgressPollTask {

  public AlternateProgressPollTask(Activity activity, ProgressDialog dialog, Timer timer, String koravaToken, String accessToken, String var, String auto) {
    super(activity, dialog, timer, koravaToken, accessToken, var, auto);
  }
}
