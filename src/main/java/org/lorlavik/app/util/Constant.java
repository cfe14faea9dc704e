/*
 * Fixed app-wide values: service base address, app key, file provider authority, platform code and
 * phone identifier.
 */
package org.lorlavik.app.util;

public class Constant {
    public static final String BASE_URL = "http://admin.portal.example/MobileApp/";
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String FILE_PROVIDER = "org.lorlavik.app.fileProvider";
    public static final int PLAT_FORM = 1;
    public static final String PHONE_IDENT = "ABC";
}
