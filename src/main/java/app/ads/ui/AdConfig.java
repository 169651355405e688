/*
 * Reads ad slot ids and ad switches from one place, and decides whether an ad click is still
 * allowed today by reading a per-day click counter from stored preferences.
 */
package app.ads.ui;

import common.util.KeyUtil;
import common.media.MediaFiles;
import app.ads.util.DateFormatter;

import videocompress.videotomp3.mp3cutter.videotomp3converter.base.BaseApplication;

public class AdConfig {

    public static String GIFT_AD_ID = "YOUR_GIFT_AD_ID";

    public static String FULL_VIDEO_AD_ID = "YOUR_FULL_VIDEO_AD_ID";

    public static String SPLASH_AD_ID = "YOUR_SPLASH_AD_ID";

    /**
     * Ads are shown only while the remote config leaves them on.
     */
    public static boolean isAdEnabled() {
        return BaseApplication.showAd;
    }

    //广告可以点击标志：当天点击次数不超过5次
    public static boolean isClickAdAllowed() {
       String date = DateFormatter.format(System.currentTimeMillis());
       // The key holds the formatted current date, so each new date string gets its own counter,
       // which starts at the default 0.
       String spKey = KeyUtil.concat(date, "_adclick");
       // The stored value must be an Integer or the cast fails; this method only reads it.
       int clickCount = (int) MediaFiles.get(BaseApplication.getContext(), spKey, 0);
      
        // The limit includes 5: a count of 5 still returns true, and 6 returns false.
        if (clickCount <= 5) {
            return true;
        } else {
            return false;
        }
    }
}
