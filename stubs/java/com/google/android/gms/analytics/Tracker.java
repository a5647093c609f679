// Stand-in for play-services-analytics' Tracker (its -impl artifact is not served here): a tracker of the
// stand-in analytics service, which the app only creates.
package com.google.android.gms.analytics;

public class Tracker {
}
