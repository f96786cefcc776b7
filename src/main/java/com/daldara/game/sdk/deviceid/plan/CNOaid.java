/*
 * Fills the shared id record in IDHelper with an OAID and several other device identifiers, then
 * tells the IDResultListener how it went. The constructor asks the OAID library for an OAID
 * asynchronously, passing itself as the IGetter callback, or it completes at once. Both completion
 * methods fill the other ids before notifying the listener, so those ids are set on success and on
 * error alike.
 */
package com.daldara.game.sdk.deviceid.plan;

import android.app.Application;

import com.weltania.github.gzuliyujiang.oaid.DeviceID;
import com.weltania.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.weltania.github.gzuliyujiang.oaid.IGetter;
import com.daldara.game.sdk.deviceid.IDHelper;
import com.daldara.game.sdk.deviceid.callback.IDResultListener;
import com.daldara.game.sdk.deviceid.utils.Utils;

public class CNOaid implements IGetter {

    private final Application application;
    private final IDResultListener listener;

    public CNOaid(Application application, IDResultListener listener) {
        this.application = application;
        this.listener = listener;
        // OAID is requested only when the device supports it and none is stored yet; otherwise
        // completion runs at once with the stored OAID, or an empty string when there is none.
        if (DeviceID.supportedOAID(application) && Utils.isEmpty(IDHelper.getIdInfo().getOAID())) {
            // Registration happens only on the asynchronous path; the immediate path reads the
            // other ids without it.
            DeviceIdentifier.register(application);
            DeviceID.getOAID(application, this);
        } else {
            onOAIDGetComplete(Utils.isEmpty(IDHelper.getIdInfo().getOAID()) ? "" : IDHelper.getIdInfo().getOAID());
        }
    }

    @Override
    public void onOAIDGetComplete(String result) {
        // On the immediate path this writes the stored OAID back unchanged, or an empty string.
        IDHelper.getIdInfo().setOAID(result);
        onRequestOtherId();
        listener.onSuccess();
    }

    @Override
    public void onOAIDGetError(Exception error) {
        // The stored OAID is left as it was, and the other ids are still collected before failure
        // is reported.
        error.printStackTrace();
        onRequestOtherId();
        listener.onFailure();
    }

    /**
     * Each id is read synchronously, on whichever thread delivers the OAID result.
     */
    private void onRequestOtherId() {
        IDHelper.getIdInfo().setADID(DeviceIdentifier.getAndroidID(application));
        IDHelper.getIdInfo().setIMEI(DeviceIdentifier.getIMEI(application));
        IDHelper.getIdInfo().setGUID(DeviceIdentifier.getGUID(application));
        IDHelper.getIdInfo().setDRMID(DeviceIdentifier.getWidevineID());
        IDHelper.getIdInfo().setFAKID(DeviceIdentifier.getPseudoID());
    }
}
