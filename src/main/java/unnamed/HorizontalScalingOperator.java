/*
 * Handles the PDF "Tz" text operator by storing its first operand, as a float, as the horizontal
 * scaling of the current text state.
 */
package unnamed;

import com.tom_roush.pdfbox.contentstream.operator.MissingOperandException;

import java.util.List;

public class HorizontalScalingOperator extends OperatorProcessor {
    @Override
    public String getName() {
        return "Tz";
    }

    @Override
    public void process(OperatorContext operator, List<BaseObject> operands) throws MissingOperandException {
        // No operands at all throws MissingOperandException. A first operand that is not a number
        // is skipped without error, and any further operands are ignored.
        if(operands.isEmpty()) {
            throw new MissingOperandException(operator, operands);
        }
        BaseObject baseOperand = operands.get(0);
        if (!(baseOperand instanceof NumberOperand)) {
            return;
        }
        NumberOperand operand = (NumberOperand) baseOperand;
        context.getGraphicsState().getTextState().setHorizontalScaling(operand.floatValue());
    }
}
