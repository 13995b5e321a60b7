/*
 * Contract for launcher-specific badge setters: each sets a count on the given component and
 * reports the badge names it handles.
 */
package app.badge;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface LauncherBadger {
  void setBadgeCount(final Context context, final ComponentName componentName, final int badgeCount)
      throws BadgeException;

  List<String> getBadgeNames();
}
