/*
 * Gson model for the lead-two result body, holding a Characteristics object of measurements and a
 * Conclusion object. Either one is null if its key is missing from the JSON.
 */
package com.tortarex.phlebo.sunflox;

import com.google.gson.annotations.SerializedName;

public class EcgResultLeadTwo {

    @SerializedName("characteristics")
    private Characteristics characteristics;
    @SerializedName("conclusion")
    private Conclusion conclusion;

    public Characteristics getCharacteristics() {
        return characteristics;
    }

    public Conclusion getConclusion() {
        return conclusion;
    }

    public void setCharacteristics(Characteristics characteristics) {
        this.characteristics = characteristics;
    }

    public void setConclusion(Conclusion conclusion) {
        this.conclusion = conclusion;
    }

}
