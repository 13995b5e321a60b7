/*
 * Asynchronous query handler bound to the given ContentResolver; it adds nothing to
 * AsyncQueryHandler's behaviour and keeps no state from its constructor arguments.
 */
package app.badge.query;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;

import com.onesignal.shortcutbadger.impl.SonyHomeBadger;

public class BadgeQueryHandler extends AsyncQueryHandler {

	public BadgeQueryHandler(SonyHomeBadger sonyHomeBadger, ContentResolver contentResolver) {
		super(contentResolver);
	}
}
