package unnamed;

/**
 * Raises a number to a power, pushes the result to the stack
 */
class PowerOperator implements Operator
{
	@Override
	public void execute(EvalContext context)
	{
		// The exponent is on top, so it is popped before the base.
		Number exponent = context.popNumber();
		double result = Math.pow(context.popNumber().doubleValue(), exponent.doubleValue());
		context.getStack().push((float) result);
	}
}
