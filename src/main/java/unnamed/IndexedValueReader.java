/*
 * Reads values for a tag. readValues decodes every item of the table's entry for that tag.
 * readValue decodes the tag to an index and resolves it against the table, using the tag's name
 * pair and the names held here.
 */
package unnamed;

import java.util.List;

public class IndexedValueReader implements ValueReader {
    private final ValueDecoder decoder;
    private final ValueTable table;
    private final List<String> names;

    public IndexedValueReader(ValueDecoder decoder,
                              ValueTable table, List<String> names) {
        this.decoder = decoder;
        this.table = table;
        this.names = names;
    }

    @Override
    public List<Integer> readValues(int tag) {
        return decoder.decodeAll(table.entryFor(tag));
    }

    @Override
    public int readValue(int tag) {
        int index = decoder.decode(tag);
        String[] pair = TagNames.namesFor(tag);
        return table.resolve(index, pair, names);
    }
}
