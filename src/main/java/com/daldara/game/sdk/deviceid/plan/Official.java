/*
 * Requests AAID, VAID and OAID from the MSA mdid SDK and reports the outcome exactly once to an
 * IDResultListener. When Utils.isAndroidQ_29 returns false it fails at once. Otherwise it
 * initialises the SDK with itself as the listener and inspects the returned state code. Only the
 * delayed-result code leaves the request open, and it starts a worker that gives up after half of
 * IDHelper's timeout. The SDK callback, the worker and every failure path all meet in OnSupport,
 * and the first caller decides the result.
 */
package com.daldara.game.sdk.deviceid.plan;

import android.app.Application;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.daldara.game.sdk.deviceid.IDHelper;
import com.daldara.game.sdk.deviceid.callback.IDResultListener;
import com.daldara.game.sdk.deviceid.utils.Utils;
import com.daldara.game.sdk.deviceid.utils.Worker;

/**
 * Obtains device ids through the MSA mdid SDK.
 */
public class Official extends Worker implements IIdentifierListener {

    /**
     * Volatile and read under the lock, so the SDK callback and the timeout worker see each
     * other's report; only the first OnSupport call is acted on.
     */
    private volatile boolean isNotified = false;
    private final IDResultListener listener;

    public Official(Application context, IDResultListener listener) {
        this.listener = listener;
        if (!Utils.isAndroidQ_29()) {
            OnSupport(false, null);
            return;
        }
        // The SDK callback may already have fired before this returns, in which case the failure
        // reported by onRequest is ignored by the flag.
        onRequest(MdidSdkHelper.InitSdk(context, true, this));
    }

    private void onRequest(int state) {
        switch (state) {
            case 1008610:
                Log.e(IDHelper.TAG, "INIT_ERROR_BEGIN");
                break;
            case 1008611:
                Log.e(IDHelper.TAG, "不支持的设备厂商");
                break;
            case 1008612:
                Log.e(IDHelper.TAG, "不支持的设备");
                break;
            case 1008613:
                Log.e(IDHelper.TAG, "加载配置文件出错");
                break;
            case 1008614:
                Log.e(IDHelper.TAG, "延迟回调结果");
                // result arrives later; start the timeout worker instead of failing now
                new Thread(this).start();
                return;
            case 1008615:
                Log.e(IDHelper.TAG, "调用出错");
                break;
            default:
                Log.e(IDHelper.TAG, "UNKNOWN: " + state);
                break;
        }
        // Every state except the delayed one is treated as a failure right away.
        OnSupport(false, null);
    }

    @Override
    protected void onWorker() throws Throwable {
        // With a timeout of 10000 ms this sleeps 5000 ms. If the SDK has answered by then, the
        // following call is a no-op.
        Utils.sleep(IDHelper.getTimeout() / 2L);
        OnSupport(false, null);
    }

    @Override
    public synchronized void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        if (isNotified) return;
        isNotified = true;
        // An empty supplier, including the null passed by every internal failure path, means
        // failure. isSupport is never consulted, so any supplied IdSupplier counts as success.
        if (Utils.isEmpty(idSupplier)) {
            this.listener.onFailure();
            return;
        }
        IDHelper.getIdInfo().setAAID(idSupplier.getAAID());
        IDHelper.getIdInfo().setVAID(idSupplier.getVAID());
        IDHelper.getIdInfo().setOAID(idSupplier.getOAID());
        this.listener.onSuccess();
    }

}
