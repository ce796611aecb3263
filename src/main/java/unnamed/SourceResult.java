/*
 * Adds a source that cannot be changed to the success flag kept by the base result.
 */
package unnamed;

public class SourceResult extends BaseResult {
    private final ResultSource source;

    public SourceResult(boolean success, ResultSource source) {
        super(success);
        this.source = source;
    }

    public ResultSource getSource() {
        return source;
    }
}
