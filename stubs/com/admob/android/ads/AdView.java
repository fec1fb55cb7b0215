// Plain stand-in for com.admob.android.ads.AdView (ad library not available here); shows no ads.
// The project only declares a field of this type and never creates one.
package com.admob.android.ads;

public class AdView {
}
