// Stand-in for Google Identity Services' sign-in client (see Identity.java): the host has no
// phone-number hint service, so the hint request fails and no number is ever read from a result.
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class SignInClient {
    SignInClient() {}

    public Task<PendingIntent> getPhoneNumberHintIntent(GetPhoneNumberHintIntentRequest request) {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED)));
    }

    public String getPhoneNumberFromIntent(Intent data) throws ApiException {
        throw new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED));
    }
}
