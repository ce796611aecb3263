/*
 * Holds one string read from the phlebo_app_pop key; implementing Serializable lets instances be
 * written with Java serialization.
 */
package com.tortarex.phlebo.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ExtraInfoJsonElastic implements Serializable {

    @SerializedName("phlebo_app_pop")
    private String phleboAppPop;

    public String getPhleboAppPop() {
        return phleboAppPop;
    }

    public void setPhleboAppPop(String phleboAppPop) {
        this.phleboAppPop = phleboAppPop;
    }
}
