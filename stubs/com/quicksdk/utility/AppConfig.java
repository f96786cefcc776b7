/*
 * Stand-in for QuickSDK, the host framework that loads the channel adapter: the game's QuickSDK settings, read from quicksdk.properties beside this class.
 */
package com.quicksdk.utility;

import java.io.InputStream;
import java.util.Properties;

/**
 * Loads the file once on first getInstance; a missing key gives null, and getChannelType then
 * throws NumberFormatException.
 */
public class AppConfig {
    private static AppConfig instance;
    private final Properties properties = new Properties();

    private AppConfig() {
        try (InputStream in = AppConfig.class.getResourceAsStream("quicksdk.properties")) {
            properties.load(new java.io.InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException("quicksdk.properties not readable", e);
        }
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public String getConfigValue(String key) {
        return properties.getProperty(key);
    }

    public int getChannelType() {
        return Integer.parseInt(properties.getProperty("channel_type"));
    }

    public String getProductCode() {
        return properties.getProperty("product_code");
    }
}
