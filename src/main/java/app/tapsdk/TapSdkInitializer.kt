package app.tapsdk

import androidx.appcompat.app.AppCompatActivity
import company.tap.gosellapi.GoSellSDK
import company.tap.gosellapi.open.enums.OperationMode
import de.AppConfiguration

class TapSdkInitializer (private val activity: AppCompatActivity, private val appConfiguration: AppConfiguration
) {
    private var sdkKey = ""

    /**
     * The key is chosen from the package name. Builds whose package does not start with this
     * prefix use the staging key.
     */
    fun initialize() {
        if (activity.packageName.startsWith("cgc.saudi")) {
            sdkKey = appConfiguration.sdkKeyProduction
        } else {
            sdkKey = appConfiguration.sdkKeyStaging
        }
        GoSellSDK.init(activity, sdkKey, appConfiguration.tapBundleId);
        // The SDK locale is always English, whatever the device locale is.
        GoSellSDK.setLocale("en");
        getOperationMode(appConfiguration.operationModeName)
        // the SDK key is a secret and is kept out of the output
        var s = "TAP DATA _ "  + "***" +"\n"+ appConfiguration.tapBundleId + "\n" + appConfiguration.operationModeName
        println(s)

    }

    /**
     * Returns PRODUCTION for every key, including null.
     */
    fun getOperationMode(key: String?): OperationMode {
        return OperationMode.PRODUCTION
    }


}
