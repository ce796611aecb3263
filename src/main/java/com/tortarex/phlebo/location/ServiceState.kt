/*
 * Running state of the location service, saved by name in ServiceTracker.
 */
package com.tortarex.phlebo.location

enum class ServiceState {
    STARTED,
    STOPPED,
}
