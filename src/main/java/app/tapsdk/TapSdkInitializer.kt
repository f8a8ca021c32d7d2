package app.tapsdk

import androidx.appcompat.app.AppCompatActivity
import company.tap.gosellapi.GoSellSDK
import company.tap.gosellapi.open.enums.OperationMode
import config.AppConfiguration

class TapSdkInitializer (private val activity: AppCompatActivity, private val appConfiguration: AppConfiguration
) {
    private var sdkKey = ""

    /**
     * The key is chosen from the package name: the app's own package gets the production key,
     * any other build (e.g. a suffixed staging package) the staging key.
     */
    fun initialize() {
        if (activity.packageName == "cgc.saudi") {
            sdkKey = appConfiguration.getTapPublishableProductionKeyAndroid()
        } else {
            sdkKey = appConfiguration.getTapPublishableKey()
        }
        GoSellSDK.init(activity, sdkKey, appConfiguration.getTapPublishPackageId());
        // The SDK locale is always English, whatever the device locale is.
        GoSellSDK.setLocale("en");
        getOperationMode(appConfiguration.getTapOperationMode())
        // the SDK key is a secret and is kept out of the output
        var s = "TAP DATA _ "  + "***" +"\n"+ appConfiguration.getTapPublishPackageId() + "\n" + appConfiguration.getTapOperationMode()
        println(s)

    }

    /**
     * Returns PRODUCTION for every key, including null.
     */
    fun getOperationMode(key: String?): OperationMode {
        return OperationMode.PRODUCTION
    }


}
