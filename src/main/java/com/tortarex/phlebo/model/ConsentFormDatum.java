/*
 * One name/value pair of consent form data, as listed in CghsConsentFormRequest and written under
 * "unique_name" and "value".
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class ConsentFormDatum {

    @SerializedName("unique_name")
    private String uniqueName;
    /**
     * Always text, so numbers or flags must be turned into strings before setting.
     */
    @SerializedName("value")
    private String value;

    public String getUniqueName() {
        return uniqueName;
    }

    public String getValue() {
        return value;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
