/*
 * Holds the logged-in user's id, username and real name, and offers two static helpers that write
 * these values into SPUtils storage or remove them. savePersonData and loginOutPersonData use the
 * same three keys, "id", "username" and "realname". A key renamed in one helper must be renamed in
 * the other, or logout leaves that value stored.
 */
package com.belvotra.riskmanager.pages.model;

import android.content.Context;

import com.prisatro.basefoundation.tools.SPUtils;

/**
 * 登录用户信息
 */
public class CJ_PersonModel {
    private String id;
    private String username;
    private String realname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    //存储用户信息
    public static void savePersonData(Context context, CJ_PersonModel person) {
        // A null person throws NullPointerException here, before any value is written.
        SPUtils.putValue(context, "id", person.getId());
        SPUtils.putValue(context, "username", person.getUsername());
        SPUtils.putValue(context, "realname", person.getRealname());
    }

    //退出登录，清除用户信息
    public static void loginOutPersonData(Context context) {
        SPUtils.removeValue(context, "id");
        SPUtils.removeValue(context, "username");
        SPUtils.removeValue(context, "realname");
    }
}
