package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

/**
 * A relative the customer can name for one family-history item of the genetics consent form
 * ("family_members" of GeneticsFamilyHistory).
 */
public class FamilyMember {

    @SerializedName("id")
    private String id;
    @SerializedName("value")
    private String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
