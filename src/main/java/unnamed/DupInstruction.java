/*
 * Pushes the evaluation stack's top value again; an empty stack throws EmptyStackException.
 */
package unnamed;

import java.util.Stack;

class DupInstruction implements Operator {

  @Override
  public void execute(final EvalContext context) {
    final Stack<Object> stack = context.getStack();
    stack.push(stack.peek());
  }

}
