package com.tortarex.phlebo.model

import unnamed.JsonFieldName

class CustomerCallOnHold {
    /**
     * The property name differs from its key, and renaming it leaves times_check unchanged.
     */
    @JsonFieldName("times_check")
    var timesCheckOnHold: Int? = null
}
