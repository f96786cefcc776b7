package com.daldara.game.sdk.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * The SDK server's addresses and the sign of the requests sent to it.
 */
public class SdkUrl {

    /**
     * The server's base address: the system property daldara.sdk.url, else the production host.
     */
    public static String getNewPayUrl(String path) {
        return System.getProperty("daldara.sdk.url", "https://sdk.pay.example") + path;
    }

    /**
     * Lower-case hex MD5 of the entries sorted by key, joined as k=v with '&', followed by the key.
     */
    public static String getSign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        sb.append(key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
