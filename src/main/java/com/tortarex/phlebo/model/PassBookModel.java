/*
 * Holds one passbook entry, an amount, date, serial number and type, all as unparsed strings; with
 * no @SerializedName any JSON mapping relies on the field names amount, date, sno and type.
 */
package com.tortarex.phlebo.model;

public class PassBookModel {

    private String amount;
    private String date;
    private String sno;
    private String type;

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getSno() {
        return sno;
    }

    public String getType() {
        return type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public void setType(String type) {
        this.type = type;
    }
}
