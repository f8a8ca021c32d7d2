// Stand-in for the Tap goSell Android SDK (company.tap.gosellapi), which no registry here serves.
package company.tap.gosellapi.internal.api.models;

/** The service's answer code and message inside a charge. */
public class Response {
    private final String code;
    private final String message;

    public Response(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() { return code; }
    public String getMessage() { return message; }
}
