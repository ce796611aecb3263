/*
 * Wraps a single CheckUpsellProduct in a public data field, reachable directly or through its
 * accessors.
 */
package com.tortarex.phlebo.model;

public class MainDataClass {
    public CheckUpsellProduct getData() {
        return data;
    }

    public void setData(CheckUpsellProduct data) {
        this.data = data;
    }

    public CheckUpsellProduct data;

}
