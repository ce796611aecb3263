package unnamed;

import java.util.List;

public class TsCommand extends OperatorProcessor {
    @Override
    public String getName() {
        return "Ts";
    }

    // Sets the text rise from the first operand when it is a number.
    @Override
    public void process(OperatorContext context, List<BaseObject> parameters) {
        // A missing or non-numeric operand leaves the current rise unchanged instead of failing.
        if (!parameters.isEmpty()) {
            BaseObject mObject = parameters.get(0);
            if (mObject instanceof NumberOperand) {
                NumberOperand num = (NumberOperand) mObject;
                engine.getGraphicsState().getTextState().setRise(num.getValue());
            }
        }
    }
}
