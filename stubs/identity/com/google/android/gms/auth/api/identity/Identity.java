// Stand-in for Google Identity Services (play-services-auth), whose phone-number hint needs the
// Google Play services app of a phone, which the host lacks. Only the members the registration
// screen calls. Not the real library.
package com.google.android.gms.auth.api.identity;

import android.content.Context;

public final class Identity {
    private Identity() {}

    public static SignInClient getSignInClient(Context context) {
        return new SignInClient();
    }
}
