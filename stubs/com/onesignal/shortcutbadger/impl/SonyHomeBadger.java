// Stand-in for OneSignal's bundled SonyHomeBadger: only its type is used here.
package com.onesignal.shortcutbadger.impl;

public class SonyHomeBadger {
}
