package unnamed;

import java.util.LinkedList;
import java.util.Stack;

/**
 * Rotates the top N elements on the stack by M positions.
 * If M is positive, the top M entries are moved below the other entries.
 * If M is negative, the lowest -M of the N entries are moved to the top.
 */
class StackRotate
    implements Operator {

    /**
     * Pops the rotation amount first and then the count N, so the amount must be on top of the
     * stack. Example: stack [a b c] (c on top), N=3, motion 1 gives [c a b].
     */
    @Override
    public void execute(EvalContext ap) {
        Stack s = ap.getStack();
        int motion = ((Number) s.pop()).intValue();
        int N = ((Number) s.pop()).intValue();
        // Both operands have already been popped, so a zero rotation still consumes them and
        // leaves the rest of the stack as it was.
        if (motion == 0) {
            return;
        }
        if (N < 0) {
            throw new IllegalArgumentException("rangecheck: " + N);
        }
        // Holds the entries that end up on top, and the ones that end up beneath them
        LinkedList above = new LinkedList();
        LinkedList below = new LinkedList();
        int i = 0;
        // Negative motion: the top N+motion entries go into below and the lowest -motion entries
        // go into above. Pushing below first leaves the lowest entries on top.
        if (motion<0) {
            // Rotating up, capture the bottom elements
            for(int limit=N+motion;i<limit;++i) {
                below.addFirst(s.pop());
            }
            for(;motion<0;++motion) {
                above.addFirst(s.pop());
            }
            // Stack.addAll appends at the top, and addFirst kept each list in stack order, so each
            // group is restored in its original order.
            s.addAll(below);
            s.addAll(above);
            return;
        }
        // Rotating down, capture the top elements
        int limit=N-motion;
        for(;motion>0;--motion) {
            above.addFirst(s.pop());
        }
        for(;i<limit;++i) {
            below.addFirst(s.pop());
        }
        // Reverse of the first case
        s.addAll(above);
        s.addAll(below);
    }
}
