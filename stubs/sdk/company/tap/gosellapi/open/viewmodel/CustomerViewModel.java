// Stand-in for the Tap goSell Android SDK (company.tap.gosellapi), which no registry here serves.
package company.tap.gosellapi.open.viewmodel;

/** Plain customer record the app keeps as JSON (Gson). */
public class CustomerViewModel {
    private final String id;
    private final String firstName;
    private final String middleName;
    private final String lastName;
    private final String email;
    private final String countryCode;
    private final String phoneNumber;

    public CustomerViewModel(String id, String firstName, String middleName, String lastName, String email,
                             String countryCode, String phoneNumber) {
        this.id = id;
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.email = email;
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
    }
}
