// Stand-in for Google Mobile Ads (not served here): the status that initialisation reports.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
