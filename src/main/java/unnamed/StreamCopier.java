/*
 * Passes a stream through unchanged: both methods copy everything from in to out with
 * StreamUtil.copy and then flush out, and process also returns a new RegistryHolder built from the
 * given catalog.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class StreamCopier extends StreamFilter {
	@Override
	public RegistryHolder process(InputStream in, OutputStream out, Catalog pcr, int stmNum)
		throws IOException {
	
		StreamUtil.copy( in, out );
		out.flush();
		
		return new RegistryHolder( pcr );
	}
	
	@Override
	protected void copy(InputStream in, OutputStream out, Catalog pcr)
		throws IOException {
	
		StreamUtil.copy( in, out );
		out.flush();
	}
}
