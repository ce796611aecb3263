/*
 * An operator registered under the name "b" that, when processed, has the engine run operator "h"
 * and then "B" on the same operand list.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class SectionEncoder extends AttachableTarget {

    @Override
    public String getName() {
        return "b";
    }

    @Override
    public void process(OperatorContext context, List<Operand> operands) throws IOException {
        engine.processOperator("h", operands);
        engine.processOperator("B", operands);
    }

}
