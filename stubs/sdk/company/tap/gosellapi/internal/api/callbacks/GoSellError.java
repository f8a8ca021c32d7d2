// Stand-in for the Tap goSell Android SDK (company.tap.gosellapi), which no registry here serves.
package company.tap.gosellapi.internal.api.callbacks;

public class GoSellError {
    private final int errorCode;
    private final String errorMessage;
    private final String errorBody;
    private final Throwable throwable;

    public GoSellError(int errorCode, String errorMessage, String errorBody, Throwable throwable) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorBody = errorBody;
        this.throwable = throwable != null ? throwable : new Exception(errorMessage);
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorMessage() { return errorMessage; }
    public String getErrorBody() { return errorBody; }
    public Throwable getThrowable() { return throwable; }
}
