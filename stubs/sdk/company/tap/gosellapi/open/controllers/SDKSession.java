// Stand-in for the Tap goSell Android SDK (company.tap.gosellapi), which no registry here serves.
// There is no payment service behind it: by default every session the app starts ends cancelled
// (sessionIsStarting, then sessionCancelled). Only a test's own call to setTestOutcome can make a
// session decline (FAILED) or succeed (SUCCEEDED); nothing else authorises a payment or a card.
// The card is the one typed in the SDK's form (a test card, setTestCard). A card token says whether the
// issuer challenges it (its id starts "tok_3ds_"): its session asked for 3-D Secure and the card is
// enrolled, as the payment service would know it when the backend authorises the card.
package company.tap.gosellapi.open.controllers;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import company.tap.gosellapi.internal.api.models.Charge;
import company.tap.gosellapi.internal.api.models.Response;
import company.tap.gosellapi.internal.api.models.Token;
import company.tap.gosellapi.internal.api.models.TokenizedCard;
import company.tap.gosellapi.open.buttons.PayButtonView;
import company.tap.gosellapi.open.delegate.SessionDelegate;
import company.tap.gosellapi.open.enums.CardType;
import company.tap.gosellapi.open.enums.TransactionMode;
import company.tap.gosellapi.open.models.Customer;
import company.tap.gosellapi.open.models.Receipt;
import company.tap.gosellapi.open.models.TapCurrency;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class SDKSession {
    /** How the next sessions end. Tests only. */
    public enum TestOutcome { CANCELLED, FAILED, SUCCEEDED }

    private static volatile TestOutcome testOutcome = TestOutcome.CANCELLED;

    /** Test cards whose issuer is enrolled in 3-D Secure; other numbers go through without a challenge. */
    public static final List<String> ENROLLED_CARDS = Arrays.asList("4000000000003220", "5200000000001096");

    private static volatile String testCard = ENROLLED_CARDS.get(0);

    /** For tests: the card number typed in the SDK's form from now on; an enrolled one by default. */
    public static void setTestCard(String number) {
        testCard = number;
    }

    /** For tests: sets how sessions end from now on; CANCELLED is the default. */
    public static void setTestOutcome(TestOutcome outcome) {
        testOutcome = outcome;
    }

    private SessionDelegate delegate;
    private TransactionMode transactionMode = TransactionMode.PURCHASE;
    private TapCurrency currency;
    private Customer customer;
    private BigDecimal amount = BigDecimal.ZERO;
    private String description;
    private boolean requires3DSecure;

    public void addSessionDelegate(SessionDelegate sessionDelegate) {
        delegate = sessionDelegate;
    }

    /** Clears what an earlier session set. */
    public void instantiatePaymentDataSource() {
        transactionMode = TransactionMode.PURCHASE;
        currency = null;
        customer = null;
        amount = BigDecimal.ZERO;
        description = null;
        requires3DSecure = false;
    }

    public void setTransactionCurrency(TapCurrency tapCurrency) { currency = tapCurrency; }
    public void setCustomer(Customer c) { customer = c; }
    public void setAmount(BigDecimal value) { amount = value; }
    public void setPaymentDescription(String value) { description = value; }
    public void isRequires3DSecure(boolean required) { requires3DSecure = required; }
    public void setTransactionMode(TransactionMode mode) { transactionMode = mode; }

    // Accepted and not used: there is no payment page to show them on.
    public void setPaymentItems(ArrayList<Object> items) {}
    public void setPaymentType(String type) {}
    public void setTaxes(ArrayList<Object> taxes) {}
    public void setShipping(ArrayList<Object> shipping) {}
    public void setPostURL(String url) {}
    public void setPaymentMetadata(HashMap<String, String> metadata) {}
    public void setPaymentReference(Object reference) {}
    public void setPaymentStatementDescriptor(String descriptor) {}
    public void isUserAllowedToSaveCard(boolean allowed) {}
    public void setReceiptSettings(Receipt receipt) {}
    public void setAuthorizeAction(Object action) {}
    public void setDestination(Object destination) {}
    public void setMerchantID(String merchantId) {}
    public void setCardType(CardType cardType) {}

    /** A click on the pay button starts this session. */
    public void setButtonView(PayButtonView button, Activity activity, int requestCode) {
        button.setOnClickListener(v -> start(activity));
    }

    /** The delegate hears the result after start returns, on the main thread. */
    public void start(Activity activity) {
        final SessionDelegate d = delegate;
        if (d == null) return;
        final TestOutcome outcome = testOutcome;
        new Handler(Looper.getMainLooper()).post(() -> finish(d, outcome));
    }

    private void finish(SessionDelegate d, TestOutcome outcome) {
        d.sessionIsStarting();
        if (outcome == TestOutcome.CANCELLED) {
            d.sessionCancelled();
            return;
        }
        d.sessionHasStarted();
        boolean ok = outcome == TestOutcome.SUCCEEDED;
        switch (transactionMode) {
            case TOKENIZE_CARD:
                if (ok) d.cardTokenizedSuccessfully(newToken());
                else d.invalidCardDetails();
                break;
            case SAVE_CARD:
                if (ok) d.cardSaved(charge("VALID", "000", "Card saved"));
                else d.cardSavingFailed(charge("DECLINED", "507", "Declined"));
                break;
            default:
                if (ok) d.paymentSucceed(charge("CAPTURED", "000", "Captured"));
                else d.paymentFailed(charge("DECLINED", "507", "Declined"));
        }
    }

    private Charge charge(String status, String code, String message) {
        Customer c = customer != null ? customer : new Customer.CustomerBuilder("").build();
        // the service gives a new customer its id
        if (c.getIdentifier() == null || c.getIdentifier().isEmpty()) c = c.withIdentifier("cus_" + newId());
        return new Charge("chg_" + newId(), status, amount, currency != null ? currency.getIsoCode() : null,
                description, new Response(code, message), c);
    }

    private Token newToken() {
        String number = testCard;
        TokenizedCard card = new TokenizedCard("card_" + newId(), number.substring(0, 6), number.substring(number.length() - 4),
                newId(), "CREDIT", "TEST CARD", null, 12, 2030);
        // the token ends with the card's last four digits, which the backend shows
        return new Token((requires3DSecure && ENROLLED_CARDS.contains(number) ? "tok_3ds_" : "tok_") + newId() + card.getLastFour(), card);
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
