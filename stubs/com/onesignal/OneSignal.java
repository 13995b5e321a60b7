// Stand-in for the OneSignal push service SDK, carrying only the members MainActivity's push block
// uses. Init keeps what it was given and sends nothing.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public enum LOG_LEVEL { NONE, VERBOSE }

    public enum OSInFocusDisplayOption { Notification }

    public static LOG_LEVEL visualLogLevel, logCatLevel;
    /** The builder of the last startInit. */
    public static Builder initBuilder;

    public static Context initContext;
    public static String googleProjectNumber;
    public static String appId;

    public static class Builder {
        public Context context;
        /** Notification opened and received handlers; none is set here. */
        public Object notificationOpenedHandler, notificationReceivedHandler;
        public boolean unsubscribeWhenNotificationsAreDisabled;
        public OSInFocusDisplayOption displayOption;

        public Builder(Context context) {
            this.context = context;
        }
    }

    /**
     * The handlers are dropped here, while the real SDK calls them when a notification is opened
     * or received.
     */
    public static void init(Context context, String projectNumber, String oneSignalAppId, Object openedHandler,
                            Object receivedHandler) {
        initContext = context;
        googleProjectNumber = projectNumber;
        appId = oneSignalAppId;
    }
}
