package unnamed;

/**
 * One answer option of a yes/no question (id and label), shown as a radio button by
 * AppUtils.populateRadioGroup, e.g. the Alzheimer screening questions of sample collection.
 */
public class Egg {

    private final int id;
    private final String label;

    public Egg(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
