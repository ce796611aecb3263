package com.tortarex.phlebo.futurebooking

import unnamed.FutureBookingPatient
import unnamed.s71

/**
 * Fixes the type argument of s71 to ArrayList<FutureBookingPatient> in a named class.
 */
class TestListType : s71<ArrayList<FutureBookingPatient>>()
