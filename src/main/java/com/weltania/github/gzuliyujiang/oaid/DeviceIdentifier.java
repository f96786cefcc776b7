package com.weltania.github.gzuliyujiang.oaid;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaDrm;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.util.UUID;

/**
 * The device's other ids. Each is "" where the device refuses it.
 */
public class DeviceIdentifier {

    private static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    /**
     * Registers the app's GUID, so that it exists from the first lookup on.
     */
    public static void register(Application application) {
        getGUID(application);
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * A random id, made once and kept in the app's SharedPreferences.
     */
    public static synchronized String getGUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("device_identifier", Context.MODE_PRIVATE);
        String guid = preferences.getString("guid", "");
        if (guid.isEmpty()) {
            guid = UUID.randomUUID().toString();
            preferences.edit().putString("guid", guid).apply();
        }
        return guid;
    }

    public static String getWidevineID() {
        MediaDrm mediaDrm = null;
        try {
            mediaDrm = new MediaDrm(WIDEVINE_UUID);
            byte[] id = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            return String.format("%0" + (id.length * 2) + "x", new BigInteger(1, id));
        } catch (Throwable t) {
            return "";
        } finally {
            if (mediaDrm != null) {
                mediaDrm.release();
            }
        }
    }

    /**
     * An id derived from the device's build fields: the same on every app of one device model.
     */
    public static String getPseudoID() {
        String fields = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT + Build.ID;
        return UUID.nameUUIDFromBytes(fields.getBytes()).toString();
    }
}
