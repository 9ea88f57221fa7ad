/*
 * Asks the package manager for launcher activities and starts each one under Robolectric. When an
 * activity finishes after starting another, that next activity is built from the started intent
 * and printed instead. print walks the view tree depth first and prints each shown TextView,
 * including subclasses such as buttons and edit fields, together with its hint.
 */
package com.games.zabin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: `mvn -B test -Dtest=Start` starts each launcher activity as a launcher does and
 * prints the activity then on screen with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

  @Test
  public void start() throws Exception {
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.games.zabin");
    for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
      Intent intent = new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name);
      // asSubclass makes a class that is not an Activity fail at once with ClassCastException.
      Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
      System.out.println("launcher " + info.activityInfo.name);
      Intent next = shadowOf(activity).getNextStartedActivity();
      // Both conditions are needed: a screen that starts another but stays open is printed itself.
      if (activity.isFinishing() && next != null) {
        System.out.println("  hands over to " + next.getComponent().getClassName());
        // Only one hand-over is followed; a second one from the new activity is not.
        activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
      }
      System.out.println("  on screen: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
      print(activity.getWindow().getDecorView());
    }
  }

  private static void print(View view) {
    // isShown also requires every ancestor to be visible, so hidden branches print nothing.
    if (view instanceof TextView && view.isShown()) {
      TextView text = (TextView) view;
      System.out.println("    " + text.getClass().getSimpleName() + ": " + text.getText() + (text.getHint() != null ? " (" + text.getHint() + ")" : ""));
    }
    // The recursion reaches every child, whether or not the group itself is shown.
    if (view instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
        print(((ViewGroup) view).getChildAt(i));
  }
}
