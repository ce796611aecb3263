/*
 * Holds a two-way mapping between integer codes and glyph names, filled by subclasses through
 * addMapping and replaceMapping. forFontKey picks one of four shared instances by encoding key,
 * and lookups go through read-only views or nameOf.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class GlyphNameMap implements ScopeOwner {
    protected final Map<Integer, String> idToName = new HashMap<Integer, String>(250);
    protected final Map<String, Integer> nameToId = new HashMap<String, Integer>(250);

    /**
     * Any key other than the four listed encodings yields null.
     */
    public static GlyphNameMap forFontKey(final ProfileKeys fontKey) {
        if (ProfileKeys.CFF_ENCODING.equals(fontKey)) {
            return CffGlyphList.INSTANCE;
        } else if (ProfileKeys.TRUE_TYPE_ENCODING.equals(fontKey)) {
            return TrueTypeGlyphList.INSTANCE;
        } else if (ProfileKeys.TYPE1_ENCODING.equals(fontKey)) {
            return Type1GlyphList.INSTANCE;
        } else if (ProfileKeys.ZAPF_ENCODING.equals(fontKey)) {
            return ZapfGlyphList.INSTANCE;
        } else {
            return null;
        }
    }

    /**
     * A code always takes the latest name, but a name keeps the first code added for it: adding
     * (65, "A") then (97, "A") maps "A" to 65.
     */
    protected void addMapping(final int unicode, final String name) {
        idToName.put(unicode, name);
        if (!nameToId.containsKey(name)) {
            nameToId.put(name, unicode);
        }
    }

    public boolean containsName(final String postscriptName) {
        return nameToId.containsKey(postscriptName);
    }

    public Map<Integer, String> getIdToName() {
        return Collections.unmodifiableMap(idToName);
    }

    /**
     * Codes without a mapping get ".notdef" rather than null.
     */
    public String nameOf(final int id) {
        final String name = idToName.get(id);
        return name != null ? name : ".notdef";
    }

    public Map<String, Integer> getNameToId() {
        return Collections.unmodifiableMap(nameToId);
    }

    /**
     * The old name's reverse entry is removed only if it still points to this code, so a name
     * first added for another code keeps that code.
     */
    protected void replaceMapping(final int unicode, final String name) {
        final String old = idToName.get(unicode);
        if (old != null) {
            final Integer t = nameToId.get(old);
            if (t != null && t == unicode) {
                nameToId.remove(old);
            }
        }
        nameToId.put(name, unicode);
        idToName.put(unicode, name);
    }

    public abstract String getName();

}
