/*
 * Turns an EventMessage into bytes: two zero-terminated strings, the values of c and d as
 * big-endian 64-bit numbers, then the bytes of e. The same buffer is reset and reused on every
 * call.
 */
package unnamed;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

@Deprecated
public final class EventMessageEncoder {

  private final ByteArrayOutputStream byteArrayStream;
  private final DataOutputStream dataStream;

  public EventMessageEncoder() {
    byteArrayStream = new ByteArrayOutputStream(/* size= */ 512);
    dataStream = new DataOutputStream(byteArrayStream);
  }

  private static void writeNullTerminatedString(DataOutputStream stream, String value)
      throws IOException {
    // writeBytes keeps only the low 8 bits of each char.
    stream.writeBytes(value);
    stream.writeByte(0);
  }

  public byte[] encode(EventMessage eventMessage) {
    byteArrayStream.reset();
    try {
      writeNullTerminatedString(dataStream, eventMessage.a);
      // A null second string is written as an empty one, that is just the 0 terminator.
      String value = eventMessage.b != null ? eventMessage.b : "";
      writeNullTerminatedString(dataStream, value);
      dataStream.writeLong(eventMessage.c);
      dataStream.writeLong(eventMessage.d);
      dataStream.write(eventMessage.e);
      dataStream.flush();
      return byteArrayStream.toByteArray();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
}
