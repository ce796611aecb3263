/*
 * Adds a source, set only in the constructor, to the base result's success flag.
 */
package unnamed;

public class SourceWrapper extends BaseResult {
    private WrappedSource source;

    public SourceWrapper(boolean success,  WrappedSource source) {
        super(success);
        this.source = source;
    }

    public  WrappedSource getSource() {
        return source;
    }
}
