/*
 * Drives the QuickSDK channel adapter through Host the way QuickSDK would, and checks what reaches
 * the game's notifiers, recorded in Host.events, and what the channel library and SDK log. Each
 * test begins with Host.start or Host.login, which clear the events, so every expected list starts
 * from init.
 */
package com.quicksdk.apiadapter.sanxianggame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;

import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.SDKCallbackListenerNullException;
import com.daldara.game.sdk.SdkManager;
import com.kyzh.sdk2.init.KyzhLib;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdapterJobsTest {

    @Test
    public void initReadsTheIniAndNotifiesSuccess() {
        Host.start();
        assertEquals("[init]", Host.events.toString());
        // The channel library logs the appid it was initialised with.
        assertTrue(Host.logged(KyzhLib.TAG, "init appid=YOUR_APP_ID"));
    }

    @Test
    public void loginPassesTheChannelUidToQuickSdk() {
        Activity activity = Host.login("u1");
        assertEquals("[init, login u1]", Host.events.toString());
        // The uid the channel account holds becomes the QuickSDK user's UID.
        assertEquals("u1", UserAdapter.getInstance().getUserInfo(activity).getUID());
    }

    @Test
    public void loginFailsWithoutAccountOrWithEmptyUid() {
        Host.login(null);
        assertEquals("[init, login failed 登录失败]", Host.events.toString());
        // Host.login restarts and clears the events, so this second check sees only the failure
        // for the empty uid.
        Host.login("");
        assertEquals("[init, login failed 登录失败]", Host.events.toString());
    }

    @Test
    public void realNameInfoReportsTheAdultAge() throws Exception {
        Activity activity = Host.login("u1");
        final List<Object> plugin = new ArrayList<>();
        Extend.getInstance().setPlugin(new Extend.Plugin() {
            public void callPlugin(Activity activity, int type, Object... args) {
                plugin.add(type);
                plugin.add(args[0]);
            }
        });
        final JSONObject[] result = new JSONObject[1];
        // Function 105 answers with the channel user's real-name data and also passes the updated
        // UserInfo to the Extend plugin with type 10086, so the plugin list becomes [10086,
        // userInfo].
        ExtendAdapter.getInstance().callFunctionWithParamsCallBack(activity, 105, new BaseCallBack() {
            public void onSuccess(JSONObject json) {
                result[0] = json;
            }
        });
        assertEquals("u1", result[0].getString("uid"));
        assertEquals(18, result[0].getInt("age"));
        assertTrue(result[0].getBoolean("realName"));
        UserInfo userInfo = UserAdapter.getInstance().getUserInfo(activity);
        assertEquals("1", userInfo.getRealName());
        assertEquals("18", userInfo.getAge());
        assertEquals(10086, plugin.get(0));
        assertEquals(userInfo, plugin.get(1));
        assertTrue(ExtendAdapter.getInstance().isFunctionSupported(105));
        assertTrue(ExtendAdapter.getInstance().isFunctionSupported(107));
        assertFalse(ExtendAdapter.getInstance().isFunctionSupported(106));

        // Once logged out, 105 no longer reaches the plugin, and its list keeps its two entries.
        UserAdapter.getInstance().logout(activity);
        ExtendAdapter.getInstance().callFunction(activity, 105);
        assertEquals(2, plugin.size());
    }

    @Test
    public void roleReportReachesTheChannel() {
        Activity activity = Host.login("u1");
        // The log line lists the role's name, ID, level, power, server ID and server name in that
        // order, matching Host.role.
        UserAdapter.getInstance().setGameRoleInfo(activity, Host.role("100"), true);
        assertTrue(Host.logged(KyzhLib.TAG, "pushRoleInfo Hero,r1,12,9000,s1,Server One"));
        assertTrue(Host.logged(ActivityAdapter.tag, "更新角色信息成功！"));

        // Clearing the log makes the next success line belong to the report with an empty balance
        // and no create time.
        ShadowLog.clear();
        GameRoleInfo unset = Host.role("");
        unset.setRoleCreateTime(null);
        UserAdapter.getInstance().setGameRoleInfo(activity, unset, false);
        assertTrue(Host.logged(ActivityAdapter.tag, "更新角色信息成功！"));
    }

    @Test
    public void roleReportFailureAndNullListenersAreReported() throws Exception {
        Activity activity = Host.start();
        final List<Integer> codes = new ArrayList<>();
        // A null role is answered through the listener with code 232, while a null listener for
        // checkAge or pay throws instead.
        SdkManager.defaultSDK().reportGameRole(activity, null, new SDKCallBackListener() {
            public void callBack(int code, String msg) {
                codes.add(code);
            }
        });
        assertEquals("[232]", codes.toString());
        try {
            SdkManager.defaultSDK().checkAge(activity, null);
            fail();
        } catch (SDKCallbackListenerNullException expected) {
        }
        try {
            SdkManager.defaultSDK().pay(activity, null, null);
            fail();
        } catch (SDKCallbackListenerNullException expected) {
        }
    }

    @Test
    public void logoutAndChannelSwitchEndTheSession() {
        Activity activity = Host.login("u1");
        UserAdapter.getInstance().logout(activity);
        assertEquals("[init, login u1, logout]", Host.events.toString());
        assertNull(UserAdapter.getInstance().getUserInfo(activity));

        activity = Host.login("u1");
        // A channel-side account switch ends the QuickSDK session with a single logout and no new
        // login.
        KyzhLib.switchAccount("u2");
        assertEquals("[init, login u1, logout]", Host.events.toString());
        assertNull(UserAdapter.getInstance().getUserInfo(activity));
    }

    @Test
    public void exitNotifiesSuccess() {
        Activity activity = Host.start();
        SdkAdapter.getInstance().exit(activity);
        assertEquals("[init, exit]", Host.events.toString());
    }

    @Test
    public void lifecycleReachesThePlatformOnceInitHasRun() {
        // These calls come before this test initialises the adapter, and none may log onCreate
        // under the platform's tag.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityAdapter adapter = ActivityAdapter.getInstance();
        adapter.onCreate(activity);
        adapter.onStart(activity);
        adapter.onPause(activity);
        assertFalse(Host.logged("DaldaRaSdk", "onCreate"));

        activity = Host.login("u1");
        adapter.onCreate(activity);
        adapter.onStart(activity);
        adapter.onResume(activity);
        adapter.onPause(activity);
        adapter.onStop(activity);
        adapter.onRestart(activity);
        adapter.onNewIntent(new Intent());
        adapter.onActivityResult(activity, 1, 2, null);
        adapter.onDestroy(activity);
        // After init, each lifecycle call is logged under that tag, along with the two further
        // messages listed here.
        for (String call : new String[]{"onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onNewIntent", "onActivityResult", "onDestroy", "显示悬浮球", "关闭悬浮球"}) {
            assertTrue(call, Host.logged("DaldaRaSdk", call));
        }
    }
}
