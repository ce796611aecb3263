/*
 * Stores literals, operator names and nested programs in order and runs them against the stack of
 * an EvalContext.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class RpnProgram {
    private final List<Object> items = new ArrayList<Object>();
    
    public void pushInt(int value) {
        items.add(value);
    }

    public void pushString(String value) {
        items.add(value);
    }

    public void pushProgram(RpnProgram program) {
        items.add(program);
    }

    public void pushFloat(float value) {
        items.add(value);
    }

    
    /**
     * Strings are looked up as operators and executed; other items are pushed. An unknown name
     * throws, and effects of earlier items stay on the stack.
     */
    public void evaluate(EvalContext ctx) {
        Stack<Object> stack = ctx.getStack();

        for (Object it : items) {
            if (it instanceof String) {
                String name = (String) it;
                Operator op = ctx.getOperators().lookup(name);
                if (op == null) {
                    throw new UnsupportedOperationException(
                            "Unknown operator or name: " + name);
                }
                op.execute(ctx);
            } else {
                // Nested programs are pushed rather than run here.
                stack.push(it);
            }
        }
        
        // run any programs left on top of the stack
        while (!stack.isEmpty() && stack.peek() instanceof RpnProgram) {
            RpnProgram prog = (RpnProgram) stack.pop();
            prog.evaluate(ctx);
        }
    }
}
