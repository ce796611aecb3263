/*
 * Checks an operator's operand list before running it: too few operands for the signature raises
 * MissingOperandException, and operands that allOperandsOfType does not accept as NumberOperand
 * make it return without acting. Otherwise the operands are copied into an ObjectArray and passed
 * with the signature to the subclass's execute.
 */
package unnamed;

import com.tom_roush.pdfbox.contentstream.operator.MissingOperandException;

import java.io.IOException;
import java.util.List;

public abstract class ArgCountOperator extends OperatorProcessor {
    @Override
    public void process(final OperatorContext operatorContext,
                        final List<BaseObject> operands) throws IOException {
        final OperatorSignature descriptor = getDescriptor();
        if (operands.size() < descriptor.getOperandCount()) {
            throw new MissingOperandException(operatorContext, operands);
        }
        if (!allOperandsOfType(operands, NumberOperand.class)) {
            return;
        }
        final ObjectArray arguments = new ObjectArray();
        arguments.addAll(operands);
        execute(new OperatorArguments(arguments, descriptor));
    }

    protected abstract OperatorSignature getDescriptor();

    protected abstract void execute(final OperatorArguments operands);

}
