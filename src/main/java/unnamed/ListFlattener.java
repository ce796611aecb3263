package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs through a sequence of numbers and commands; each command is handed the
 * numbers collected before it, and its result replaces them.
 *
 */
public abstract class ListFlattener
{
    /**
     * expand receives resultList itself, which is cleared right after. A command that returns that
     * same list therefore leaves nothing behind.
     */
    public List<Number> flatten(List<Object> list)
    {
        List<Number> resultList = new ArrayList<>();
        for (Object object : list)
        {
            if (object instanceof SequenceCommand)
            {
                List<Number> newArrayElements = expand(resultList, (SequenceCommand) object);
                resultList.clear();
                // A null result leaves the list empty.
                if (newArrayElements != null)
                {
                    resultList.addAll(newArrayElements);
                }
            }
            else
            {
                // Any element that is neither a command nor a Number throws ClassCastException.
                resultList.add((Number) object);
            }
        }
        return resultList;
    }

    public abstract List<Number> expand(List<Number> resultList, SequenceCommand command);
}
