/*
 * Process-wide static settings read by the ad classes: ad slot ids supplied at run time through
 * setters, a kill switch, a mode value and counters. AdActivity and AdFragment check adDisable
 * first and then vacation. They request video ads only when vacation equals VACATION_HOLIDAY and
 * skip dialog ads when it equals VACATION_WORKING. None of these fields is synchronized or final
 * apart from the constants.
 */
package com.talsadex.videoeditor.ad;

public class AdConfig {
    /**
     * Empty until the matching setter runs; each getter returns whatever was last set.
     */
    private static String AD_APP_ID = "";
    private static String SplashCodeId = "";
    private static String VideoCodeId = "";
    private static String DialogCodeId = "";
    private static String BannerCodeId = "";
    private static String BannerCodeId_600x150 = "";
    /**
     * Possible values of vacation. The default is VACATION_WORKING, in which the ad classes
     * request no video or dialog ads, though banners still show when the time window allows.
     */
    public static final int VACATION_WORKING = 0;
    public static final int VACATION_OFF_WORK = 1;
    public static final int VACATION_HOLIDAY = 2;

    /**
     * When true, the ad classes request nothing and run their close callbacks at once.
     */
    public static boolean adDisable = false;

    public static final String AD_LOG_TAG = "广告TAG";
    // 友盟key:
    public static String UmengId = "YOUR_UMENG_APP_KEY";

    public static int vacation = VACATION_WORKING;

    public static String getAdAppId() {
        return AD_APP_ID;
    }

    public static String getSplashCodeId() {
        return SplashCodeId;
    }

    public static String getVideoCodeId() {
        return VideoCodeId;
    }

    public static String getDialogCodeId() {
        return DialogCodeId;
    }

    public static String getBannerCodeId() {
        return BannerCodeId;
    }

    public static void setAdAppId(String adAppId) {
        AD_APP_ID = adAppId;
    }

    public static void setSplashCodeId(String splashCodeId) {
        SplashCodeId = splashCodeId;
    }

    public static void setVideoCodeId(String videoCodeId) {
        VideoCodeId = videoCodeId;
    }

    public static void setDialogCodeId(String dialogCodeId) {
        DialogCodeId = dialogCodeId;
    }

    public static void setBannerCodeId(String bannerCodeId) {
        BannerCodeId = bannerCodeId;
    }

    public static int rewardAmount = 8;
    public static int dialogAdAmount = 6;
    public static int showVideoCount = 0;
    public static int showDialogAdCount = 0;

    public static String getBannerCodeId_600x150() {
        return BannerCodeId_600x150;
    }

    public static void setBannerCodeId_600x150(String bannerCodeId_600x150) {
        BannerCodeId_600x150 = bannerCodeId_600x150;
    }

    public static boolean isShowAd = true;

}
