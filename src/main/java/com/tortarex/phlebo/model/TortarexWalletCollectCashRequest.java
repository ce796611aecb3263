/*
 * Request body for a cash collection with a user id, an amount, a source, a phlebo id and a notes
 * count, all strings sent under their annotated keys.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class TortarexWalletCollectCashRequest {

    @SerializedName(value = "user_id")
    private String userId;
    /**
     * Capitalized field; the annotation still sends it as "amount", and setAmount assigns it
     * without this because the parameter name differs only in case.
     */
    @SerializedName(value = "amount")
    private String Amount;
    @SerializedName(value = "source")
    private String source;
    @SerializedName(value = "notes_count_2000")
    private String notesCount2000;
    @SerializedName(value = "phlebo_id")
    private String phleboId;

    public String getAmount() {
        return Amount;
    }

    public String getNotesCount2000() {
        return notesCount2000;
    }

    public String getPhleboId() {
        return phleboId;
    }

    public String getSource() {
        return source;
    }

    public String getUserId() {
        return userId;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public void setNotesCount2000(String notesCount2000) {
        this.notesCount2000 = notesCount2000;
    }

    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
