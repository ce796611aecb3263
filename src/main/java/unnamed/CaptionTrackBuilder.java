/*
 * Filters SEI user data for one kind of closed caption payload and passes the caption bytes to
 * every caption track at once. createTracks must run first: it registers one text track per format
 * and stores each one in outputs, which consume then hands to CeaUtil.
 */
package unnamed;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.CeaUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;

import java.util.List;

/**
 * Reads closed caption user data and writes it to one caption track per format.
 */
@Deprecated
final class CaptionTrackBuilder {
   private final List<Format> formats;
   /**
    * Entries stay null until createTracks fills them by index, in the same order as formats.
    */
   private final TrackOutput[] outputs;

   public CaptionTrackBuilder(List<Format> formats) {
      this.formats = formats;
      this.outputs = new TrackOutput[formats.size()];
   }

   /**
    * Reads a 4-byte int, another 4-byte int and one unsigned byte, which is why payloads under 9
    * bytes are rejected up front. These nine bytes are consumed even when the header does not
    * match and the method returns.
    */
   public void consume(long pesTimeUs, ParsableByteArray seiBuffer) {
      if (seiBuffer.bytesLeft() < 9) {
         // Ignore small payloads.
         return;
      }
      int ccData = seiBuffer.readInt();
      int providerCode = seiBuffer.readInt();
      int userDataType = seiBuffer.readUnsignedByte();
      if (ccData != 0x01b2 || providerCode != 0x47413934 || userDataType != 3) {
         return;
      }

      CeaUtil.consumeCcData(pesTimeUs, seiBuffer, outputs);
   }

   public void createTracks(ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator idGenerator) {
      for (int i = 0; i < outputs.length; i++) {
         idGenerator.generateNewId();
         // Each track takes a fresh id from the generator, so track ids follow format order.
         TrackOutput output = extractorOutput.track(idGenerator.getTrackId(), C.TRACK_TYPE_TEXT);
         Format format = formats.get(i);
         String mimeType = format.sampleMimeType;
         // Any other MIME type throws IllegalArgumentException before the track is given a format.
         Assertions.checkArgument("application/cea-608".equals(mimeType)
                     || "application/cea-708".equals(mimeType),
               "Invalid closed caption MIME type provided: " + mimeType);
         // The new format keeps the given MIME type, selection flags, language, accessibility
         // channel and initialization data, but takes its id from the generator.
         output.format(
               new Format.Builder()
                     .setId(idGenerator.getFormatId())
                     .setSampleMimeType(mimeType)
                     .setSelectionFlags(format.selectionFlags)
                     .setLanguage(format.language)
                     .setAccessibilityChannel(format.accessibilityChannel)
                     .setInitializationData(format.initializationData)
                     .build());
         outputs[i] = output;
      }
   }
}
