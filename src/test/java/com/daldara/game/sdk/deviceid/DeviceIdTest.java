/*
 * Exercises the device-id lookup through IDHelper and the MdidSdkCore replacement. A listener
 * records each IdInfo, prefixed with whether it arrived on the main thread, and idle drives the
 * main looper while the lookup runs, so each test can count updates and read the fields they
 * carry.
 */
package com.daldara.game.sdk.deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.bun.miitmdid.interfaces.IdSupplier;
import com.daldara.game.sdk.deviceid.bean.IdInfo;
import com.daldara.game.sdk.deviceid.callback.OnDeviceIdListener;
import com.weltania.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.weltania.oaid.MdidSdkCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {
    private final List<String> updates = new CopyOnWriteArrayList<>();

    private final OnDeviceIdListener listener = new OnDeviceIdListener() {
        public void onIdUpdated(IdInfo idInfo) {
            // A "true" prefix means the update came on the main looper's thread; the rest is
            // IdInfo's own text.
            updates.add((Thread.currentThread() == Looper.getMainLooper().getThread()) + "" + idInfo);
        }
    };

    /**
     * Runs the main looper until there are expected updates or millis have passed.
     */
    private void idle(int expected, int millis) throws InterruptedException {
        // Runs at most millis / 25 rounds of 25 ms, for example 200 rounds for 5000 ms, and stops
        // once expected updates are in, so waiting for one more update than has come also proves
        // that no extra one arrived.
        for (int i = 0; i < millis / 25 && updates.size() < expected; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void requestCollectsTheIdsOnceAndPermissionResultRepeatsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The single update must come on the main thread with an empty OAID and the same GUID and
        // pseudo ID that DeviceIdentifier returns directly.
        IDHelper.getInstance().setActivity(activity).setTimeout(200).setListener(listener).request();
        idle(1, 5000);
        assertEquals(1, updates.size());
        String info = updates.get(0);
        assertTrue(info, info.startsWith("trueIdInfo{requested=true, OAID=,"));
        assertTrue(info, info.contains("GUID=" + DeviceIdentifier.getGUID(activity)));
        assertTrue(info, info.contains("FAKID=" + DeviceIdentifier.getPseudoID()));

        // Another 500 ms must bring no second update: one request reports once.
        idle(2, 500);
        assertEquals(1, updates.size());
        IDHelper.getInstance().setListener(listener);
        // Request code 1 is ignored; only 1912 makes the helper report again, which yields the
        // second update.
        IDHelper.onRequestPermissionsResult(1, new String[0], new int[0]);
        idle(2, 500);
        assertEquals(1, updates.size());
        IDHelper.onRequestPermissionsResult(1912, new String[0], new int[0]);
        idle(2, 5000);
        assertEquals(2, updates.size());

        // A lookup started with no listener still ends, and the CNOaid step keeps a stored OAID.
        IDHelper.getIdInfo().setRequested(false);
        IDHelper.getIdInfo().setOAID("stored-oaid");
        IDHelper.getInstance().setListener(null).request();
        // Polls up to 200 rounds of 25 ms for the lookup to mark itself requested, then waits 500
        // ms more, since with no listener no update can signal its end.
        for (int i = 0; i < 200 && !IDHelper.getIdInfo().isRequested(); i++) {
            Thread.sleep(25);
        }
        Thread.sleep(500);
        IDHelper.getInstance().setListener(listener);
        // refresh reports to the listener set again, and the IdInfo it reports must still hold the
        // stored OAID.
        IDHelper.refresh();
        idle(3, 5000);
        assertEquals(3, updates.size());
        assertTrue(updates.get(2), updates.get(2).contains("OAID=stored-oaid,"));
    }

    @Test
    public void mdidSdkCoreAnswersWithTheReplacementIdAndReplaysIt() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> answers = new CopyOnWriteArrayList<>();
        // InitSdk25 and InitSdk13 must each return 1008614 and, once the main looper has run for
        // 200 ms, answer their listener as supported with the pseudo ID as OAID.
        assertEquals(1008614, MdidSdkCore.InitSdk25(context, false, new com.bun.miitmdid.interfaces.IIdentifierListener() {
            public void OnSupport(boolean isSupported, IdSupplier supplier) {
                answers.add(isSupported + " " + supplier.isSupported() + " " + supplier.getOAID());
            }
        }));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1008614, MdidSdkCore.InitSdk13(context, false, new com.bun.supplier.IIdentifierListener() {
            public void OnSupport(boolean isSupported, com.bun.supplier.IdSupplier supplier) {
                answers.add(isSupported + " " + supplier.isSupported() + " " + supplier.getOAID());
            }
        }));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        String expected = "true true " + DeviceIdentifier.getPseudoID();
        assertEquals("[" + expected + ", " + expected + "]", answers.toString());
    }
}
