package com.mivorio.dev623134.app729044;

import com.flurry.android.a;
import com.flurry.android.b;

import java.util.HashMap;
import java.util.Map;

final class AppLaunchListener
    implements b
{

    @Override
    public final void a()
    {
        // package_name goes to a.a on its own first, then again inside the app_launch parameters.
        a.a("package_name", "com.mivorio.dev623134.app729044");
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("package_name", "com.mivorio.dev623134.app729044");
        a.a("app_launch", parameters);
    }
}
