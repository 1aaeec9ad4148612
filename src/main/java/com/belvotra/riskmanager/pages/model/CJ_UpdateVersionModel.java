/*
 * Plain holder of the latest version string and the mandatory-update flag. Because the flag is a
 * String, a test against "1" must use equals, not ==.
 */
package com.belvotra.riskmanager.pages.model;

/**
 * 最新版本信息：版本号及是否强制更新（"1" 为强制）
 */
public class CJ_UpdateVersionModel {
    private String version;
    private String mandatoryUpdate;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMandatoryUpdate() {
        return mandatoryUpdate;
    }

    public void setMandatoryUpdate(String mandatoryUpdate) {
        this.mandatoryUpdate = mandatoryUpdate;
    }
}
