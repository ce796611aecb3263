package com.tortarex.phlebo.futurebooking

import unnamed.FuturePackage
import unnamed.s71

/**
 * Fixes the type argument of s71 to ArrayList<FuturePackage> in a named class.
 */
class FuturePackageListType : s71<ArrayList<FuturePackage>>()
