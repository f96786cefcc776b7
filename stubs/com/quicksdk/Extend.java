/*
 * Stand-in for QuickSDK, the host framework that loads the channel adapter: hands an adapter's plugin call to the plugin the game set, if any.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

public class Extend {
    public interface Plugin {
        void callPlugin(Activity activity, int type, Object... args);
    }

    private static final Extend instance = new Extend();
    private Plugin plugin;

    public static Extend getInstance() {
        return instance;
    }

    public void setPlugin(Plugin plugin) {
        this.plugin = plugin;
    }

    public void callPlugin(Activity activity, int type, Object... args) {
        Log.d("QuickSDK", "callPlugin " + type);
        if (plugin != null) {
            plugin.callPlugin(activity, type, args);
        }
    }
}
