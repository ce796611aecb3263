package unnamed;

/**
 * Pushes the popped number back with its fraction dropped.
 */
class NumberPushOperator implements Operator {

    @Override
    public void execute(EvalContext context) {
        Number num = context.popNumber();
        // Integers pass through; others truncate toward zero but stay float, e.g. -2.7 becomes
        // -2.0.
        if (num instanceof Integer) {
            context.stack().push(num.intValue());
        } else {
            // truncate to an integer value but keep it as a float
            context.stack().push((float) ((int)num.floatValue()));
        }
    }

}
