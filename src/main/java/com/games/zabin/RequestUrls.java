/*
 * Server addresses are kept in mutable static fields, so tests can point them at a local server on
 * a free port before any request goes out.
 */
package com.games.zabin;

/** The server's addresses: the stand-in in stubs/ on this machine. */
public class RequestUrls {

  public static String loginUrl = "http://localhost:8080/login";
  public static String standardUrl = "http://localhost:8080/standard";
  public static String url15p = "http://localhost:8080/15p";
  public static String url15m = "http://localhost:8080/15m";
  public static String alternateUrl = "http://localhost:8080/alternate";
}
