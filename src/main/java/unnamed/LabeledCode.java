/*
 * Immutable holder of a label, a code and a level, whose string form joins the three with hyphens.
 */
package unnamed;

public final class LabeledCode {
    private final String label;
    private final String code;
    private final int level;

    public LabeledCode(String label, String code, int userLevel) {
        this.label = label;
        this.code = code;
        this.level = userLevel;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public String toString() {
        // For label "A", code "x1" and level 2 this gives "A-x1-2".
        return this.getLabel() + "-" + this.getCode() + "-" + this.getLevel();
    }
}
