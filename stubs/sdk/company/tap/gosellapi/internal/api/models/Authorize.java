// Stand-in for the Tap goSell Android SDK (company.tap.gosellapi), which no registry here serves.
package company.tap.gosellapi.internal.api.models;

import company.tap.gosellapi.open.models.Customer;
import java.math.BigDecimal;

/** An authorisation is a charge that also names the card source it holds. */
public class Authorize extends Charge {
    private final Source source;

    public Authorize(String id, String status, BigDecimal amount, String currency, String description,
                     Response response, Customer customer, Source source) {
        super(id, status, amount, currency, description, response, customer);
        this.source = source;
    }

    public Source getSource() { return source; }
}
