/*
 * Keeps the first three entries of a FinderPattern array as fixed fields with getters; the array
 * needs at least three elements, and any beyond are ignored.
 */
package unnamed;

public final   class  TripleHolder {

    private final FinderPattern first;
    private final FinderPattern  second;
    private final  FinderPattern  third;


    public TripleHolder(FinderPattern[] finders) {
        first  = finders[0];
        second = finders[1];
        third  = finders[2];
    }

    public FinderPattern getFirst() {
        return first;
    }

    public FinderPattern getSecond() {
        return second;
    }

    public FinderPattern getThird() {
        return third;
    }

}
