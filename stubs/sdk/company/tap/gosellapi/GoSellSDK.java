// Stand-in for the Tap goSell Android SDK (company.tap.gosellapi), which no registry here serves.
// No key is checked or accepted here: init only records what the app passed.
package company.tap.gosellapi;

import android.content.Context;

public final class GoSellSDK {
    private static String secretKey;
    private static String bundleId;
    private static String locale = "en";

    private GoSellSDK() {}

    public static void init(Context context, String key, String appBundleId) {
        secretKey = key;
        bundleId = appBundleId;
    }

    public static void setLocale(String language) {
        locale = language;
    }

    /** For tests only: the key the app initialised the SDK with (null before init). */
    public static String initialisedKey() {
        return secretKey;
    }
}
