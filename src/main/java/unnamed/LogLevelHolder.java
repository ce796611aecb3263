/*
 * Global static logging state: level is public, so any code can assign it, and starts at MINIMUM,
 * while enabled is private and starts false.
 */
package unnamed;

public class LogLevelHolder {

    public static LogLevel level = LogLevel.MINIMUM;
    private static boolean enabled = false;


    public static LogLevel getLevel() {
        return level;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public enum LogLevel {
        FULL, MINIMUM, NONE
    }

}
