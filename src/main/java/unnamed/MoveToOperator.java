/*
 * Handles the m operator. It reads two numeric operands, maps them through the engine's transform,
 * and moves the current point to the result.
 */
package unnamed;

import android.graphics.PointF;

import com.tom_roush.pdfbox.contentstream.operator.MissingOperandException;

import java.util.List;

public final class MoveToOperator extends AttachableTarget
{

    @Override
    public final String getName()
    {
        return "m";
    }

    @Override
    public final void process(OperatorContext operatorContext, List<BaseObject> list)
        throws MissingOperandException
    {
        // Fewer than two operands throws; any operands beyond the first two are ignored.
        if(list.size() < 2)
        {
            throw new MissingOperandException(operatorContext, list);
        }
        BaseObject first = list.get(0);
        // A non-numeric operand makes the call a silent no-op rather than an error.
        if(!(first instanceof NumberObject))
        {
            return;
        }
        BaseObject second = list.get(1);
        if(!(second instanceof NumberObject))
        {
            return;
        }
        NumberObject x = (NumberObject)first;
        NumberObject y = (NumberObject)second;
        // The raw x,y pair is transformed first, so moveTo receives the converted point.
        PointF point = engine.transformedPoint(x.floatValue(), y.floatValue());
        engine.moveTo(point.x, point.y);
    }
}
