/*
 * Holds int constants for five modes and three states, with mode values 0, 1, 2, 4 and 6, plus two
 * arrays of attribute resource ids, one named for a theme and one for a layout.
 */
package unnamed;

public final class StyleableIds {
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_DOUBLE = 2;
    public static final int MODE_QUAD = 4;
    public static final int MODE_SIX = 6;


    public static final int STATE_DEFAULT = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;

    public static final int[] THEME_ATTRS = {
            16842927, 16842948,
            2130969071,
            2130969331,
            2130969433,
            2130969513,
            2130970227,
    };

    public static final int[] LAYOUT_ATTRS = {
            16842931, 2130969500, 2130969505};
}
