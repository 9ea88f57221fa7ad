/*
 * An UploadTask that adds nothing. Its constructor forwards all five arguments unchanged.
 */
package com.games.zabin;

public class ShareUploadTask extends UploadTask {

  public ShareUploadTask(String url, String koravaToken, String accessToken, String var, String auto) {
    super(url, koravaToken, accessToken, var, auto);
  }
}
