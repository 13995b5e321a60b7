// Stand-in for the OneSignal push service SDK, carrying the members MainActivity's push block uses
// under the names it uses them. Init keeps what it was given and sends nothing.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public enum LOG_LEVEL { NONE, VERBOSE }

    public enum OSInFocusDisplayOption { Notification }

    /** Visual and logcat log levels. */
    public static LOG_LEVEL d, e;
    /** The builder of the last startInit. */
    public static Builder I;

    public static Context initContext;
    public static String googleProjectNumber;
    public static String appId;

    public static class Builder {
        public Context a;
        /** Notification opened and received handlers; none is set here. */
        public Object b, c_4;
        public boolean d;
        public OSInFocusDisplayOption e;

        public Builder(Context context) {
            a = context;
        }
    }

    /** init(context, googleProjectNumber, appId, openedHandler, receivedHandler). */
    public static void q(Context context, String projectNumber, String oneSignalAppId, Object openedHandler,
                         Object receivedHandler) {
        initContext = context;
        googleProjectNumber = projectNumber;
        appId = oneSignalAppId;
    }
}
