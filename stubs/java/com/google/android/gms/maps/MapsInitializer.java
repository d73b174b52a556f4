// Stand-in for the Google Maps Android API (com.google.android.gms.maps): nothing to initialize.
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {
    public static void initialize(Context context) {
    }
}
