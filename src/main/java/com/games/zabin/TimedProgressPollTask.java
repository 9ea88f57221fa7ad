/*
 * A ProgressPollTask built with one extra mode argument placed before the tokens. The other
 * arguments go to the parent in order, and the parent does the polling.
 */
package com.games.zabin;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.Timer;

public class TimedProgressPollTask extends ProgressPollTask {

  public TimedProgressPollTask(Activity activity, ProgressDialog dialog, Timer timer, String mode, String koravaToken, String accessToken, String var, String auto) {
    super(activity, dialog, timer, koravaToken, accessToken, var, auto);
  }
}
