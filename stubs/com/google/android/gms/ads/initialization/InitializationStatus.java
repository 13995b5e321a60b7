// Stand-in for Google Mobile Ads' InitializationStatus (no ad server here).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
