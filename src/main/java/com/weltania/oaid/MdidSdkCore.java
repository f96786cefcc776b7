/*
 * Obtains a device OAID through a three-stage fallback and hands it to callers of either of two
 * listener types. InitSdk13 and InitSdk25 wrap their listener in OnDeviceIdListener and enter
 * getOaid on one shared singleton, whose IdInformation caches the result across calls. On API 29
 * and above the MDID SDK is tried first; on a failing state code, an unsupported callback or a
 * 2000 ms timeout, getCnOaId tries the DeviceID vendor lookup, which in turn falls back to
 * getReplaceId using the IMEI or a hardware pseudo-ID. Results are posted to the listener on the
 * main looper, and two busy flags stop stages from running twice.
 */
package com.weltania.oaid;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.weltania.github.gzuliyujiang.oaid.DeviceID;
import com.weltania.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.weltania.github.gzuliyujiang.oaid.IGetter;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.supplier.IIdentifierListener;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;

public class MdidSdkCore {
    public static String tag = "MdidSdkCore";
    private static final String release = "20220525";
    /**
     * Codes returned by the MDID InitSdk and by this class; getOaid treats only resultDelay as
     * "result will arrive by callback", and getState turns codes into log text.
     */
    private interface StateCode {
        int begin = 1008610;
        int manufacturerNoSupport = 1008611;
        int deviceNoSupport = 1008612;
        int loadConfigFile = 1008613;
        int resultDelay = 1008614;
        int callError = 1008615;
    }

    /**
     * Guards getCnOaId against re-entry, since the MDID timeout, the unsupported callback and the
     * failing state code can each trigger it; getOaid clears it before each new MDID attempt.
     */
    private boolean isRequesting = false;
    //替代方案单独防重，避免被getCnOaId设置的isRequesting拦截
    private boolean isReplacing = false;
    /**
     * Last code returned by the MDID InitSdk; the MDID callback reads it to decide whether
     * starting the fallback is its job.
     */
    private int oaidStateCode = StateCode.begin;
    /**
     * Single result cache shared by all requests; once complete is true, getOaid answers from it
     * without querying again.
     */
    private final IdInformation idInfo = new IdInformation();
    /**
     * Main-looper handler, so listener callbacks and timeouts run on the UI thread whatever thread
     * the SDKs call back on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Enum holder giving one MdidSdkCore, so the flags and cached IDs persist across InitSdk13 and
     * InitSdk25 calls.
     */
    private enum Instance {
        INSTANCE,;
        private MdidSdkCore instance = new MdidSdkCore();
    }

    /**
     * Returns a state code synchronously, while the IDs arrive later through the listener.
     */
    public static int InitSdk13(Context cxt, boolean isDebug, IIdentifierListener listener) {
        return Instance.INSTANCE.instance.initSdk13(cxt,isDebug,listener);
    }

    @Keep
    public static int InitSdk25(Context cxt, boolean isDebug, com.bun.miitmdid.interfaces.IIdentifierListener listener) {
        return Instance.INSTANCE.instance.initSdk25(cxt,isDebug,listener);
    }

    /**
     * 打印日志
     */
    private void logd(String text, Object... args) {
        Log.d(tag, String.format(text, args));
    }

    /**
     * The public logging helpers forward to the SDK's own MdidSdkCore, whereas the private
     * instance loggers write straight to Log with tag.
     */
    public static void logd(boolean isDebug, String text) {
        com.bun.miitmdid.core.MdidSdkCore.logd(isDebug,text);
    }

    /**
     * 打印错误日志
     */
    private void loge(String action, Throwable t) {
        // Appends the full stack trace of t to the action text so it lands in one Log.e entry;
        // writer and buffer are closed in finally, and close failures are ignored.
        StringBuilder sb = new StringBuilder(action);
        StringWriter out = null;
        PrintWriter writer = null;
        try {
            //将异常完整写入字符串
            out = new StringWriter();
            writer = new PrintWriter(out);
            t.printStackTrace(writer);
            sb.append("\n").append(out.toString());
        } catch (Throwable ig) {
            ig.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (Throwable ig) {
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Throwable ig) {
            }
        }
        //输出整个字符串
        Log.e(tag, sb.toString());
    }

    public static void loge(boolean isDebug, Exception exception) {
        com.bun.miitmdid.core.MdidSdkCore.loge(isDebug,exception);
    }

    private boolean isAndroid10Q29() {
        return Build.VERSION.SDK_INT >= 29;
    }

    private boolean isAndroid8O27() {
        return Build.VERSION.SDK_INT >= 27;
    }

    private boolean isAndroid6M23() {
        return Build.VERSION.SDK_INT >= 23;
    }

    private boolean isAndroid5L21() {
        return Build.VERSION.SDK_INT >= 21;
    }

    /**
     * 获取应用上下文
     */
    private Application getApplication(Context cxt) {
        Application application = null;
        // Prefers the context's application; otherwise reflects ActivityThread.currentApplication,
        // returning null on any failure, which makes getCnOaId use the replacement ID.
        if (cxt.getApplicationContext() instanceof Application) {
            application = (Application) cxt.getApplicationContext();
        } else {
            try {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                Method method = activityThreadClass.getDeclaredMethod("currentApplication");
                application = (Application) method.invoke(null);
            } catch (Throwable t) {
                loge("OAID 反射Application失败", t);
            }
        }
        return application;
    }

    /**
     * 处理回调信息，安全执行
     */
    private void postDelayed(long duration, OnDeviceIdListener onIdsListener) {
        // Delivers the shared idInfo after duration ms on the main thread; listener exceptions are
        // logged, and if posting itself throws, the listener is called directly on the current
        // thread.
        try {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        onIdsListener.OnSupport(idInfo);
                    } catch (Throwable ig) {
                        loge("OAID 回调错误", ig);
                    }
                }
            }, duration);
        } catch (Throwable ignore) {
            loge("OAID 回调错误", ignore);
            onIdsListener.OnSupport(idInfo);
        }
    }

    /**
     * 获取代替OAID的设备ID
     * Replace=替代
     */
    private void getReplaceId(Context cxt, OnDeviceIdListener onIdsListener) {
        // Runs at most once per instance: the timeout, the error callback and the
        // missing-application path can all reach here, and only the first one sets the OAID.
        if (isReplacing) {
            return;
        }
        isReplacing = true;
        // IMEI is filled only by getCnOaId; when it is still empty, for example when no
        // Application was found, the pseudo-ID built from hardware info is used.
        if (!TextUtils.isEmpty(idInfo.IMEI)) {
            logd("REID 使用IMEI代替OAID");
            idInfo.OAID = idInfo.IMEI;
        } else {
            //通过硬件信息拼凑id
            logd("REID 使用硬件ID代替OAID");
            idInfo.OAID = DeviceIdentifier.getPseudoID();
        }
        // Marking complete lets later getOaid calls replay this replacement without repeating any
        // lookup.
        idInfo.plan = "OTHER";
        idInfo.complete = true;
        postDelayed(0, onIdsListener);
        logd("OAID.3\n%s", idInfo.toString());
    }

    /**
     * 获取国内厂商OAID
     */
    private void getCnOaId(Context cxt, OnDeviceIdListener onIdsListener) {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        // DeviceIdentifier.register needs an Application, so without one the vendor route is
        // skipped entirely.
        Application application = getApplication(cxt);
        if (application == null) {
            //无法进行第二套获取OAID方案时，就采用代替方案
            logd("CNID 无法初始化, 使用替代方案...");
            getReplaceId(cxt, onIdsListener);
            return;
        }

        DeviceIdentifier.register(application);
        // IMEI, Android ID and Widevine ID are collected before the OAID check so both the
        // replacement path and the final result carry them.
        idInfo.IMEI = DeviceIdentifier.getIMEI(cxt);
        idInfo.AAID = DeviceIdentifier.getAndroidID(cxt);
        idInfo.VAID = DeviceIdentifier.getWidevineID();

        if (!DeviceID.supportedOAID(cxt)) {
            logd("CNID 不支持OAID, 使用替代方案...");
            getReplaceId(cxt, onIdsListener);
            return;
        }

        // Only onOAIDGetComplete cancels this; on error it stays posted, so the error and the
        // timeout both reach getReplaceId, where isReplacing lets just one through.
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                logd("CNID 回调超时, 使用替代方案...");
                getReplaceId(cxt, onIdsListener);
            }
        };
        // Gives the vendor lookup 2000 ms before switching to the replacement ID.
        handler.postDelayed(timeout, 2000);

        DeviceID.getOAID(cxt, new IGetter() {
            @Override
            public void onOAIDGetComplete(String result) {
                // An empty OAID counts as a failure and takes the error path to the replacement.
                if (TextUtils.isEmpty(result)) {
                    onOAIDGetError(new NullPointerException());
                    return;
                }
                //更新OAID，后续再次调用则获取本次OAID
                idInfo.plan = "CNID";
                idInfo.OAID = result;
                idInfo.complete = true;
                //移除检测，直接返回结果
                handler.removeCallbacks(timeout);
                postDelayed(0, onIdsListener);
                logd("OAID.2\n%s", idInfo.toString());
            }

            @Override
            public void onOAIDGetError(Exception error) {
                loge("CNID 获取失败, 使用代替方案...", error);
                getReplaceId(cxt, onIdsListener);
            }
        });
    }

    /**
     * 获取OAID
     */
    private int getOaid(Context cxt, boolean isDebug, OnDeviceIdListener onIdsListener) {
        // Cached result: replays idInfo after 100 ms and returns resultDelay, so callers wait for
        // the listener just as with a fresh lookup.
        if (idInfo.complete) {
            logd("OAID 已获取, 直接(10ms)返回...");
            postDelayed(100, onIdsListener);
            return StateCode.resultDelay;
        }
        // Below API 29 the MDID SDK is not tried; the vendor lookup runs directly.
        if (!isAndroid10Q29()) {
            logd("Android版本不支持, 使用替代方案...");
            getCnOaId(cxt, onIdsListener);
            return StateCode.resultDelay;
        }
        // Clears the guard so a fallback from this MDID attempt can enter getCnOaId even if an
        // earlier request had set it.
        isRequesting = false;

        //延迟检测，超时后执行代替方案
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                // If MDID has not delivered within 2000 ms, moves to the vendor lookup; should
                // that throw, the listener still gets whatever idInfo holds.
                try {
                    logd("OAID 回调超时, 使用替代方案...");
                    getCnOaId(cxt, onIdsListener);
                } catch (Throwable t) {
                    loge("OAID 回调超时错误...", t);
                    postDelayed(0, onIdsListener);
                }
            }
        };
        //请求OAID
        oaidStateCode = com.bun.miitmdid.core.MdidSdkCore.InitSdk(cxt, isDebug, new com.bun.miitmdid.interfaces.IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupported, IdSupplier idSupplier) {
                // Only a supplier that itself reports support is accepted; fromSupplier copies its
                // IDs and sets complete from its isSupported.
                if (isSupported && idSupplier != null && idSupplier.isSupported()) {
                    handler.removeCallbacks(timeout);
                    idInfo.plan = "OAID";
                    idInfo.fromSupplier(idSupplier);
                    postDelayed(0, onIdsListener);
                    logd("OAID.1\n%s", idInfo.toString());
                } else if (oaidStateCode == StateCode.resultDelay) {
                    logd("OAID 回调不支持, 使用替代方案...");
                    getCnOaId(cxt, onIdsListener);
                }
            }
        });
        handler.postDelayed(timeout, 2000);
        // 1008614     返回结果较慢，需延迟处理结果
        if (oaidStateCode == StateCode.resultDelay) {
            logd("OAID 获取中, 等待回调...");
        } else {
            // Any other code is treated as failure: the pending timeout is cancelled and the
            // vendor lookup starts immediately.
            logd("OAID 获取异常(%s), 使用替代方案...", getState(oaidStateCode));
            handler.removeCallbacks(timeout);
            getCnOaId(cxt, onIdsListener);
        }
        return StateCode.resultDelay;
    }

    /**
     * Adapts the internal callback to whichever listener type was supplied; each constructor sets
     * only one field, and OnSupport always reports true with idInfo viewed as the matching
     * supplier type.
     */
    private class OnDeviceIdListener {

        private IIdentifierListener sdk13Listener;
        private com.bun.miitmdid.interfaces.IIdentifierListener sdk25Listener;

        private OnDeviceIdListener(IIdentifierListener listener) {
            sdk13Listener = listener;
        }

        private OnDeviceIdListener(com.bun.miitmdid.interfaces.IIdentifierListener listener) {
            sdk25Listener = listener;
        }

        private void OnSupport(IdInformation idSupplier) {
            if (sdk13Listener != null) {
                sdk13Listener.OnSupport(true, idSupplier.as13Supplier());
            } else if (sdk25Listener != null) {
                sdk25Listener.OnSupport(true, idSupplier.as25Supplier());
            } else {
                Log.d(tag, "OAID 返回无回调...");
            }
        }
    }

    /**
     * Implements both supplier interfaces so one object is handed to either listener type;
     * as13Supplier and as25Supplier only change the static type, and complete doubles as
     * isSupported.
     */
    private static class IdInformation implements IdSupplier, com.bun.supplier.IdSupplier {

        private boolean complete = false;
        private String plan = "";
        private String OAID = "";
        private String VAID = "";
        private String AAID = "";
        private String IMEI = "";

        @Override
        public boolean isSupported() {
            return complete;
        }

        @Override
        public String getOAID() {
            return OAID;
        }

        @Override
        public String getVAID() {
            return VAID;
        }

        @Override
        public String getAAID() {
            return AAID;
        }

        public com.bun.supplier.IdSupplier as13Supplier() {
            return this;
        }

        public IdSupplier as25Supplier() {
            return this;
        }

        /**
         * Overwrites OAID, VAID and AAID from the supplier; plan and IMEI keep their previous
         * values.
         */
        public IdInformation fromSupplier(IdSupplier supplier) {
            complete = supplier.isSupported();
            OAID = supplier.getOAID();
            VAID = supplier.getVAID();
            AAID = supplier.getAAID();
            return this;
        }

        @Override
        @NonNull
        public String toString() {
            return "complete: " + complete + "\nPLAN: " + plan + "\nOAID: " + getOAID() + "\nVAID: " + getVAID() + "\nAAID: " + getAAID() + "\nIMEI: " + IMEI;
        }
    }

    /**
     * Any exception on the request path is logged and reported as deviceNoSupport instead of
     * reaching the caller.
     */
    private int initSdk13(Context cxt, boolean isDebug, IIdentifierListener listener) {
        logd("OAID(13) 获取中...");
        try {
            return getOaid(cxt, isDebug, new OnDeviceIdListener(listener));
        } catch (Throwable t) {
            loge("OAID(13) 获取发生错误", t);
            return StateCode.deviceNoSupport;
        }
    }

    /**
     * Same as initSdk13, but wraps the newer listener type.
     */
    private int initSdk25(Context cxt, boolean isDebug, com.bun.miitmdid.interfaces.IIdentifierListener listener) {
        logd("OAID(25) 获取中...");
        try {
            return getOaid(cxt, isDebug, new OnDeviceIdListener(listener));
        } catch (Throwable t) {
            loge("OAID(25) 获取发生错误", t);
            return StateCode.deviceNoSupport;
        }
    }

    /**
     * 异常描述
     */
    private String getState(int code) {
        // Maps a state code to log text; an unknown value is shown with its number, e.g.
        // "UNKNOWN(5)".
        switch (code) {
            case StateCode.begin:
                return "BEGIN";
            case StateCode.manufacturerNoSupport:
                return "不支持的厂商";
            case StateCode.deviceNoSupport:
                return "不支持的设备";
            case StateCode.loadConfigFile:
                return "加载配置错误";
            case StateCode.resultDelay:
                return "延迟回调结果";
            case StateCode.callError:
                return "反射调用错误";
            default:
                return "UNKNOWN(" + code + ")";
        }
    }

}
