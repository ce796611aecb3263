package com.tortarex.phlebo;

/** Stand-in (written for the build): only its simple name is used, as a log tag of the booking screens. */
public class BookingLogTag {
}
