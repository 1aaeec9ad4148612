/*
 * Plain pair of a channel id and a bank name, with getters and setters only and no behaviour.
 */
package com.belvotra.riskmanager.pages.model;

/**
 * 业务渠道
 */
public class CJ_BusinessChannelModel {
    private String id;
    private String bankName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
