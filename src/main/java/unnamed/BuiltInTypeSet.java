/*
 * A glyph-name map filled with id-to-name pairs, either from a config's entries or, through
 * fromSource, from a source's integer-keyed mappings. It reports the fixed name "built-in (Type
 * 1)", and getOwner returns null.
 */
package unnamed;

import java.util.Map;

public class BuiltInTypeSet
	extends GlyphNameMap {
	public BuiltInTypeSet(TypeSourceConfig config) {
		for (TypeEntry entry : config.getEntries()) {
			this.addMapping(entry.getId(), entry.getName());
		}

	}

	public BuiltInTypeSet() {
	}

	public static BuiltInTypeSet fromSource(TypeSource source) {
		Map<Integer, String> mappings = source.getMappings();
		BuiltInTypeSet typeSet = new BuiltInTypeSet();

		for (Map.Entry<Integer, String> entry : mappings.entrySet()) {
			typeSet.addMapping(entry.getKey().intValue(), entry.getValue());
		}

		return typeSet;
	}

	@Override
	public String getName() {
		return "built-in (Type 1)";
	}

	@Override
	public BaseObject getOwner() {
		return null;
	}
}
