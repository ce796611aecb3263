/*
 * Reads a kern table header, works out a version, and picks a count from it, then parses that many
 * KerningSubtable entries into kerningPairs before marking the table initialized.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Parses the Kerning (kern) table. */
public class KerningTableParser extends TTFTable
{
    private KerningSubtable[] kerningPairs;

    KerningTableParser(TrueTypeFont source)
    {
        super(source);
    }

    @Override
    void read(TrueTypeFont readOnlySource, TTFDataStream input) throws IOException
    {
        int version = input.v();
        int dataLength = 0;
        if (version != 0)
        {
            int subtableVersion = input.v();
            // A nonzero first value pulls a second one and packs both as version << 16 | subtable;
            // only a final value of 0 or 1 yields a count.
            version = version << 16 | subtableVersion;
        }
        if (version == 0)
        {
            dataLength = input.v();
        }
        else if (version == 1)
        {
            dataLength = (int)input.u();
        }
        else
        {
            Log.d("PdfBox-Android",
                        "Skipped kerning table due to an unsupported kerning table version: " + version);
        }
        if (dataLength > 0)
        {
            List<KerningSubtable> pairs = new ArrayList<>();
            for (int i = 0; i < dataLength; i++)
            {
                KerningSubtable pair = new KerningSubtable();
                pair.c(input, version);
                pairs.add(pair);
            }
            kerningPairs = pairs.toArray(new KerningSubtable[0]);
        }
        // Set even when the version is skipped or the count is zero, in which case kerningPairs
        // stays null.
        this.initialized = true;
    }
}
