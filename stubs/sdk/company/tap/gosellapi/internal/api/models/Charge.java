// Stand-in for the Tap goSell Android SDK (company.tap.gosellapi), which no registry here serves.
package company.tap.gosellapi.internal.api.models;

import company.tap.gosellapi.open.models.Customer;
import java.math.BigDecimal;

public class Charge {
    private final String id;
    private final String status;
    private final BigDecimal amount;
    private final String currency;
    private final String description;
    private final Response response;
    private final Customer customer;

    public Charge(String id, String status, BigDecimal amount, String currency, String description,
                  Response response, Customer customer) {
        this.id = id;
        this.status = status;
        this.amount = amount;
        this.currency = currency;
        this.description = description;
        this.response = response;
        this.customer = customer;
    }

    public String getId() { return id; }
    public String getStatus() { return status; }
    public String getDescription() { return description; }
    public Response getResponse() { return response; }
    public Customer getCustomer() { return customer; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ", status=" + status + ", amount=" + amount + " " + currency + "}";
    }
}
