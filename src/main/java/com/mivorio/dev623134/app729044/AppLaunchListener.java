package com.mivorio.dev623134.app729044;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

import java.util.HashMap;
import java.util.Map;

final class AppLaunchListener
    implements FlurryAgentListener
{

    @Override
    public final void onSessionStarted()
    {
        // package_name is set as a session property first, then sent again inside the app_launch
        // parameters.
        FlurryAgent.addSessionProperty("package_name", "com.mivorio.dev623134.app729044");
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("package_name", "com.mivorio.dev623134.app729044");
        FlurryAgent.logEvent("app_launch", parameters);
    }
}
