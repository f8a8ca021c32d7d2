// Stand-in for the Tap goSell Android SDK (company.tap.gosellapi), which no registry here serves.
// Holds the look the app asks for; only the pay-button values are read back (by the app itself).
package company.tap.gosellapi.open.controllers;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import company.tap.gosellapi.open.enums.AppearanceMode;

public class ThemeObject {
    private static final ThemeObject INSTANCE = new ThemeObject();

    private Typeface payButtonFont;
    private int payButtonDisabledTitleColor;
    private int payButtonEnabledTitleColor;
    private int payButtonTextSize;
    private boolean payButtonSecurityIconVisible;
    private int payButtonResourceId;

    public static ThemeObject getInstance() {
        return INSTANCE;
    }

    public Typeface getPayButtonFont() { return payButtonFont; }
    public int getPayButtonDisabledTitleColor() { return payButtonDisabledTitleColor; }
    public int getPayButtonEnabledTitleColor() { return payButtonEnabledTitleColor; }
    public int getPayButtonTextSize() { return payButtonTextSize; }
    public boolean isPayButtSecurityIconVisible() { return payButtonSecurityIconVisible; }
    public int getPayButtonResourceId() { return payButtonResourceId; }

    public ThemeObject setPayButtonFont(Typeface v) { payButtonFont = v; return this; }
    public ThemeObject setPayButtonDisabledTitleColor(int v) { payButtonDisabledTitleColor = v; return this; }
    public ThemeObject setPayButtonEnabledTitleColor(int v) { payButtonEnabledTitleColor = v; return this; }
    public ThemeObject setPayButtonTextSize(int v) { payButtonTextSize = v; return this; }
    public ThemeObject setPayButtonSecurityIconVisible(boolean v) { payButtonSecurityIconVisible = v; return this; }
    public ThemeObject setPayButtonResourceId(int v) { payButtonResourceId = v; return this; }

    // The SDK's own screens are not there to style: these are accepted and not kept.
    public ThemeObject setAppearanceMode(AppearanceMode v) { return this; }
    public ThemeObject setSdkLanguage(String v) { return this; }
    public ThemeObject setHeaderFont(Typeface v) { return this; }
    public ThemeObject setHeaderTextColor(int v) { return this; }
    public ThemeObject setHeaderTextSize(int v) { return this; }
    public ThemeObject setHeaderBackgroundColor(int v) { return this; }
    public ThemeObject setCardInputFont(Typeface v) { return this; }
    public ThemeObject setCardInputTextColor(int v) { return this; }
    public ThemeObject setCardInputInvalidTextColor(int v) { return this; }
    public ThemeObject setCardInputPlaceholderTextColor(int v) { return this; }
    public ThemeObject setSaveCardSwitchOffThumbTint(int v) { return this; }
    public ThemeObject setSaveCardSwitchOnThumbTint(int v) { return this; }
    public ThemeObject setSaveCardSwitchOffTrackTint(int v) { return this; }
    public ThemeObject setSaveCardSwitchOnTrackTint(int v) { return this; }
    public ThemeObject setScanIconDrawable(Drawable v) { return this; }
    public ThemeObject setCardScannerIconVisible(boolean v) { return this; }
    public ThemeObject setPayButtonLoaderVisible(boolean v) { return this; }
    public ThemeObject setPayButtonText(String v) { return this; }
    public ThemeObject setDialogTextColor(int v) { return this; }
    public ThemeObject setDialogTextSize(int v) { return this; }
}
