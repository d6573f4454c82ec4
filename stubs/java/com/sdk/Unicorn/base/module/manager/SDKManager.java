// Stand-in for the carrier login SDK behind one-click phone login (not served): releasing its
// connection has nothing to release here.
package com.sdk.Unicorn.base.module.manager;

import android.content.Context;

public final class SDKManager {
    private SDKManager() {
    }

    public static void releaseConnect(Context context) {
    }
}
