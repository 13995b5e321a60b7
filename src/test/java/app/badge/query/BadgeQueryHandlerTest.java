/*
 * Checks that a BadgeQueryHandler, built with a SonyHomeBadger and the application's content
 * resolver, passes an insert through to a provider registered under the authority "test.badge" and
 * then reports completion. RecordingProvider keeps the inserted values in a static field that the
 * test thread polls while the insert runs elsewhere. The test then idles the main looper so the
 * completion callback can be delivered there. The provider must be registered before startInsert,
 * or the resolver has nothing to route the URI to.
 */
package app.badge.query;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;

import com.onesignal.shortcutbadger.impl.SonyHomeBadger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BadgeQueryHandlerTest {

    /** Records the inserts it is given. */
    public static class RecordingProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance, not the test; volatile because
         * the insert is written on a worker thread and read by the polling test thread.
         */
        static volatile ContentValues inserted;

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            inserted = values;
            return Uri.withAppendedPath(uri, "1");
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void insertReachesTheResolversProvider() throws Exception {
        Robolectric.buildContentProvider(RecordingProvider.class).create("test.badge");
        // A one-element array lets the anonymous subclass write the completed URI back to the test
        // method.
        final Uri[] completed = new Uri[1];
        BadgeQueryHandler handler = new BadgeQueryHandler(new SonyHomeBadger(),
                RuntimeEnvironment.getApplication().getContentResolver()) {
            @Override
            protected void onInsertComplete(int token, Object cookie, Uri uri) {
                completed[0] = uri;
            }
        };
        ContentValues values = new ContentValues();
        values.put("badge_count", 3);
        handler.startInsert(1, null, Uri.parse("content://test.badge/badge"), values);

        // Waits up to 5 seconds in 10 ms steps for the worker thread. If the insert never arrives,
        // the next line fails with a NullPointerException rather than an assertion message.
        long end = SystemClock.uptimeMillis() + 5000;
        while (RecordingProvider.inserted == null && SystemClock.uptimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(Integer.valueOf(3), RecordingProvider.inserted.getAsInteger("badge_count"));
        // At most 100 rounds of 10 ms, about one second, each idling the main looper so the posted
        // completion callback can run.
        for (int i = 0; i < 100 && completed[0] == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("content://test.badge/badge/1", String.valueOf(completed[0]));
    }
}
