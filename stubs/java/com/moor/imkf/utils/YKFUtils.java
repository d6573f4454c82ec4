// Stand-in for the customer-service chat service (not served): its holder of the application,
// taken from the process's ActivityThread as the SDK has no init call here.
package com.moor.imkf.utils;

import android.app.Application;

public final class YKFUtils {
    private static final YKFUtils INSTANCE = new YKFUtils();

    private YKFUtils() {
    }

    public static YKFUtils getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
