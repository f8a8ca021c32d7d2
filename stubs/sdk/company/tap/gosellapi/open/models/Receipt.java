// Stand-in for the Tap goSell Android SDK (company.tap.gosellapi), which no registry here serves.
package company.tap.gosellapi.open.models;

public class Receipt {
    private final boolean sms;
    private final boolean email;

    public Receipt(boolean sms, boolean email) {
        this.sms = sms;
        this.email = email;
    }
}
