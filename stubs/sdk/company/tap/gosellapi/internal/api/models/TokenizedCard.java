// Stand-in for the Tap goSell Android SDK (company.tap.gosellapi), which no registry here serves.
package company.tap.gosellapi.internal.api.models;

/** The masked card a token stands for. */
public class TokenizedCard {
    private final String id;
    private final String object = "card";
    private final String firstSix;
    private final String lastFour;
    private final String fingerprint;
    private final String funding;
    private final String name;
    private final String address;
    private final int expirationMonth;
    private final int expirationYear;

    public TokenizedCard(String id, String firstSix, String lastFour, String fingerprint, String funding,
                         String name, String address, int expirationMonth, int expirationYear) {
        this.id = id;
        this.firstSix = firstSix;
        this.lastFour = lastFour;
        this.fingerprint = fingerprint;
        this.funding = funding;
        this.name = name;
        this.address = address;
        this.expirationMonth = expirationMonth;
        this.expirationYear = expirationYear;
    }

    public String getId() { return id; }
    public String getObject() { return object; }
    public String getFirstSix() { return firstSix; }
    public String getLastFour() { return lastFour; }
    public String getFingerprint() { return fingerprint; }
    public String getFunding() { return funding; }
    public String getName() { return name; }
    public String getAddress() { return address; }
    public int getExpirationMonth() { return expirationMonth; }
    public int getExpirationYear() { return expirationYear; }
}
