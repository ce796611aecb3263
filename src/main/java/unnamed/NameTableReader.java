package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class that parses a Name table from a font file.
 * <p>
 * The Name Table contains strings such as family name, font weight, name of copyright holder,
 * and many other information about the font.
 * <p>
 * The Name table provides strings in a fairly complex way to enable strings to be localized.
 * Instead of providing a single string a font can have any number of {@code NameRecord}s which
 * provide strings in an certain encoding and a language.
 */
public class NameTableReader extends FontTableBase {
    /**
     * Keyed by name id, then platform id, then encoding id, then language id; records sharing all
     * four keep the last one.
     */
    private Map<Integer, Map<Integer, Map<Integer, Map<Integer, String>>>> nameTable;
    private List<NameRecord> records;
    private String fontFamily = null;
    private String fontSubfamily = null;
    private String postScriptName = null;

    NameTableReader(RandomAccessSource source) {
        super(source);
    }

    @Override
    void parse(RandomAccessSource rnd, DataInput stream) throws IOException {
        // Header: three unsigned shorts, then 12 bytes per name record.
        int version = stream.readUnsignedShort();
        int count = stream.readUnsignedShort();
        int stringOffset = stream.readUnsignedShort();
        records = new ArrayList<NameRecord>(count);
        for (int i = 0; i < count; i++) {
            NameRecord nameRecord = new NameRecord();
            nameRecord.read(rnd, stream);
            records.add(nameRecord);
        }
        for (NameRecord record : records) {
            // A string offset past the table length yields a null string instead of a read.
            if (record.getStringOffset() > getLength()) {
                record.setString(null);
            } else {
                // Strings are located at the storage offset given in the header: with a storage
                // offset of 126, a string at offset 4 starts 130 bytes into the table.
                stream.seek(getOffset() + stringOffset + record.getStringOffset());
                Charset firstCharset = Charsets.ISO_8859_1;
                int platformId = record.getPlatformId();
                int encoding = record.getPlatformEncodingId();
                // Platform 3 encodings 0 and 1 and platform 0 use UTF-16, platform 2 uses ASCII or
                // UTF-16BE, anything else ISO-8859-1.
                if ((platformId == 3 && (encoding == 0 || encoding == 1))) {
                    firstCharset = Charsets.UTF_16;
                } else if (platformId == 0) {
                    firstCharset = Charsets.UTF_16;
                } else if (platformId == 2) {
                    if (encoding == 0) firstCharset = Charsets.US_ASCII;
                    else if (encoding == 1) firstCharset = Charsets.UTF_16BE;
                }
                record.setString(stream.readString(record.getStringLength(), firstCharset));
            }
        }
        nameTable = new HashMap<Integer, Map<Integer, Map<Integer, Map<Integer, String>>>>(records.size());
        for (NameRecord nameRecord : records) {
            Map<Integer, Map<Integer, Map<Integer, String>>> nameId = nameTable.get(nameRecord.getNameId());
            if (nameId == null) {
                nameId = new HashMap<Integer, Map<Integer, Map<Integer, String>>>();
                nameTable.put(nameRecord.getNameId(), nameId);
            }
            Map<Integer, Map<Integer, String>> platformId = nameId.get(nameRecord.getPlatformId());
            if (platformId == null) {
                platformId = new HashMap<Integer, Map<Integer, String>>();
                nameId.put(nameRecord.getPlatformId(), platformId);
            }
            Map<Integer, String> encodingId = platformId.get(nameRecord.getPlatformEncodingId());
            if (encodingId == null) {
                encodingId = new HashMap<Integer, String>();
                platformId.put(nameRecord.getPlatformEncodingId(), encodingId);
            }
            encodingId.put(nameRecord.getLanguageId(), nameRecord.getString());
        }
        fontFamily = findName(1);
        fontSubfamily = findName(2);
        // The PostScript name falls back from platform 1 to platform 3, encoding 1, language 1033,
        // and is trimmed.
        postScriptName = getName(6, 1, 0, 0);
        if (postScriptName == null) {
            postScriptName = getName(6, 3, 1, 1033);
        }
        if (postScriptName != null) {
            postScriptName = postScriptName.trim();
        }
        initialized = true;
    }

    /**
     * Tries platform 0 with encodings 4 down to 0, then platform 3 encoding 1 language 0x409, then
     * platform 1; null if none exist.
     */
    private String findName(int id) {
        for (int plat = 4; plat >= 0; plat--) {
            String name = getName(id, 0, plat, 0);
            if (name != null)
                return name;
        }
        String name = getName(id, 3, 1, 0x409);
        if (name != null)
            return name;
        return getName(id, 1, 0, 0);
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public String getFontSubfamily() {
        return fontSubfamily;
    }

    /**
     * Null when any of the four keys is missing; usable only after parse has filled the table.
     */
    public String getName(int nameID, int platformID, int platformEncodingID, int languageID) {
        Map<Integer, Map<Integer, Map<Integer, String>>> nameId = nameTable.get(nameID);
        if (nameId == null) {
            return null;
        }
        Map<Integer, Map<Integer, String>> platformId = nameId.get(platformID);
        if (platformId == null) {
            return null;
        }
        Map<Integer, String> encodingId = platformId.get(platformEncodingID);
        if (encodingId == null) {
            return null;
        }
        return encodingId.get(languageID);
    }

    public List<NameRecord> getRecords() {
        return records;
    }

    public String getPostScriptName() {
        return postScriptName;
    }
}
