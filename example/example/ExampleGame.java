/*
 * Plays one full game session under Robolectric against a local SdkServer and prints each result
 * with a "[game]" prefix. It starts the server, registers QuickSDK notifiers and an Extend plugin
 * that only print, and builds an activity. It then calls the adapters in a game's order:
 * application init, onCreate, init, login, role report, extend function, pay, logout and exit,
 * followed by the device id and MdidSdkCore lookups. Every print bumps the shared results counter.
 * awaitResult idles the main looper until that counter moves, so results that arrive as posted
 * callbacks are seen before the next step.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.daldara.game.sdk.deviceid.IDHelper;
import com.daldara.game.sdk.deviceid.bean.IdInfo;
import com.daldara.game.sdk.deviceid.callback.OnDeviceIdListener;
import com.kyzh.sdk2.init.KyzhLib;
import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.sanxianggame.ActivityAdapter;
import com.quicksdk.apiadapter.sanxianggame.ExtendAdapter;
import com.quicksdk.apiadapter.sanxianggame.PayAdapter;
import com.quicksdk.apiadapter.sanxianggame.SdkAdapter;
import com.quicksdk.apiadapter.sanxianggame.UserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.weltania.oaid.MdidSdkCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicInteger;

import sdkserver.SdkServer;

/**
 * Does QuickSDK's part for one game session on one activity, in the order a game calls the
 * adapter, and prints what each call gives. Run: mvn -B test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /**
     * Counts printed results; awaitResult compares it before and after. Being atomic, an increment
     * made on any thread is visible to the test thread.
     */
    private final AtomicInteger results = new AtomicInteger();

    /**
     * Every notifier, plugin and listener callback goes through here, so each one bumps results by
     * exactly one.
     */
    private void print(String text) {
        System.out.println("[game] " + text);
        results.incrementAndGet();
    }

    /**
     * Runs the main looper until one more result has been printed, for at most 10 s.
     */
    private void awaitResult() throws InterruptedException {
        // Only results printed after this point count. A result printed before the call is not
        // waited for, and the loop waits for one more.
        int before = results.get();
        // At most 400 rounds of 25 ms, about 10 s. If nothing is printed in that time, the method
        // returns without failing.
        for (int i = 0; i < 400 && results.get() == before; i++) {
            // Idling runs whatever has been posted to the main looper, such as TwitterRestClient's
            // deliver runnables. Without it those callbacks would never run under Robolectric.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /**
     * Searches Robolectric's ShadowLog, which captures android.util.Log output, and prints every
     * message under the tag that contains the text. It only finds lines logged before it is
     * called.
     */
    private static void printLog(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                System.out.println("[game] " + tag + ": " + item.msg);
            }
        }
    }

    @Test
    public void run() throws Exception {
        SdkServer server = SdkServer.start();
        // Started and set before any adapter call, so the URL is already in place when the SDK
        // first runs.
        System.setProperty("daldara.sdk.url", server.url());
        KyzhLib.setAccount("player1");
        // Notifiers are registered before init and login so that their results have a receiver.
        // The chained setters return the same QuickSDK instance.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            public void onSuccess() {
                print("init: success");
            }

            public void onFailed(String message, String trace) {
                print("init: failed " + message);
            }
        }).setLoginNotifier(new LoginNotifier() {
            public void onSuccess(UserInfo userInfo) {
                print("login: success uid=" + userInfo.getUID());
            }

            public void onCancel() {
                print("login: cancelled");
            }

            public void onFailed(String message, String trace) {
                print("login: failed " + message);
            }
        }).setPayNotifier(new PayNotifier() {
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                print("pay: success order=" + sdkOrderID + " cpOrder=" + cpOrderID);
            }

            public void onCancel(String cpOrderID) {
                print("pay: cancelled cpOrder=" + cpOrderID);
            }

            public void onFailed(String cpOrderID, String message, String trace) {
                print("pay: failed cpOrder=" + cpOrderID + " " + message);
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            public void onSuccess() {
                print("logout: success");
            }

            public void onFailed(String message, String trace) {
                print("logout: failed " + message);
            }
        }).setExitNotifier(new ExitNotifier() {
            public void onSuccess() {
                print("exit: success");
            }

            public void onFailed(String message, String trace) {
                print("exit: failed " + message);
            }
        });
        Extend.getInstance().setPlugin(new Extend.Plugin() {
            public void callPlugin(Activity activity, int type, Object... args) {
                // Expects a UserInfo as the first argument. Any other first argument throws
                // ClassCastException, and an empty args throws ArrayIndexOutOfBoundsException.
                UserInfo userInfo = (UserInfo) args[0];
                print("plugin " + type + ": realName=" + userInfo.getRealName() + " age=" + userInfo.getAge());
            }
        });

        // setup() takes the activity through create, start and resume. It is then handed to
        // ActivityAdapter, application first, before SdkAdapter.init.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityAdapter.getInstance().onApplicationInit(activity.getApplication());
        ActivityAdapter.getInstance().onCreate(activity);
        SdkAdapter.getInstance().init(activity);
        UserAdapter.getInstance().login(activity);

        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("1");
        role.setServerName("Server 1");
        role.setGameRoleID("1001");
        role.setGameRoleName("Hero");
        role.setGameRoleLevel("10");
        role.setRoleCreateTime("1700000000");
        role.setGameBalance("0");
        role.setVipLevel("0");
        role.setPartyName("");
        role.setGameRolePower("500");
        UserAdapter.getInstance().setGameRoleInfo(activity, role, true);
        // Runs straight after setGameRoleInfo, so only log lines written synchronously by that
        // call show up here.
        printLog(KyzhLib.TAG, "pushRoleInfo");
        printLog(ActivityAdapter.tag, "更新角色信息");

        ExtendAdapter.getInstance().callFunction(activity, 105);

        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp-0001");
        order.setGoodsID("gems60");
        order.setGoodsName("60 gems");
        order.setCount(1);
        order.setAmount(6);
        // awaitResult then waits for the next print, which is expected to come from the pay
        // notifier.
        PayAdapter.getInstance().pay(activity, "order-0001", "player1", order, role);
        awaitResult();

        // Not awaited. Any prints they make synchronously simply raise the baseline of the next
        // awaitResult.
        UserAdapter.getInstance().logout(activity);
        SdkAdapter.getInstance().exit(activity);

        IDHelper.getInstance().setActivity(activity).setListener(new OnDeviceIdListener() {
            public void onIdUpdated(IdInfo idInfo) {
                print("device ids: " + idInfo);
            }
        }).request();
        awaitResult();

        // The returned state is printed as a raw number. The listener's print is what the
        // following awaitResult waits for.
        int state = MdidSdkCore.InitSdk25(activity, false, new IIdentifierListener() {
            public void OnSupport(boolean isSupported, IdSupplier supplier) {
                print("MdidSdkCore: supported=" + isSupported + " OAID=" + supplier.getOAID());
            }
        });
        System.out.println("[game] MdidSdkCore.InitSdk25 returned " + state);
        awaitResult();
        // Stopped only after the last wait, so late requests still reach the server.
        server.stop();
    }
}
