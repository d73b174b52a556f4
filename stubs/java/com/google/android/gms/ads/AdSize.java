// Stand-in for Google Mobile Ads (com.google.android.gms.ads): the banner size.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
