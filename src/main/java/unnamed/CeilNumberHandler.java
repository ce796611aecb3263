package unnamed;

/**
 * Operator that rounds the number on top of the stack up.
 */
class CeilNumberHandler implements Operator
{

    @Override
    public void apply(EvalContext ctx)
    {
        Number number = ctx.pop();

        // Integers go back unchanged; anything else is pushed as a float, 2.1 becoming 3.0.
        if (number instanceof Integer) {
            ctx.getStack().push(number);
        }
        else {
            ctx.getStack().push((float) Math.ceil(number.doubleValue()));
        }
    }
}
