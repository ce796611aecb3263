package com.tortarex.phlebo.sunflox;

import unnamed.SerializedKey;

/**
 * Splits the lead-two result into measurements and conclusion; either object may be null, so check
 * before reading them.
 */
public class EcgResultLeadTwo {

    @SerializedKey("characteristics")
    private Characteristics characteristics;
    @SerializedKey("conclusion")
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
