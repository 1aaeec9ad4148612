/*
 * Wraps one location client, created from the given context, and exposes option setup, listener
 * registration, start and stop. setLocationOption stops a running client before it applies new
 * options, so start must be called again to resume.
 */
package com.belvotra.riskmanager.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务：应用内共用一个百度定位客户端
 */
public class LocationService {

    private final LocationClient client;
    private LocationClientOption defaultOption;

    public LocationService(Context context) {
        client = new LocationClient(context);
    }

    /**
     * Created on the first call and reused afterwards, so every caller edits the same object; it
     * takes effect only when passed to setLocationOption.
     */
    public LocationClientOption getDefaultLocationClientOption() {
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
        }
        return defaultOption;
    }

    public void setLocationOption(LocationClientOption option) {
        // A null option is ignored and leaves the client untouched, even a running one.
        if (option != null) {
            if (client.isStarted()) {
                client.stop();
            }
            client.setLocOption(option);
        }
    }

    /**
     * 注册监听，listener 为空时返回 false
     */
    public boolean registerListener(BDAbstractLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public boolean isStart() {
        return client.isStarted();
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
