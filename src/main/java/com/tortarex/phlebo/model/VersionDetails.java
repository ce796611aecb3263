/*
 * Parses the app-version reply: a success flag, a message and a VersionData holding the version
 * name and code, app path, what's-new text, force-update flag and last update date. Apart from
 * setAppPath there are no setters, so Gson fills every field by reflection.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class VersionDetails {
    @SerializedName("status")
    private boolean isSuccess;
    private String message;
    @SerializedName("data")
    private VersionData versionData;

    public String getMessage() {
        return message;
    }

    public VersionData getVersionData() {
        return versionData;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public static class VersionData {
        @SerializedName("version_name")
        private String versionName;
        @SerializedName("version_code")
        private int versionCode;
        @SerializedName("app_path")
        private String appPath;
        @SerializedName("whats_new")
        private String whatsNew;
        @SerializedName("force_update")
        private String forceUpdate;

        @SerializedName("last_update_date")
        private String lastUpdateDate;

        public String getAppPath() {
            return appPath;
        }

        /**
         * Parses the stored string on every call. "1" gives true, "0" or "2" give false, and null
         * or non-numeric text throws NumberFormatException.
         */
        public Boolean getForceUpdate() {
            return (Integer.parseInt(forceUpdate) == 1);
        }

        public String getLastUpdateDate() {
            return lastUpdateDate;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getWhatsNew() {
            return whatsNew;
        }

        public void setAppPath(String appPath) {
            this.appPath = appPath;
        }
    }
}
