package com.tortarex.phlebo.googlemap;

/**
 * Has no fields; it only serves as getRoute's return type.
 */
class RouteData {
}
