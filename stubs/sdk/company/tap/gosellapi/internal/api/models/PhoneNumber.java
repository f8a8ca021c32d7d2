// Stand-in for the Tap goSell Android SDK (company.tap.gosellapi), which no registry here serves.
package company.tap.gosellapi.internal.api.models;

public class PhoneNumber {
    private final String countryCode;
    private final String number;

    public PhoneNumber(String countryCode, String number) {
        this.countryCode = countryCode;
        this.number = number;
    }

    public String getCountryCode() { return countryCode; }
    public String getNumber() { return number; }

    @Override
    public String toString() {
        return countryCode + " " + number;
    }
}
