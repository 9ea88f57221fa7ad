/*
 * Supplies the one setup step that every screen shares.
 */
package com.games.zabin;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of every screen: points AppPaths.basePath at the app's files folder before the subclass
 * reads db.unf there.
 */
public class BasicActivity extends Activity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Anything that builds a path from basePath before this line runs would see null, so
    // subclasses must call super.onCreate first.
    AppPaths.basePath = getFilesDir().getPath();
  }
}
