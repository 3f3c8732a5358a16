package com.google.android.gms.common;

/**
 * Stand-in for Play services' ConnectionResult (not served by any registry here): the reason a
 * client failed to connect, which the stand-in clients never report.
 */
public class ConnectionResult {
}
