/*
 * Reads the channel's app id and two keys from an ini file in the assets root into public static
 * fields, which callers read after initData has run. Every non-empty line that does not start with
 * ';' is checked for the three key names, and the text after the first '=' is stored without
 * trimming.
 */
package com.daldara.game.sdk.platform.haowaikeji;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 渠道数据管理
 * <p>
 * 注意：ini文件放置在assets根目录下
 */
public class HaoWaiKeJiData {
    //app_id=APP_ID
    //login_key=APPKEY
    //pay_key=APPKEY数据

    public static String appid;
    public static String appkey;
    public static String pay_key;

    /**
     * 加载数据
     */
    public static void initData(Context context) {
        InputStream inStream = null;
        BufferedReader reader = null;
        try {
            inStream = context.getAssets().open("haowaikeji.ini");
            reader = new BufferedReader(new InputStreamReader(inStream));
            String temp;
            while ((temp = reader.readLine()) != null) {
                // Matching uses contains rather than a prefix, so a later line that holds a key
                // name overwrites the earlier value. A line with no '=' gives indexOf -1, so the
                // whole line is stored.
                if (!TextUtils.isEmpty(temp) && !temp.startsWith(";")) {
                    if (temp.contains("app_id")) {
                        appid = temp.substring(temp.indexOf("=") + 1);
                    }
                    if (temp.contains("login_key")) {
                        appkey = temp.substring(temp.indexOf("=") + 1);
                    }
                    if (temp.contains("pay_key")) {
                        pay_key = temp.substring(temp.indexOf("=") + 1);
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure, such as a missing asset, is only printed, and the fields keep their
            // previous values, which are null on the first load.
            e.printStackTrace();
        } finally {
            closable(reader, inStream);
        }
    }

    /**
     * 关闭
     */
    private static void closable(Closeable... c) {
        for (Closeable closeable : c) {
            try {
                // Each resource is closed in turn and its errors are swallowed, so one failing
                // close does not skip the next. The null reader left when open fails throws here
                // and is ignored too.
                closeable.close();
            } catch (Throwable e) {
            }
        }
    }
}
