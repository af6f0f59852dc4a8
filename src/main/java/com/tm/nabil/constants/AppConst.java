package com.tm.nabil.constants;

/**
 * Addresses shared by the screens.
 */
public interface AppConst {

    /**
     * The app's page in the Play store, shared with products.
     */
    String APP_FULL_URL = "https://play.google.com/store/apps/details?id=com.tm.nabil";

    /**
     * The showroom's panorama page.
     */
    String PANORAMA_URL = "https://backend.example/panorama/index.html";
}
