/*
 * Loads appid, loginkey and paykey from the s3699.ini asset into static fields that S3699SdkImpl
 * passes to KyzhLib.init; until initData has read them they stay null or keep earlier values.
 */
package com.daldara.game.sdk.platform.s3699;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * <pre>
 * description:s3699
 * 参数初始化
 * </pre>
 */
public class S3699Data {

    /**
     * Written only by initData; a later matching line overwrites an earlier one.
     */
    public static String appid, loginkey, paykey;

    public static void initData(Context context) {
        BufferedReader reader = null;
        InputStream inStream = null;
        try {
            inStream = context.getAssets().open("s3699.ini");
            reader = new BufferedReader(new InputStreamReader(inStream));
            String temp;
            while ((temp = reader.readLine()) != null) {
                if (!TextUtils.isEmpty(temp) && !temp.startsWith(";")) {
                    if (temp.contains("appid")) {
                        // Lines match by substring, not by exact key, and keep everything after
                        // the first '=' untrimmed: "paykey = ab" gives " ab". A line without '='
                        // keeps the whole line, since indexOf returns -1 and substring(0) is the
                        // full string.
                        appid = temp.substring(temp.indexOf("=") + 1);
                    }

                    if (temp.contains("loginkey")) {
                        loginkey = temp.substring(temp.indexOf("=") + 1);
                    }

                    if (temp.contains("paykey")) {
                        paykey = temp.substring(temp.indexOf("=") + 1);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            //关闭相关资源
            closable(reader, inStream);
        }
    }

    /**
     * Each close failure, including the NullPointerException from a null entry when open failed,
     * is swallowed so the remaining entries are still closed.
     */
    private static void closable(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            try {
                closeable.close();
            } catch (Throwable ignore) {
            }
        }
    }
}
