package unnamed;

import android.content.Context;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closing a session closes its resource; a Builder receives a Context before build() creates the
 * session.
 */
abstract class Session implements Closeable {

	interface Builder {

		Builder withContext(Context context);

		Session build();
	}

	abstract SessionOptions getOptions();

	abstract SessionResource getResource();

	@Override
	public void close() throws IOException {
		getResource().close();
	}
}
