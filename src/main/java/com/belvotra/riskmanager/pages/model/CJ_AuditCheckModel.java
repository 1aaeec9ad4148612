/*
 * Plain mutable holder that pairs an integer id and an integer icon value with a title string; the
 * values are read and written only through the getters and setters, and nothing here validates,
 * copies or parcels them.
 */
package com.belvotra.riskmanager.pages.model;

public class CJ_AuditCheckModel {
    private int auditCheckId;
    private int auditCheckIcon;
    private String auditCheckTitleStr;

    public int getAuditCheckId() {
        return auditCheckId;
    }

    public void setAuditCheckId(int auditCheckId) {
        this.auditCheckId = auditCheckId;
    }

    public int getAuditCheckIcon() {
        return auditCheckIcon;
    }

    public void setAuditCheckIcon(int auditCheckIcon) {
        this.auditCheckIcon = auditCheckIcon;
    }

    public String getAuditCheckTitleStr() {
        return auditCheckTitleStr;
    }

    public void setAuditCheckTitleStr(String auditCheckTitleStr) {
        this.auditCheckTitleStr = auditCheckTitleStr;
    }
}
