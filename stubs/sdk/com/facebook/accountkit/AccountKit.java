// Stand-in for Facebook AccountKit, a sign-in service that cannot be reached here (the served SDK
// needs it, and its play-services-auth dependencies are not served).
package com.facebook.accountkit;

import android.content.Context;

public final class AccountKit {

    public static void initialize(Context applicationContext) {
    }
}
