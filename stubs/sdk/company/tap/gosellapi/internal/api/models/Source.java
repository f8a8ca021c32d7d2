// Stand-in for the Tap goSell Android SDK (company.tap.gosellapi), which no registry here serves.
package company.tap.gosellapi.internal.api.models;

public class Source {
    private final String id;

    public Source(String id) { this.id = id; }

    public String getId() { return id; }
}
