/*
 * Wraps a single AuditRequestModel in a private data field, read and written only through its
 * accessors.
 */
package com.tortarex.phlebo.model;

public class MainDataModel {
    public AuditRequestModel getData() {
        return data;
    }

    public void setData(AuditRequestModel data) {
        this.data = data;
    }

    private AuditRequestModel data;

}
