// Stand-in for AMap's search SDK (com.amap.api.services): service settings (the POI file has one language).
package com.amap.api.services.core;

public class ServiceSettings {
    private static final ServiceSettings INSTANCE = new ServiceSettings();

    public static ServiceSettings getInstance() {
        return INSTANCE;
    }

    public void setLanguage(String language) {
    }
}
