package unnamed;

import java.util.Stack;

/**
 * A base class for evaluating binary operations.
 * Subclasses provide a definition for the two basic cases.
 */
abstract class BinaryOperation implements Operator
{
    @Override
    public void execute( EvalContext cx )
    {
        Stack<Object> terms = cx.getStack();
        // term1 is popped first because it was pushed last, so it is the right-hand operand; the
        // order matters for non-commutative subclasses.
        Object term1 = terms.pop();
        Object term0 = terms.pop();
        
        // Mixed pairs such as bool/int reach the ClassCastException, and both operands have
        // already been popped by then.
        if ( term0 instanceof Boolean && term1 instanceof Boolean )
        {
            boolean x = ((Boolean) term0).booleanValue();
            boolean y = ((Boolean) term1).booleanValue();
            terms.push( computeBoolean( x, y ) );
        }
        else if ( term0 instanceof Integer && term1 instanceof Integer )
        {
            int x = ((Integer) term0).intValue();
            int y = ((Integer) term1).intValue();
            terms.push( computeInt( x, y ) );
        }
        else
            throw new ClassCastException( "Operands must be bool/bool or int/int" );
    }
    
    /**
     * Computes the result for two boolean operands.
     */
    protected abstract boolean computeBoolean( boolean x, boolean y );
    
    /**
     * Computes the result for two integer operands.
     */
    protected abstract int computeInt( int x, int y );
}
