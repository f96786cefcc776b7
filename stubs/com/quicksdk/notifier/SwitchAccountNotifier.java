/*
 * Stand-in for QuickSDK, the host framework that loads the channel adapter: the game's switch-account notifier, told like a login.
 */
package com.quicksdk.notifier;

public interface SwitchAccountNotifier extends LoginNotifier {
}
