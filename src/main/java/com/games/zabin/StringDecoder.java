/*
 * An identity function: decode returns its argument unchanged, null included.
 */
package com.games.zabin;

public class StringDecoder {

  /** The texts handed in are plain already, so each comes back as it is. */
  public static String decode(String text) {
    return text;
  }
}
