/*
 * Six constants naming kinds of logging behaviour that can be selected.
 */
package unnamed;

public  enum LoggingBehavior {

    REQUESTS, INCLUDE_ACCESS_TOKENS,

    INCLUDE_RAW_RESPONSES,

    APP_EVENTS,

    CACHE,

    DEVELOPER_ERRORS,
}
