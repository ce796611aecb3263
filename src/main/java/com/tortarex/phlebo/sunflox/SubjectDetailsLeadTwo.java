package com.tortarex.phlebo.sunflox;

import com.google.gson.annotations.SerializedName;

/**
 * The subject of a lead-two report as the ECG processor read it back from the request (snake_case keys, like the rest of the lead-two answer).
 */
public class SubjectDetailsLeadTwo {
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("age")
    private String age;
    @SerializedName("gender")
    private String gender;
    @SerializedName("height")
    private String height;
    @SerializedName("weight")
    private String weight;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }
}
