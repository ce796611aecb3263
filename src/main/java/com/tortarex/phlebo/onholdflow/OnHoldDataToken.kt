package com.tortarex.phlebo.onholdflow

import unnamed.JsonTypeToken
import unnamed.OnHoldData

class OnHoldDataToken : JsonTypeToken<OnHoldData>()
