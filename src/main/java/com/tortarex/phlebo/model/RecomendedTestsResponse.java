/*
 * Models a response with a Boolean status, a message and a data block of two lists, agewise_list
 * and derange_wise_list, whose element types are other model classes.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class RecomendedTestsResponse {

    /**
     * status is a boxed Boolean and is null when the key is missing, so if (getStatus()) would
     * throw on unboxing; Boolean.TRUE.equals(getStatus()) handles that case.
     */
    @SerializedName("status")
    private Boolean status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private RecomendedData data;

    /**
     * RecomendedData is an inner, non-static class, so code that constructs one itself needs an
     * enclosing instance, as in response.new RecomendedData().
     */
    public class RecomendedData {
        @SerializedName("agewise_list")
        private List<AgewiseRecomended>agewiseList;
        @SerializedName("derange_wise_list")
        private List<DerangeWiseRecomended> derangeWiseList;

        public List<AgewiseRecomended> getAgewiseList() {
            return agewiseList;
        }

        public List<DerangeWiseRecomended> getDerangeWiseList() {
            return derangeWiseList;
        }

        public void setAgewiseList(List<AgewiseRecomended> agewiseList) {
            this.agewiseList = agewiseList;
        }

        public void setDerangeWiseList(List<DerangeWiseRecomended> derangeWiseList) {
            this.derangeWiseList = derangeWiseList;
        }
    }


    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public RecomendedData getData() {
        return data;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(RecomendedData data) {
        this.data = data;
    }
}
