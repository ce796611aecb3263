/*
 * Keeps one HeldObject, set only at construction, for subclasses and callers to read.
 */
package unnamed;

public abstract class HolderBase {
    private HeldObject holder;

    protected HolderBase(HeldObject holder) {
        this.holder = holder;
    }

    public HeldObject getHolder() {
        return holder;
    }
}
