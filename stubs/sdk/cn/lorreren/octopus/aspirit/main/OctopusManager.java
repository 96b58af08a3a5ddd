// Stand-in for the Octopus data-authorisation SDK's entry point (not served here).
package cn.lorreren.octopus.aspirit.main;

import android.content.Context;

public class OctopusManager {

    private static final OctopusManager instance = new OctopusManager();

    public static OctopusManager getInstance() {
        return instance;
    }

    public void init(Context context, String partnerCode, String appKey) {
    }
}
