package com.tortarex.phlebo.model;

import java.io.Serializable;

/**
 * Stand-in written for MerchantTextCompletionView, the only user of this name: a lab token of the
 * merchant lab field, with just the name it shows.
 */
public class LabsResponse {

    public static class Lab implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
