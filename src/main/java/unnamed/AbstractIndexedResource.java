/*
 * Base for indexed sources: it holds a kind code fixed at construction and an int array of
 * indices, which load fills by reading from a given position of a DataInput.
 */
package unnamed;

import java.io.IOException;

public abstract class AbstractIndexedResource implements IndexedSource {

    private final int kind;
    private int[] indices;

    AbstractIndexedResource(short kind, DataInput dataInput) {
        this.kind = kind;
    }

    @Override
    public void release() {
    }

    @Override
    public int getKind() {
        return this.kind;
    }

    void load(DataInput dataInput, int indicesPosition) throws IOException {
        this.indices = dataInput.readIntArray(indicesPosition);
    }
}
