/*
 * Holds the basic config as a process-wide singleton. initProperties must run before lookups;
 * until then, and for every missing key, getBasicConfigValue answers "".
 */
package com.drateno.sdk.kit;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The basic config, assets/drateno_config.properties, loaded once.
 */
public class Yodo1PropertiesUtils {
    private static final String CONFIG_FILE = "drateno_config.properties";
    /**
     * Created lazily on the first getInstance; the creation is not synchronized.
     */
    private static Yodo1PropertiesUtils instance;
    private Properties properties;

    private Yodo1PropertiesUtils() {
    }

    public static Yodo1PropertiesUtils getInstance() {
        if (instance == null) {
            instance = new Yodo1PropertiesUtils();
        }
        return instance;
    }

    public void initProperties(Context context) {
        // After the first call, including one that failed to read the file, later calls return at
        // once and never reload.
        if (properties != null) {
            return;
        }
        Properties loaded = new Properties();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            loaded.load(in);
        } catch (Exception e) {
            YLog.e("Yodo1PropertiesUtils, " + CONFIG_FILE + " can't be read: " + e.getMessage());
        }
        properties = loaded;
    }

    /**
     * The value under key, "" when it is absent or the config is not loaded.
     */
    public String getBasicConfigValue(String key) {
        if (properties == null) {
            return "";
        }
        // Values are trimmed, so "a, b " is returned as "a, b".
        return properties.getProperty(key, "").trim();
    }
}
