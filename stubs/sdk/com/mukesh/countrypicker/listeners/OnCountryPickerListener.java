// Stand-in for the country picker library (com.mukesh.countrypicker): the selection callback.
package com.mukesh.countrypicker.listeners;

import com.mukesh.countrypicker.Country;

public interface OnCountryPickerListener {
    void onSelectCountry(Country country);
}
