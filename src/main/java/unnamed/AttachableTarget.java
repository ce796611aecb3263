/*
 * Operator processor that keeps its attached target typed as AttachedTarget for subclasses.
 */
package unnamed;

public abstract class AttachableTarget extends OperatorProcessor {

    protected AttachedTarget target;

    @Override
    public void attach(ProcessorTarget target) {
        super.attach(target);
        // Any other ProcessorTarget fails this cast, after super.attach has already run.
        this.target = (AttachedTarget) target;
    }
}
