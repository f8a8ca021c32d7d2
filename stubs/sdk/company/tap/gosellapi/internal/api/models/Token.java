// Stand-in for the Tap goSell Android SDK (company.tap.gosellapi), which no registry here serves.
package company.tap.gosellapi.internal.api.models;

public class Token {
    private final String id;
    private final TokenizedCard card;

    public Token(String id, TokenizedCard card) {
        this.id = id;
        this.card = card;
    }

    public String getId() { return id; }
    public TokenizedCard getCard() { return card; }

    @Override
    public String toString() {
        return "Token{id=" + id + "}";
    }
}
