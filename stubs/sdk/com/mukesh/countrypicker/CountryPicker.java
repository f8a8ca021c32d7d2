// Stand-in for the country picker library (com.mukesh.countrypicker), which no registry here serves.
// The countries are java.util.Locale's ISO regions that have a calling code in libphonenumber,
// sorted by English name; showDialog lists them and hands the chosen one to the listener.
package com.mukesh.countrypicker;

import android.content.Context;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.mukesh.countrypicker.listeners.OnCountryPickerListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CountryPicker {
    private static List<Country> allCountries;

    private final OnCountryPickerListener listener;
    private final List<Country> countries;

    private CountryPicker(Builder builder) {
        listener = builder.listener;
        countries = countries();
    }

    static synchronized List<Country> countries() {
        if (allCountries == null) {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            Set<String> regions = phoneUtil.getSupportedRegions();
            List<Country> list = new ArrayList<>();
            for (String iso : Locale.getISOCountries()) {
                if (!regions.contains(iso)) continue;
                int callingCode = phoneUtil.getCountryCodeForRegion(iso);
                String name = new Locale("", iso).getDisplayCountry(Locale.ENGLISH);
                list.add(new Country(iso, name, "+" + callingCode, 0));
            }
            Collections.sort(list, Comparator.comparing(Country::getName));
            allCountries = Collections.unmodifiableList(list);
        }
        return allCountries;
    }

    /** Null when the code names no known country; the match ignores case. */
    public Country getCountryByISO(String countryIsoCode) {
        if (countryIsoCode == null) return null;
        for (Country c : countries) {
            if (c.getCode().equalsIgnoreCase(countryIsoCode)) return c;
        }
        return null;
    }

    public void showDialog(AppCompatActivity activity) {
        String[] names = new String[countries.size()];
        for (int i = 0; i < names.length; i++) {
            Country c = countries.get(i);
            names[i] = c.getName() + " (" + c.getDialCode() + ")";
        }
        // This stub shows a plain alert list of names and dial codes, with no flags and no search
        // box, unlike the library's picker dialog.
        new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> {
                    if (listener != null) listener.onSelectCountry(countries.get(which));
                })
                .show();
    }

    public static class Builder {
        private OnCountryPickerListener listener;

        /**
         * The context is ignored in this stub, unlike the library's builder, which stores the
         * context it is given.
         */
        public Builder with(Context context) {
            return this;
        }

        public Builder listener(OnCountryPickerListener onCountryPickerListener) {
            listener = onCountryPickerListener;
            return this;
        }

        public CountryPicker build() {
            return new CountryPicker(this);
        }
    }
}
