package unnamed;

/**
 * Pushes the context's number, as an int, onto the context's stack.
 */
class NumberStackPusher implements Operator {

    @Override
    public void apply(EvalContext context) {

        Number number = context.getNumber();
        // intValue truncates the fraction, so 2.9 pushes 2.
        context.getStack().push(number.intValue());
    }
}
