package com.prisanex.one.bizhi.util;

import android.app.Application;

import com.prisanex.one.bizhi.entity.ApiConfig;

import rxhttp.wrapper.param.RxHttp;

/**
 * Points RxHttp at the config server.
 */
public class RxHttpManager {

    /**
     * The system property "api.baseUrl" (e.g. http://127.0.0.1:8080/) replaces ApiConfig.baseUrl,
     * so runs and tests talk to a server on this machine.
     */
    public static void init(Application application) {
        RxHttp.setBaseUrl(System.getProperty("api.baseUrl", ApiConfig.baseUrl));
    }
}
