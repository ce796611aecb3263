/*
 * Builds a BaseReader with no first argument, over the input of the Transfer's source and with the
 * Transfer's options.
 */
package unnamed;

import java.io.IOException;

public final class FileSegmentLoader extends BaseReader {

    public FileSegmentLoader(Transfer pContext)
            throws IOException {

        super(null, pContext.getSource().getInput(), pContext.getOptions());
    }

}
