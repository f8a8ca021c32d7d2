// Stand-in for the Tap goSell Android SDK (company.tap.gosellapi), which no registry here serves.
package company.tap.gosellapi.internal.interfaces;

import company.tap.gosellapi.internal.api.callbacks.GoSellError;
import company.tap.gosellapi.internal.api.responses.DeleteCardResponse;

public interface ICardDeleteListener {
    void didCardDeleted(DeleteCardResponse response);

    void didDeleteCardReceiveError(GoSellError error);
}
