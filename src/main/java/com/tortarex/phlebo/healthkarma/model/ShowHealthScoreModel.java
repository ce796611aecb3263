/*
 * Maps a health score response for Gson: a status flag, a message and one Data object. Data
 * carries the lifestyle score, risks, recommended tests, a profile id, a web link and a no-risk
 * message. Fields are filled by their JSON keys. Neither the outer class nor Data is Parcelable.
 * RecommendedTest is a static nested class that implements Parcelable, so single tests can be
 * written to and rebuilt from a Parcel without an enclosing response.
 */
package com.tortarex.phlebo.healthkarma.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Encapsulates the entire api response
 *
 */
public class ShowHealthScoreModel {

    @SerializedName("status")
    private Boolean status;
    @SerializedName("message")
    private String message;
    /**
     * A single object here, unlike the list held by the question response.
     */
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Payload of the response. It is an inner class, so each instance keeps a reference to its
     * enclosing ShowHealthScoreModel.
     */
    public class Data {

        /**
         * Boxed, so it stays null when the key is absent instead of reading as 0.
         */
        @SerializedName("lifeStyleScore")
        private Integer lifeStyleScore;
        @SerializedName("recommendedTests")
        private List<RecommendedTest> recommendedTests = null;
        /**
         * Filled from the JSON key id, not profileId.
         */
        @SerializedName("id")
        private String profileId;
        @SerializedName("risks")
        private List<String> risks = null;
        /**
         * Filled from the JSON key webURL.
         */
        @SerializedName("webURL")
        private String weburl;
        @SerializedName("noRiskMessage")
        private String noRiskMessage;

        public String getProfileId() {
            return profileId;
        }

        public void setProfileId(String profileId) {
            this.profileId = profileId;
        }

        public String getNoRiskMessage() {
            return noRiskMessage;
        }

        public void setNoRiskMessage(String noRiskMessage) {
            this.noRiskMessage = noRiskMessage;
        }

        public Integer getLifeStyleScore() {
            return lifeStyleScore;
        }

        public void setLifeStyleScore(Integer lifeStyleScore) {
            this.lifeStyleScore = lifeStyleScore;
        }

        public List<RecommendedTest> getRecommendedTests() {
            return recommendedTests;
        }

        public void setRecommendedTests(List<RecommendedTest> recommendedTests) {
            this.recommendedTests = recommendedTests;
        }

        public List<String> getRisks() {
            return risks;
        }

        public void setRisks(List<String> risks) {
            this.risks = risks;
        }

        public String getWeburl() {
            return weburl;
        }

        public void setWeburl(String weburl) {
            this.weburl = weburl;
        }

    }

    /**
     * One suggested test. The id, name, mrp, price and type values are all kept as strings and are
     * not parsed here.
     */
    public static class RecommendedTest implements Parcelable {
        public static final Creator<RecommendedTest> CREATOR = new Creator<RecommendedTest>() {
            @Override
            public RecommendedTest createFromParcel(Parcel in) {
                return new RecommendedTest(in);
            }

            @Override
            public RecommendedTest[] newArray(int size) {
                return new RecommendedTest[size];
            }
        };
        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        @SerializedName("mrp")
        private String mrp;
        @SerializedName("price")
        private String price;
        @SerializedName("type")
        private String type;
        /**
         * This client-side flag is not written to the Parcel, so an instance rebuilt through
         * CREATOR always starts unselected.
         */
        private boolean isSelected;

        /**
         * Reads the five strings in the same order writeToParcel writes them: id, name, mrp,
         * price, type.
         */
        protected RecommendedTest(Parcel in) {
            id = in.readString();
            name = in.readString();
            mrp = in.readString();
            price = in.readString();
            type = in.readString();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMrp() {
            return mrp;
        }

        public void setMrp(String mrp) {
            this.mrp = mrp;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Returns 0 because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(mrp);
            dest.writeString(price);
            dest.writeString(type);
        }
    }

}
