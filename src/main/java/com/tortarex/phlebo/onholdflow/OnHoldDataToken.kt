/*
 * Declares a Gson TypeToken subclass whose getType() lets Gson parse JSON into OnHoldData.
 */
package com.tortarex.phlebo.onholdflow

import com.google.gson.reflect.TypeToken

import unnamed.OnHoldData

class OnHoldDataToken : TypeToken<OnHoldData>()
