/*
 * Maps a reply that describes a vitals screening flow, using Gson. Data carries flow-level strings
 * (name, button text, skip flag, video timing, package flag) and the list of steps under the key
 * "flow_res". Each VitalsSceenSteps entry holds its step and policy fields as Strings. It
 * implements Comparable on its sequence, parsed as an integer, so sorting the list puts the steps
 * in sequence order. Data and VitalsSceenSteps are inner classes and need an outer instance to be
 * created in code.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class VitalsScreenStepsResponse {


    @SerializedName("data")
    private Data data;
    @SerializedName("message")
    private String message;
    @SerializedName("phlebo_status")
    private String phleboStatus;
    /**
     * Boxed Boolean: null when the key is missing, so check for null before unboxing.
     */
    @SerializedName("status")
    private Boolean status;

    public Data getData() {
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

    public void setData(Data data) {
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

    public class Data {

        /**
         * The field name differs from its key. Gson fills it from "flow_res", and the field is
         * package-private.
         */
        @SerializedName("flow_res")
        ArrayList<VitalsSceenSteps> vitalsSceenSteps;

        public ArrayList<VitalsSceenSteps> getVitalsSceenSteps() {
            return vitalsSceenSteps;
        }

        public void setVitalsSceenSteps(ArrayList<VitalsSceenSteps> vitalsSceenSteps) {
            this.vitalsSceenSteps = vitalsSceenSteps;
        }

        /**
         * These fields have no annotation, so Gson reads the keys flow_name, btn_name,
         * skip_vials_screen and video_timing by field name. skip_vials_screen and video_timing are
         * Strings, so callers must parse them for any test or timing.
         */
        private String flow_name;
        private String btn_name;
        private String skip_vials_screen;
        private String video_timing;

        public String getBtn_name() {
            return btn_name;
        }

        public String getFlow_name() {
            return flow_name;
        }

        public String getHealth_monitor_pkg_exists() {
            return health_monitor_pkg_exists;
        }

        public void setBtn_name(String btn_name) {
            this.btn_name = btn_name;
        }

        public void setFlow_name(String flow_name) {
            this.flow_name = flow_name;
        }

        public void setHealth_monitor_pkg_exists(String health_monitor_pkg_exists) {
            this.health_monitor_pkg_exists = health_monitor_pkg_exists;
        }

        /**
         * Read from the key health_monitor_pkg_exists. Gson matches fields by name, so declaring
         * it after its accessors has no effect on parsing.
         */
        private String health_monitor_pkg_exists;

        public String getSkip_vials_screen() {
            return skip_vials_screen;
        }

        public String getVideo_timing() {
            return video_timing;
        }

        public void setSkip_vials_screen(String skip_vials_screen) {
            this.skip_vials_screen = skip_vials_screen;
        }

        public void setVideo_timing(String video_timing) {
            this.video_timing = video_timing;
        }
    }



    /**
     * All fields are unannotated Strings, so JSON keys must match these underscore names exactly.
     * sequence is the only field used for ordering.
     */
    public class VitalsSceenSteps implements Comparable<VitalsSceenSteps>{
        private String flow_id;
        private String is_mandatory;
        private String policy_id;
        private String policy_name;
        private String sequence;
        private String step_id;
        private String step_name;
        private String step_unique_name;
        private String updated;
        private String video_hint_points;

        public String getFlow_id() {
            return flow_id;
        }

        public String getIs_mandatory() {
            return is_mandatory;
        }

        public String getPolicy_id() {
            return policy_id;
        }

        public String getPolicy_name() {
            return policy_name;
        }

        public String getSequence() {
            return sequence;
        }

        public String getStep_id() {
            return step_id;
        }

        public String getStep_name() {
            return step_name;
        }

        public String getStep_unique_name() {
            return step_unique_name;
        }

        public String getUpdated() {
            return updated;
        }

        public String getVideo_hint_points() {
            return video_hint_points;
        }

        public void setFlow_id(String flow_id) {
            this.flow_id = flow_id;
        }

        public void setIs_mandatory(String is_mandatory) {
            this.is_mandatory = is_mandatory;
        }

        public void setPolicy_id(String policy_id) {
            this.policy_id = policy_id;
        }

        public void setPolicy_name(String policy_name) {
            this.policy_name = policy_name;
        }

        public void setSequence(String sequence) {
            this.sequence = sequence;
        }

        public void setStep_id(String step_id) {
            this.step_id = step_id;
        }

        public void setStep_name(String step_name) {
            this.step_name = step_name;
        }

        public void setStep_unique_name(String step_unique_name) {
            this.step_unique_name = step_unique_name;
        }

        public void setUpdated(String updated) {
            this.updated = updated;
        }

        public void setVideo_hint_points(String video_hint_points) {
            this.video_hint_points = video_hint_points;
        }

        /**
         * Compares steps by their sequence parsed as an int, not as text. For example, "2" and
         * "10" give 2 < 10 and return -1, so step 2 comes first, whereas plain string order would
         * put "10" first. If either sequence is null or not a number, parseInt throws. The catch
         * prints the stack trace and the method returns 0, treating the two steps as equal.
         */
        @Override
        public int compareTo(VitalsSceenSteps other) {
            try {

                if (Integer.parseInt(this.getSequence()) > Integer.parseInt(other.getSequence())) {
                    return 1;
                }
                else if (Integer.parseInt(this.getSequence()) < Integer.parseInt(other.getSequence())) {
                    return -1;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both equal sequences and parse failures end here, so a sort leaves such steps in
            // their existing relative order.
            return 0;
        }
    }


}
