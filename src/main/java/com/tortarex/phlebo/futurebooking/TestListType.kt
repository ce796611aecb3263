package com.tortarex.phlebo.futurebooking

import unnamed.FutureBookingPatient
import com.google.gson.reflect.TypeToken

/**
 * Fixes the type argument of Gson's TypeToken to ArrayList<FutureBookingPatient> in a named class.
 */
class TestListType : TypeToken<ArrayList<FutureBookingPatient>>()
