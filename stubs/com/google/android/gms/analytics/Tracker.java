// Plain stand-in for a Google Analytics tracker: the app only keeps it, so it has no members.
package com.google.android.gms.analytics;

public class Tracker {

    Tracker() {
    }
}
