/*
 * Handles the operator named "Tw". A numeric first operand becomes the word spacing of the current
 * text state; a missing or non-numeric operand is ignored.
 */
package unnamed;

import java.util.List;

public class TwitterTracker extends OperatorProcessor {
    @Override
    public String getName() {
        return "Tw";
    }

    @Override
    public void process(OperatorContext ctx, List<BaseObject> params) {
        if (params.isEmpty()) return;

        BaseObject value = params.get(0);
        if (!(value instanceof NumberOperand)) return;

        NumberOperand num = (NumberOperand) value;
        context.getGraphicsState().getTextState().setWordSpacing(num.floatValue());
    }
}
