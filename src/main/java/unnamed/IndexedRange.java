/*
 * Records a start and end index together with a RangeSpec built from the given lastOfSet, passing
 * false and null to the base range.
 */
package unnamed;

public class IndexedRange
    extends BaseRange {

    private int startIndex;
    private int endIndex;
    private RangeSpec template;

    public IndexedRange(int startIndex, int endIndex, RangeSpec lastOfSet) {
        super( false, null );
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        // getTemplate returns this new RangeSpec, not lastOfSet.
        template = new RangeSpec( lastOfSet );
    }

    public RangeSpec getTemplate() {
        return template;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

}
