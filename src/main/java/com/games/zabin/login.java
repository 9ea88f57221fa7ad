/*
 * Sign-in runs in three steps. The click handler checks the number on the UI thread, then signIn
 * posts it and writes db.unf on a plain worker thread, and finally the UI thread opens FormRandom
 * and closes this screen. On failure only a toast with the exception text appears: the screen
 * stays open, and no file is written because the write happens only after the request succeeds.
 */
package com.games.zabin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Sign-in screen: the server issues a token for the mobile number, and db.unf is written in the
 * order FormRandom.loadDatabase reads it.
 */
public class login extends BasicActivity {

  EditText mobileText;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.login);
    mobileText = (EditText) findViewById(R.id.mobile);
    findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // Because of trim, a number made only of spaces counts as empty.
        final String mobile = mobileText.getText().toString().trim();
        if (mobile.length() == 0)
          ToastHelper.show(getApplicationContext(), " شماره موبایل را وارد کنید ");
        else
          new Thread(new Runnable() {
            public void run() {
              signIn(mobile);
            }
          }).start();
      }
    });
  }

  private void signIn(String mobile)
  {
    try
    {
      String token = UploadTask.post(RequestUrls.loginUrl, "mobile", mobile);
      // Both values are stored as Base64 with no line breaks. mobile.getBytes and token.getBytes
      // use the platform's default charset.
      writeDatabase(Base64.encodeToString(mobile.getBytes(), Base64.NO_WRAP), Base64.encodeToString(token.getBytes(), Base64.NO_WRAP));
      // Starting an activity and finishing this one are done on the UI thread, since this method
      // runs on the worker thread.
      runOnUiThread(new Runnable() {
        public void run() {
          startActivity(new Intent(login.this, FormRandom.class));
          finish();
        }
      });
    }
    catch (final IOException e)
    {
      // e is declared final so the Runnable can capture it.
      runOnUiThread(new Runnable() {
        public void run() {
          ToastHelper.show(getApplicationContext(), e.toString());
        }
      });
    }
  }

  /**
   * Writes every field that loadDatabase reads, in its order and type; the places FormRandom does
   * not use hold 0 or "".
   */
  private void writeDatabase(String mob, String x) throws IOException
  {
    // FileOutputStream replaces any earlier db.unf. A write that fails partway through leaves a
    // partial file behind.
    ObjectOutputStream objOutStr = new ObjectOutputStream(new FileOutputStream(AppPaths.basePath + "/db.unf"));
    try
    {
      // The order and types must match loadDatabase exactly: 3 ints and 13 strings in all, with
      // mob as the 3rd field and x as the 7th.
      objOutStr.writeInt(0);
      objOutStr.writeUTF("");
      objOutStr.writeUTF(mob);
      objOutStr.writeUTF("");
      objOutStr.writeUTF("");
      objOutStr.writeUTF("");
      objOutStr.writeUTF(x);
      objOutStr.writeInt(0);
      objOutStr.writeUTF("");
      objOutStr.writeUTF("");
      objOutStr.writeUTF("");
      objOutStr.writeUTF("");
      objOutStr.writeInt(0);
      objOutStr.writeUTF("");
      objOutStr.writeUTF("");
      objOutStr.writeUTF("");
    }
    finally
    {
      // Closing in finally releases the file even when a write throws.
      objOutStr.close();
    }
  }
}
