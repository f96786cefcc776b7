/*
 * Holds the shared state and steps of the adapter tests: events records every notifier call as one
 * line of text, start and login bring the adapter to the state a test needs, role builds the same
 * role each time, and await and logged let tests wait for an event or look for a log line. Events
 * is static, so each start clears it before a test reuses it.
 */
package com.quicksdk.apiadapter.sanxianggame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.kyzh.sdk2.init.KyzhLib;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Does QuickSDK's part in the tests: notifiers that record what they get, and the adapter calls
 * a game makes before the one under test.
 */
final class Host {
    /**
     * Copy-on-write, so await can iterate it while notifiers add lines.
     */
    static final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * An activity on which the adapter has been initialised, as QuickSDK does at the game's start.
     */
    static Activity start() {
        // Clearing first lets each test's expected lists begin with init.
        events.clear();
        // Each notifier turns its call into one line, for example a paid order gives "pay o1 cp1
        // x" from the SDK order, CP order and extras; failures keep only the message, not the
        // trace.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            public void onSuccess() {
                events.add("init");
            }

            public void onFailed(String message, String trace) {
                events.add("init failed " + message);
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            public void onSuccess() {
                events.add("logout");
            }

            public void onFailed(String message, String trace) {
                events.add("logout failed " + message);
            }
        }).setExitNotifier(new ExitNotifier() {
            public void onSuccess() {
                events.add("exit");
            }

            public void onFailed(String message, String trace) {
                events.add("exit failed " + message);
            }
        }).setPayNotifier(new PayNotifier() {
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                events.add("pay " + sdkOrderID + " " + cpOrderID + " " + extrasParams);
            }

            public void onCancel(String cpOrderID) {
                events.add("pay cancel " + cpOrderID);
            }

            public void onFailed(String cpOrderID, String message, String trace) {
                events.add("pay failed " + cpOrderID + " " + message);
            }
        }).setLoginNotifier(new SwitchAccountNotifier() {
            public void onSuccess(UserInfo userInfo) {
                events.add("login " + userInfo.getUID());
            }

            public void onCancel() {
                events.add("login cancel");
            }

            public void onFailed(String message, String trace) {
                events.add("login failed " + message);
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The application-level init runs before SdkAdapter.init on the new activity.
        ActivityAdapter.getInstance().onApplicationInit(activity.getApplication());
        SdkAdapter.getInstance().init(activity);
        return activity;
    }

    /**
     * An initialised activity on which the channel's user uid has logged in.
     */
    static Activity login(String uid) {
        // The channel account is set before start; null or an empty uid makes the login fail.
        KyzhLib.setAccount(uid);
        Activity activity = start();
        UserAdapter.getInstance().login(activity);
        return activity;
    }

    /**
     * Only the balance varies: PayJobsTest uses "100" and "lots", AdapterJobsTest "100" and "".
     * The create time starts empty.
     */
    static GameRoleInfo role(String balance) {
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("s1");
        role.setServerName("Server One");
        role.setGameRoleID("r1");
        role.setGameRoleName("Hero");
        role.setGameRoleLevel("12");
        role.setRoleCreateTime("");
        role.setGameBalance(balance);
        role.setVipLevel("3");
        role.setPartyName("Guild");
        role.setGameRolePower("9000");
        return role;
    }

    /**
     * Runs the main looper until an event starting with prefix has been recorded, or 10 s pass.
     */
    static String await(String prefix) throws InterruptedException {
        // 400 rounds of 25 ms make the 10 s; each round first runs posted main-looper work, then
        // checks events in recording order.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String event : events) {
                if (event.startsWith(prefix)) {
                    return event;
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no '" + prefix + "' in " + events);
    }

    /**
     * Whether a log line of tag contains text.
     */
    static boolean logged(String tag, String text) {
        // Matches on a substring, so a log line may carry more text around it.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
