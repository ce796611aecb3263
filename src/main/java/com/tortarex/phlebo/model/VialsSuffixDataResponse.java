/*
 * Maps a reply carrying a list of vial suffix entries, together with a message, a phlebo_status
 * string and a boxed status flag, using Gson. Each Data entry pairs an id and suffix with a
 * vial_name. The only constructor of Data takes the vial name alone, so code can build entries
 * locally that carry no id or suffix.
 */
package com.tortarex.phlebo.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class VialsSuffixDataResponse {

    @SerializedName("data")
    private ArrayList<Data> data;
    @SerializedName("message")
    private String message;
    @SerializedName("phlebo_status")
    private String phleboStatus;
    /**
     * Boxed Boolean, so it is null when the key is absent. Unboxing it directly in a condition
     * would then throw.
     */
    @SerializedName("status")
    private Boolean status;

    public ArrayList<Data> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getPhleboStatus() {
        return phleboStatus;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPhleboStatus(String phleboStatus) {
        this.phleboStatus = phleboStatus;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }


    public static class Data  implements Serializable {

        /**
         * Sets only vial_name. id and suffix remain null until their setters run.
         */
        public Data(String vial_name) {
            this.vial_name = vial_name;
        }

        private String id;
        private String suffix;
        private String vial_name;

        public String getId() {
            return id;
        }

        public String getSuffix() {
            return suffix;
        }

        public String getVial_name() {
            return vial_name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public void setVial_name(String vial_name) {
            this.vial_name = vial_name;
        }
    }
}
