/*
 * Polls for an upload's reply and meets UploadTask through the static replies map, keyed by
 * koravaToken: the upload puts the reply and this task removes it. Each run is a single check.
 * Until the reply exists, run returns quietly and the Timer calls it again.
 */
package com.games.zabin;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs on the Timer's thread until the reply for its form has come: then it stops the timer, and
 * on the UI thread closes the dialog and shows the reply.
 */
public class ProgressPollTask extends TimerTask {

  final Activity activity;
  final ProgressDialog dialog;
  final Timer timer;
  final String koravaToken;

  public ProgressPollTask(Activity activity, ProgressDialog dialog, Timer timer, String koravaToken, String accessToken, String var, String auto) {
    this.activity = activity;
    this.dialog = dialog;
    this.timer = timer;
    this.koravaToken = koravaToken;
  }

  @Override
  public void run() {
    // remove, not get, so each reply is shown once and no entry is left behind in the shared map.
    final String reply = UploadTask.replies.remove(koravaToken);
    if (reply == null)
      return;
    // Cancelling first stops further runs. The dialog and the toast must go through runOnUiThread
    // because this method runs on the Timer's thread.
    timer.cancel();
    activity.runOnUiThread(new Runnable() {
      public void run() {
        dialog.dismiss();
        ToastHelper.show(activity, reply);
      }
    });
  }
}
