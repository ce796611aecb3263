/*
 * Decodes an event message buffer into a Metadata that holds exactly one EventMessage.
 */
package unnamed;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.nio.ByteBuffer;
import java.util.Arrays;

@Deprecated
public final class EmsgMetadataDecoder extends SimpleMetadataDecoder {

  @Override
      protected Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer buffer) {
    Metadata.Entry[] entries = new Metadata.Entry[] {
        parseEventMessage(new ParsableByteArray(buffer.array(), buffer.limit()))};
    return new Metadata(entries);
  }

  /**
   * Reads fields in order, two strings (scheme id URI and value) then two longs (duration and id),
   * and copies whatever remains from the current position to the limit as message data; a missing
   * string fails the not-null check.
   */
  public EventMessage parseEventMessage(ParsableByteArray emsgData) {
    String schemeIdUri = Assertions.checkNotNull(emsgData.readString());
    String value = Assertions.checkNotNull(emsgData.readString());
    long durationMs = emsgData.readLong();
    long id = emsgData.readLong();
    byte[] messageData = Arrays.copyOfRange(emsgData.getData(), emsgData.getPosition(),
        emsgData.getLimit());
    return new EventMessage(schemeIdUri, value, durationMs, id, messageData);
  }

}
