/*
 * Builds a PDF cross-reference stream. Callers register rows with addEntry, copy chosen trailer
 * keys with copyTrailerEntries and set the size with setSize, then call write, which fills the
 * stream dictionary and returns it. Rows are kept in a map sorted by object number, and the set of
 * object numbers yields the Index array of consecutive runs. write gives each of the three binary
 * fields the fewest bytes that hold its largest value, then writes a fixed row for object 0 and
 * one big-endian row per registered entry. If setSize has not been called first, write throws.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * This class creates an xref stream.
 *
 */
public class XrefStreamWriter
{
    /**
     * The stream object that write fills and returns; keys from copyTrailerEntries land here
     * before write runs.
     */
    private final PdfStream dictionary;
    /**
     * Keys are object numbers for both entry kinds, so values iterate in ascending object order,
     * and a second entry for the same number replaces the first.
     */
    private final Map<Long, Object> objectsByOffset;
    /**
     * The object numbers seen by addEntry; getSubsections adds 0 to them when building the Index
     * runs.
     */
    private final Set<Long> objectNumbers;
    /**
     * -1 means not set; write refuses to run until setSize replaces it.
     */
    private long size = -1;

    public XrefStreamWriter(PdfDocument document)
    {
        this.dictionary = document.createStream();
        this.objectsByOffset = new TreeMap<>();
        this.objectNumbers = new TreeSet<>();
    }

    /**
     * Returns the subsections for all xref entries.
     */
    private List<Long> getSubsections()
    {
        List<Long> result = new LinkedList<>();

        Set<Long> sortedSet = new TreeSet<>();
        sortedSet.add(0L);
        sortedSet.addAll(objectNumbers);

        Long firstId = null;
        Long lastId = null;
        // Groups consecutive numbers into start/count pairs; e.g. numbers {1,2,3,7,8} plus 0 give
        // runs 0..3 and 7..8, so the result is [0, 4, 7, 2].
        for (Long id : sortedSet)
        {
            // True only for the first id, which is always 0 because 0 was added to the set.
            if (firstId == null)
            {
                // lastId holds the length of the current run, not an id; starting at 1 counts the
                // run's first member.
                lastId = 1L;
                firstId = id;
            }

            // check if chain is sane
            if (firstId + lastId == id)
            {
                ++lastId;
            }

            // A gap after the current run closes it as a start/count pair and starts a new run at
            // id; a set cannot hold duplicates, so no id is counted twice.
            if (firstId + lastId < id)
            {
                // issue a new subsection id
                result.add(firstId);
                result.add(lastId);

                // reset length and set id
                lastId = 1L;
                firstId = id;
            }
        }

        // add final subsection id
        result.add(firstId);
        result.add(lastId);
        return result;
    }

    /**
     * Computes how many bytes each of the three entry fields needs.
     */
    private int[] computeFieldWidths()
    {
        // Slot 0 tracks the largest type code (0, 1 or 2), slot 1 the largest second field and
        // slot 2 the largest third field over all registered rows.
        long[] maxima = new long[3];
        for (Object entry : objectsByOffset.values())
        {
            if (entry instanceof FreeEntry)
            {
                FreeEntry freeEntry = (FreeEntry) entry;
                maxima[0] = Math.max(maxima[0], 0);
                maxima[1] = Math.max(maxima[1], freeEntry.offset);
                maxima[2] = Math.max(maxima[2], freeEntry.generation);
            }
            else if (entry instanceof UncompressedEntry)
            {
                UncompressedEntry uncompressedEntry = (UncompressedEntry) entry;
                maxima[0] = Math.max(maxima[0], 1);
                maxima[1] = Math.max(maxima[1], uncompressedEntry.offset);
                maxima[2] = Math.max(maxima[2], uncompressedEntry.generation);
            }
            else if (entry instanceof CompressedEntry)
            {
                CompressedEntry compressedEntry = (CompressedEntry) entry;
                maxima[0] = Math.max(maxima[0], 2);
                maxima[1] = Math.max(maxima[1], compressedEntry.streamNumber);
                maxima[2] = Math.max(maxima[2], compressedEntry.index);
            }
            else
            {
                throw new RuntimeException("unexpected reference type");
            }
        }

        int[] result = new int[3];
        for (int i = 0; i < 3; ++i)
        {
            // Counts bytes by shifting right 8 bits until the value reaches zero: 300 becomes 1
            // and then 0, giving width 2. A maximum of 0 gives width 0, and writeField then writes
            // no bytes for that field.
            while (maxima[i] > 0)
            {
                ++result[i];
                maxima[i] >>= 8;
            }
        }
        return result;
    }

    /**
     * Writes the low `bytes` bytes of field, most significant first, and drops any higher bits;
     * e.g. 0x1234 with 3 bytes fills the array with 34, 12, 00 and writes 00, 12, 34.
     */
    private void writeField(OutputStream out, long field, int bytes) throws IOException
    {
        byte[] bytesArray = new byte[bytes];
        for (int k = 0; k < bytes; ++k)
        {
            bytesArray[k] = (byte) (0xFF & field);
            field >>= 8;
        }
        for (int k = 0; k < bytes; ++k)
        {
            out.write(bytesArray[bytes - k - 1]);
        }
    }

    private void writeEntries(OutputStream out, int[] fieldWidths) throws IOException
    {
        // The first row stands for object 0, which getSubsections always puts at the start of the
        // first run; the rows after it follow the map in ascending object order, matching the
        // Index runs.
        writeField(out, 0, fieldWidths[0]);
        writeField(out, 0, fieldWidths[1]);
        writeField(out, 65535, fieldWidths[2]);

        for (Object entry : objectsByOffset.values())
        {
            if (entry instanceof FreeEntry)
            {
                FreeEntry freeEntry = (FreeEntry) entry;
                writeField(out, 0, fieldWidths[0]);
                writeField(out, freeEntry.offset, fieldWidths[1]);
                writeField(out, freeEntry.generation, fieldWidths[2]);
            }
            else if (entry instanceof UncompressedEntry)
            {
                UncompressedEntry uncompressedEntry = (UncompressedEntry) entry;
                writeField(out, 1, fieldWidths[0]);
                writeField(out, uncompressedEntry.offset, fieldWidths[1]);
                writeField(out, uncompressedEntry.generation, fieldWidths[2]);
            }
            else if (entry instanceof CompressedEntry)
            {
                CompressedEntry compressedEntry = (CompressedEntry) entry;
                writeField(out, 2, fieldWidths[0]);
                writeField(out, compressedEntry.streamNumber, fieldWidths[1]);
                writeField(out, compressedEntry.index, fieldWidths[2]);
            }
            else
            {
                throw new RuntimeException("unexpected reference type");
            }
        }
    }

    /**
     * A free entry stores its object number in the offset slot, while an in-use entry stores the
     * byte offset from the entry; both keep the generation as the third field and are keyed by
     * object number.
     */
    public void addEntry(XrefEntry entry)
    {
        objectNumbers.add(entry.getObjectKey().getNumber());
        if (entry.isFree())
        {
            FreeEntry freeEntry = new FreeEntry();
            freeEntry.generation = entry.getObjectKey().getGeneration();
            freeEntry.offset = entry.getObjectKey().getNumber();
            objectsByOffset.put(freeEntry.offset, freeEntry);
        }
        else
        {
            UncompressedEntry uncompressedEntry = new UncompressedEntry();
            uncompressedEntry.generation = entry.getObjectKey().getGeneration();
            uncompressedEntry.offset = entry.getOffset();
            objectsByOffset.put(entry.getObjectKey().getNumber(), uncompressedEntry);
        }
    }
	
    /**
     * Only Info, Root, Encrypt, ID and Prev are copied, and every other trailer key is ignored.
     */
    public void copyTrailerEntries(Catalog trailer)
    {
        for (Map.Entry<ProfileKeys, BaseObject> entry : trailer.entrySet())
        {
            ProfileKeys key = entry.getKey();
            if (ProfileKeys.INFO.equals(key) ||
                ProfileKeys.ROOT.equals(key) ||
                ProfileKeys.ENCRYPT.equals(key) ||
                ProfileKeys.ID.equals(key) ||
                ProfileKeys.PREV.equals(key)
            )
            {
                dictionary.setItem(key, entry.getValue());
            }
        }
    }

    public PdfStream write() throws IOException
    {
        dictionary.setItem(ProfileKeys.TYPE, ProfileKeys.XREF);
        // Runs after Type is set, so a failed call still leaves the Type entry in the dictionary.
        if (this.size == -1)
        {
            throw new IllegalArgumentException("size is not set in xrefstream");
        }
        dictionary.setLong(ProfileKeys.SIZE, this.size);

        // build and store subsection ids
        List<Long> subsections = getSubsections();
        // Index holds the start/count pairs, e.g. [0 4 7 2] for objects 0–3 and 7–8.
        ObjectArray indexesArray = new ObjectArray();
        for (Long i : subsections)
        {
            indexesArray.add(PdfInteger.valueOf(i));
        }
        dictionary.setItem(ProfileKeys.INDEX, indexesArray);

        // W holds the three byte widths that writeEntries then uses for every row.
        int[] fieldwidths = computeFieldWidths();
        ObjectArray items = new ObjectArray();
        for (int i : fieldwidths)
        {
            items.add(PdfInteger.valueOf(i));
        }
        dictionary.setItem(ProfileKeys.W, items);

        // Rows are written, flushed and closed before the direct flags are adjusted and the
        // dictionary is returned.
        OutputStream outStream = dictionary.createOutputStream(ProfileKeys.FLATE_DECODE);
        writeEntries(outStream, fieldwidths);
        outStream.flush();
        outStream.close();

        for (ProfileKeys key : dictionary.keySet())
        {
            // Every value except Root, Info, Prev and Encrypt, such as Type, Size, Index, W and
            // ID, gets setDirect(true); the four excluded keys keep whatever flag they had.
            if (!ProfileKeys.ROOT.equals(key) && !ProfileKeys.INFO.equals(key) && !ProfileKeys.PREV.equals(key) && !ProfileKeys.ENCRYPT.equals(key))
            {
                dictionary.getDictionaryObject(key).setDirect(true);
            }
        }
        return dictionary;
    }

    /**
     * Any value other than -1 lets write proceed; passing -1 makes write throw as if setSize had
     * never been called.
     */
    public void setSize(long size)
    {
        this.size = size;
    }

    /**
     * Plain mutable holders for one row's second and third fields; the type code written for a row
     * comes from which of these classes it is.
     */
    static class FreeEntry
    {
        long offset;
        int generation;
    }

    static class UncompressedEntry
    {
        long offset;
        int generation;
    }

    static class CompressedEntry
    {
        long streamNumber;
        long index;
    }
}
