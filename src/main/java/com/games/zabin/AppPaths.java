/*
 * A single static folder path, which stays null until a BasicActivity runs onCreate.
 */
package com.games.zabin;

public class AppPaths {

  /** The folder of db.unf, set by BasicActivity. */
  public static String basePath;
}
