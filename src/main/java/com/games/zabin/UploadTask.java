/*
 * Posts one form's four fields and hands the outcome to a poller through a static map shared by
 * all tasks. doInBackground never lets a network failure escape: the IOException's text becomes
 * the reply, so the waiting dialog still closes. Sign-in also calls post directly, from its own
 * worker thread.
 */
package com.games.zabin;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends one form in the background. The server's reply, or the error's text, is left in replies
 * under the form's koravaToken, where the form's ProgressPollTask takes it.
 */
public class UploadTask extends AsyncTask<Void, Void, Void> {

  /**
   * A ConcurrentHashMap because upload threads put entries while the Timer thread removes them. A
   * second form with the same koravaToken overwrites the first form's reply if that reply has not
   * yet been read.
   */
  static final Map<String, String> replies = new ConcurrentHashMap<String, String>();
  final String url, koravaToken, accessToken, var, auto;

  public UploadTask(String url, String koravaToken, String accessToken, String var, String auto) {
    this.url = url;
    this.koravaToken = koravaToken;
    this.accessToken = accessToken;
    this.var = var;
    this.auto = auto;
  }

  @Override
  protected Void doInBackground(Void... params) {
    String reply;
    try {
      reply = post(url, "koravaToken", koravaToken, "accessToken", accessToken, "var", var, "auto", auto);
    } catch (IOException e) {
      reply = e.toString();
    }
    // The put runs after both success and failure, so the poller for this token always finds an
    // entry in the end.
    replies.put(koravaToken, reply);
    return null;
  }

  /**
   * POSTs the pairs of names and values as UTF-8 form fields and returns the reply's text. A reply
   * with a status of 400 or more throws, with its text as the message.
   */
  static String post(String url, String... fields) throws IOException {
    StringBuilder body = new StringBuilder();
    // fields alternates name and value, so its length must be even. For example ("a", "x y") gives
    // the body a=x+y, because URLEncoder turns a space into +.
    for (int i = 0; i < fields.length; i += 2) {
      if (i > 0)
        body.append('&');
      body.append(URLEncoder.encode(fields[i], "UTF-8")).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
    }
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    connection.setRequestMethod("POST");
    connection.setDoOutput(true);
    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
    OutputStream out = connection.getOutputStream();
    out.write(body.toString().getBytes("UTF-8"));
    out.close();
    int status = connection.getResponseCode();
    // HttpURLConnection throws from getInputStream on error statuses, so for 400 and above the
    // error stream is read instead.
    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    // read returns -1 at end of stream. The > 0 test also stops on a zero-byte read, which a
    // non-empty buffer never produces.
    for (int n; (n = in.read(buffer)) > 0; )
      text.write(buffer, 0, n);
    in.close();
    // The throw comes only after the body has been read, so the server's error text becomes the
    // message. doInBackground then stores that message as the reply.
    if (status >= 400)
      throw new IOException(text.toString("UTF-8"));
    return text.toString("UTF-8");
  }
}
