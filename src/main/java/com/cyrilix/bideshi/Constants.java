/*
 * Process-wide settings held in static fields. Several non-final ones act as shared state that
 * HomeFragment and LiveFragment overwrite just before adding a MyWebView.
 */
package com.cyrilix.bideshi;

public class Constants {
    public static String WEB_URL = "http://google.com";
    public final static String myApplicationPackage = "com.cyrilix.bideshi";
    public static String CURR_ISO = "EUR";
    public static String COUNTRY_NAME = "EUROPE";
    public static String FRAGMENT_TRACE = "HOME";
    /**
     * True when WEB_URL holds an HTML page built in LiveFragment, false when it holds a web
     * address.
     */
    public static boolean BASE_URI = true;
    public static int INTER_ADS_COUNT = 4;
    public static final String FB_PAGE = "100000000000000";
    public static final String FB_PAGE_URL = "https://facebook.com/example-page";
    public static String PDF_URL = "";
    public static String CLICK_TITLE = "USD TO BDT";
    public final static String BLOG_URL = "http://currency-blog.example/2021/04/check-todays-bank-currency-converter.html?m=1";
    public final static String COUNTRY_LIST_URL = "https://currency-blog.example/2021/10/all-country-names-with-currency-list.html";
    public final static String BANNER_CODE = "YOUR_BANNER_PLACEMENT_ID";
    public final static String INTEREST_CODE = "YOUR_INTERSTITIAL_PLACEMENT_ID";
}
