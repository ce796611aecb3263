package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Stand-in (written for the build): one already screened user of a corporate screening booking
 * (RePitchBookingResponse screened_user_details, passed on as the "patient_list" extra).
 */
public class ScreenedUserData implements Serializable {
    @SerializedName("user_id")
    private String user_id;

    public String getUser_id() {
        return user_id;
    }
}
