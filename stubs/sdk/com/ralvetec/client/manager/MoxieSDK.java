// Stand-in for the Moxie data-authorisation SDK's entry point (not served here).
package com.ralvetec.client.manager;

import android.app.Application;

public class MoxieSDK {

    public static void init(Application application) {
    }
}
