/*
 * Carries a primary text, two integer lists and a secondary text, and serializes them itself
 * through Externalizable. Each text goes on the stream only if its setter was called, behind a
 * boolean presence flag. Each list goes as an int count followed by that many ints. writeExternal
 * and readExternal walk the fields in the same fixed order, so any change to one must be mirrored
 * in the other or existing streams will be misread.
 */
package unnamed;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public class BatchRequest implements Externalizable
{
    private String primaryText = "";

    private List<Integer> firstList = new ArrayList<>();

    private List<Integer> secondList = new ArrayList<>();

    private String secondaryText = "";

    /**
     * Set only by setPrimaryText, even when the text set is empty; readExternal reaches it through
     * the same setter, so a read text is written out again.
     */
    private boolean hasPrimaryText;

    private boolean hasSecondaryText;


    public String getPrimaryText()
    {
        return primaryText;
    }

    public int getFirstItem(int index)
    {
        return firstList.get(index);
    }

    public int getFirstCount()
    {
        return firstList.size();
    }

    /**
     * Returns the live list, so items added through it are included by writeExternal.
     */
    public List<Integer> getFirstList()
    {
        return firstList;
    }

    public int getSecondCount()
    {
        return secondList.size();
    }

    public List<Integer> getSecondList()
    {
        return secondList;
    }

    public BatchRequest setSecondaryText(String secondaryText)
    {
        hasSecondaryText = true;
        this.secondaryText = secondaryText;
        return this;
    }

    public BatchRequest setPrimaryText(String primaryText)
    {
        hasPrimaryText = true;
        this.primaryText = primaryText;
        return this;
    }

    @Override
    public void readExternal(ObjectInput input)
            throws IOException
    {
        // For primary text "ab", first list [3], an empty second list and no secondary text, the
        // stream holds true, "ab", 1, 3, 0, false.
        if (input.readBoolean())
        {
            setPrimaryText(input.readUTF());
        }

        // Values are appended to whatever the lists already hold rather than replacing it.
        int firstSize = input.readInt();
        for (int index = 0; index < firstSize; index++)
        {
            firstList.add(input.readInt());
        }

        int secondSize = input.readInt();
        for (int index = 0; index < secondSize; index++)
        {
            secondList.add(input.readInt());
        }

        if (input.readBoolean())
        {
            setSecondaryText(input.readUTF());
        }
    }

    @Override
    public void writeExternal(ObjectOutput output)
            throws IOException
    {
        output.writeBoolean(hasPrimaryText);
        if (hasPrimaryText)
        {
            output.writeUTF(primaryText);
        }

        int firstSize = getFirstCount();
        output.writeInt(firstSize);
        for (int index = 0; index < firstSize; index++)
        {
            output.writeInt(firstList.get(index));
        }

        int secondSize = getSecondCount();
        output.writeInt(secondSize);
        for (int index = 0; index < secondSize; index++)
        {
            output.writeInt(secondList.get(index));
        }

        output.writeBoolean(hasSecondaryText);
        if (hasSecondaryText)
        {
            output.writeUTF(secondaryText);
        }
    }
}
