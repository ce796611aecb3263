package unnamed

/**
 * Plain autoboxing, so the shared TRUE and FALSE instances are reused.
 */
internal fun boxBoolean(b: Boolean): Boolean? = b

// Integer and Long are boxed into a fresh instance on every call
internal fun boxInt(i: Int): Int? = java.lang.Integer(i) as Int?

internal fun boxLong(l: Long): Long? = java.lang.Long(l) as Long?
