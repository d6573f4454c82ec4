// Replacement of LitePal (not served): LitePal.initialize, which keeps the application context
// for the database layer. The app stores nothing through LitePal, so nothing more is needed.
package org.litepal;

import android.content.Context;

public final class LitePal {
    private static Context sContext;

    private LitePal() {
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
