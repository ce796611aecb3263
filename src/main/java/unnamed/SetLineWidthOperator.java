/*
 * Handles the content-stream operator named "w": it reads the first operand as a number and sets
 * it as the line width in the engine's graphics state.
 */
package unnamed;

import com.tom_roush.pdfbox.contentstream.operator.MissingOperandException;

import java.util.List;

public class SetLineWidthOperator extends OperatorProcessor
{
    @Override
    public String getName()
    {
        return "w";
    }

    @Override
    public void process(OperatorContext context, List<Operand> arguments) throws MissingOperandException
    {
        // An empty operand list raises MissingOperandException; operands after the first are
        // ignored.
        if (arguments.isEmpty())
        {
            throw new MissingOperandException(context, arguments);
        }
        NumberOperand lineWidth = (NumberOperand) arguments.get(0);
        engine.getGraphicsState().setLineWidth(lineWidth.floatValue());
    }
}
