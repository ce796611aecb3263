package com.tortarex.phlebo.futurebooking

import unnamed.FuturePackage
import com.google.gson.reflect.TypeToken

/**
 * Fixes the type argument of Gson's TypeToken to ArrayList<FuturePackage> in a named class.
 */
class FuturePackageListType : TypeToken<ArrayList<FuturePackage>>()
