/*
 * Stand-in for QuickSDK, the host framework that loads the channel adapter: the game's exit notifier.
 */
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
