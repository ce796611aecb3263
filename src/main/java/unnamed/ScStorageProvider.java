/*
 * Operator tagged "sc" that takes its signature from the OperatorRegistry singleton. When
 * executed, it stores the given arguments in that same registry.
 */
package unnamed;

public class ScStorageProvider extends ArgCountOperator {
    @Override
    public String getTag() {
        return "sc";
    }

    @Override
    protected OperatorSignature getDescriptor() {
        return OperatorRegistry.getInstance().getSignature();
    }

    @Override
    protected void execute(OperatorArguments args) {
        OperatorRegistry.getInstance().setArguments(args);

    }
}
