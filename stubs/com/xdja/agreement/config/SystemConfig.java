/*
 * 宿主平台的替身：系统配置，读取classpath下的system.properties，同名JVM系统属性优先。
 */
package com.xdja.agreement.config;

import java.io.IOException;
import java.util.Properties;

public class SystemConfig {

    private static final SystemConfig INSTANCE = new SystemConfig();

    private final Properties properties = new Properties();

    private SystemConfig() {
        try {
            properties.load(SystemConfig.class.getResourceAsStream("/system.properties"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static SystemConfig getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return System.getProperty(key, properties.getProperty(key));
    }
}
