package unnamed;

import java.io.OutputStream;

/** Provides an {@link OutputStream}. */
public interface OutputStreamProvider {

  /**
   * Declares no checked exception, so implementations cannot throw a checked IOException from it.
   */
  OutputStream openOutputStream();
}
