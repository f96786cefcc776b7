/*
 * Looks up device identifiers once per process by running three plan classes loaded by reflection,
 * then hands the shared IdInfo to one listener on the main thread. Callers get the singleton, call
 * setActivity and setListener, then call request(), which may first ask for the phone-state
 * permission and resume through onRequestPermissionsResult. refresh() runs the IDHelper itself on
 * a new thread. onWorker runs the Official, CNOaid and Device plans in that order, moving on
 * whatever each one's outcome. runOnUIThread records the result, clears the busy flag and posts to
 * the listener.
 */
package com.daldara.game.sdk.deviceid;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.daldara.game.sdk.deviceid.bean.IdInfo;
import com.daldara.game.sdk.deviceid.callback.IDResultListener;
import com.daldara.game.sdk.deviceid.callback.OnDeviceIdListener;
import com.daldara.game.sdk.deviceid.utils.Utils;
import com.daldara.game.sdk.deviceid.utils.Worker;

import java.lang.reflect.Constructor;

public class IDHelper extends Worker {

    public static final String TAG = IDHelper.class.getSimpleName();
    /**
     * Each plan class is loaded by name in reflectIdClass and needs a public constructor taking
     * (Application, IDResultListener).
     */
    private static final String officialClass = "com.daldara.game.sdk.deviceid.plan.Official";
    private static final String cnoaidClass = "com.daldara.game.sdk.deviceid.plan.CNOaid";
    private static final String deviceClass = "com.daldara.game.sdk.deviceid.plan.Device";

    /**
     * Assigned only in getInstance. The static getters, refresh and onRequestPermissionsResult
     * dereference it, so getInstance must run before any of them.
     */
    private static IDHelper instance = null;
    private final Builder builder = new Builder();
    private final IdInfo idInfo = new IdInfo();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The null check is repeated under the class lock, so two threads making the first call still
     * end up sharing one object.
     */
    public static IDHelper getInstance() {
        if (Utils.isEmpty(instance)) {
            synchronized (IDHelper.class) {
                if (Utils.isEmpty(instance)) {
                    instance = new IDHelper();
                }
            }
        }
        return instance;
    }

    /**
     * builder.application is set only through setActivity, so setActivity must be called first. If
     * hasPermissions has just opened the permission dialog, the lookup waits for
     * onRequestPermissionsResult instead of starting here.
     */
    public void request() {
        if (!Utils.isMainProcess(builder.application)) return;
        if (hasPermissions(builder.requestPermission)) {
            refresh();
        }
    }

    /**
     * 1912 is the request code passed to requestPermissions in hasPermissions.
     * hasPermissions(false) returns true in every branch, so refresh runs whether or not the user
     * granted the permission.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1912) {
            if (instance.hasPermissions(false)) {
                refresh();
            }
        }
    }

    /**
     * Returns false only when it has just asked the activity for READ_PHONE_STATE. Below API 23,
     * when the permission is already granted, or when no dialog is opened, it returns true and the
     * lookup goes ahead.
     */
    private boolean hasPermissions(boolean requestPermission) {
        if (!Utils.isAndroidM_23()) {//23以下
            return true;
        }
        int readPhoneStatePermission = builder.application.checkSelfPermission("android.permission.READ_PHONE_STATE");
        if (readPhoneStatePermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (requestPermission && !Utils.isEmpty(builder.activity)) {
            requestPermissions(builder.activity, 1912);
            return false;
        }
        return true;
    }

    public static long getTimeout() {
        return instance.builder.timeoutMillis;
    }

    public static IdInfo getIdInfo() {
        return instance.idInfo;
    }

    public static Handler getMainHandler() {
        return instance.handler;
    }

    public IDHelper setActivity(Activity activity) {
        builder.setActivity(activity);
        return IDHelper.instance;
    }

    public IDHelper setListener(OnDeviceIdListener listener) {
        instance.builder.setListener(listener);
        return this;
    }

    public IDHelper setTimeout(long timeout) {
        builder.setTimeout(timeout);
        return this;
    }

    /**
     * There are three cases. If a lookup is running, nothing happens. If a lookup has finished,
     * the stored IdInfo goes straight to the current listener. Otherwise the busy flag is set and
     * onWorker runs on a new thread. The flag is cleared only in runOnUIThread.
     */
    public static void refresh() {
        if (instance.builder.isRequesting) return;
        if (IDHelper.getIdInfo().isRequested()) {
            instance.runOnUIThread(true);
            return;
        }
        instance.builder.isRequesting = true;
        new Thread(IDHelper.instance).start();
    }

    @Override
    protected void onWorker() throws Throwable {
        if (!idInfo.isRequested()) {
            onRequestOfficial();
            // Waits the full timeout, then reports; requested stays false only when the chain has
            // not finished. Whichever runOnUIThread call comes first takes the listener.
            Utils.sleep(builder.timeoutMillis);
        }
        runOnUIThread(idInfo.isRequested());
    }

    public static void requestPermissions(final Activity activity, final int requestCode) {
        if (Utils.isAndroidM_23()) {//23以上
            activity.requestPermissions(new String[]{"android.permission.READ_PHONE_STATE"}, requestCode);
        }
    }

    /**
     * Reports requested=false, so the busy flag clears and a later refresh() starts a new lookup.
     */
    @Override
    protected void onError(Throwable t) {
        super.onError(t);
        runOnUIThread(false);
    }

    private void onRequestOfficial() {
        reflectIdClass(officialClass, new IDResultListener() {
            @Override
            public void onSuccess() {
                onRequestCnOaid();
            }

            @Override
            public void onFailure() {
                onRequestCnOaid();
            }
        });
    }

    private void onRequestCnOaid() {
        reflectIdClass(cnoaidClass, new IDResultListener() {
            @Override
            public void onSuccess() {
                onRequestDevice();
            }

            @Override
            public void onFailure() {
                onRequestDevice();
            }
        });
    }

    /**
     * Device is the last plan. Either outcome reports requested=true, so the lookup can end before
     * the worker's timeout report.
     */
    private void onRequestDevice() {
        reflectIdClass(deviceClass, new IDResultListener() {
            @Override
            public void onSuccess() {
                runOnUIThread(true);
            }

            @Override
            public void onFailure() {
                runOnUIThread(true);
            }
        });
    }

    /**
     * Any Throwable (class absent, no matching public constructor, or the constructor throwing) is
     * printed and sent to listener.onFailure, so the chain still reaches the next plan.
     */
    private void reflectIdClass(String classPath, final IDResultListener listener) {
        try {
            Class clazz = Class.forName(classPath);
            Constructor<?> c = clazz.getConstructor(Application.class, IDResultListener.class);
            c.newInstance(builder.application, new IDResultListener() {
                @Override
                public void onSuccess() {
                    listener.onSuccess();
                }

                @Override
                public void onFailure() {
                    listener.onSuccess();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            listener.onFailure();
        }
    }

    /**
     * Synchronized because both the worker thread and the plan callbacks call this. The listener
     * is cleared before posting, so it fires at most once for each setListener. The lookup counts
     * as ended even with no listener, so a later refresh() can deliver.
     */
    private synchronized void runOnUIThread(boolean requested) {
        IDHelper.getIdInfo().setRequested(requested);
        builder.isRequesting = false;
        if (Utils.isEmpty(builder.listener)) return;
        Log.e(TAG, IDHelper.getIdInfo().toString());
        // Captured before the field is cleared, so the posted task keeps the listener after
        // setListener(null).
        final OnDeviceIdListener listener = builder.listener;
        builder.setListener(null);
        // handler is bound to the main looper, so onIdUpdated runs on the UI thread.
        handler.post(new Worker() {
            @Override
            protected void onWorker() throws Throwable {
                listener.onIdUpdated(IDHelper.getIdInfo());
            }
        });
    }

    public static class Builder {
        private Application application;
        private Activity activity;
        private OnDeviceIdListener listener;
        /**
         * Default of 3000 ms. onWorker sleeps this long before its own report.
         */
        private long timeoutMillis = 3000L;
        private boolean requestPermission = false;
        /**
         * True from refresh() starting a thread until runOnUIThread runs. It stops a second worker
         * thread from starting meanwhile.
         */
        private boolean isRequesting = false;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return setApplication(activity.getApplication());
        }

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setListener(OnDeviceIdListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTimeout(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public Builder requestPermissions(boolean isRequestPermissions) {
            this.requestPermission = isRequestPermissions;
            return this;
        }

        public Builder build() {
            return this;
        }

    }
}
