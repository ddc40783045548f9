/*
 * Derives session cookie settings from the PlatformProperty singleton, which is read once when the
 * single instance is built. The cookie key and the authentication name each join a platform value
 * with a fixed suffix, and the cookie domain is passed through unchanged.
 */
package com.letv.session.service.support;

import com.letv.PlatformProperty;

public class ContextEnviroment {

    public static ContextEnviroment getInstance() {
        return INSTANCE;
    }

    private static final String COOKIE_KEY = "_MMS_TOKEN";
    private static final String AUTH_NAME = ".authentication";

    // 缓存时间(秒),7 天
    public static final Integer EXPIRES_TIME = 60 * 60 * 24 * 7;

    public static final String LOGIN_URL = "login_url";

    public static final String SSO_INVALIDATE = "sso_invalidate";

    /**
     * Built during class initialization, so PlatformProperty.getInstance() runs the first time
     * this class is used, and any exception there fails class loading.
     */
    private final static ContextEnviroment INSTANCE = new ContextEnviroment();

    private final PlatformProperty platformProperty;

    private ContextEnviroment() {
        this.platformProperty = PlatformProperty.getInstance();
    }

    public PlatformProperty getPlatformProperty() {
        return platformProperty;
    }

    // 当前playformName+.authentication
    public String getAuth_name() {
        return platformProperty.getPlayformName() + AUTH_NAME ;
    }

    // 当前环境+_MMS_TOKEN
    public String getCookieKey() {
        // For example, an environment value of "test" gives the key "test_MMS_TOKEN".
        return platformProperty.getExeEnvironment() + COOKIE_KEY;
    }

    // 当前的cookie domain
    public String getCookieDomain() {
        return platformProperty.getCookie_domain();
    }

}
