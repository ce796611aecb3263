/*
 * An annotation whose no-argument constructor sets its dictionary subtype to Text, while the
 * Catalog constructor leaves the dictionary to the superclass. createAppearance uses the
 * appearance handler when one is set and otherwise builds the appearance with a
 * TextAppearanceGenerator for the given document.
 */
package unnamed;

public class TextAnnotation extends BaseAnnotation {

    private AppearanceHandler appearance;

    public TextAnnotation() {
        getDictionary().setName(ProfileKeys.SUBTYPE, "Text");
    }

    public TextAnnotation(Catalog catalog) {
        super(catalog);
    }

    @Override
    public void createAppearance(Document document) {
        if (appearance == null) {
            TextAppearanceGenerator appearanceGenerator = new TextAppearanceGenerator(this, document);
            appearanceGenerator.generate();
        } else {
            appearance.generateAppearance();
        }
    }

    public String getContents() {
        // Reads ProfileKeys.CONTENTS, with no fallback.
        return getDictionary().getString(ProfileKeys.CONTENTS, null);
    }
}
