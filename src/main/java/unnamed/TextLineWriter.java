/*
 * Writes a TextBlock's paragraphs into a content stream, placed from an offset and aligned left,
 * center, right or justified. Paragraphs are either wrapped into lines no wider than maxWidth or
 * written as single lines. Builder gathers the settings and build copies them. writeText walks the
 * paragraphs and, when wrapping is on, hands each paragraph's lines to writeLine. offsetX and
 * offsetY change as lines are written, so they carry the position from one paragraph to the next.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

class TextLineWriter {
    private final PdfFont font;
    private final boolean wrapped;
    private final float maxWidth;
    private final ContentStream writer;
    private final TextBlock textBlock;
    private final Alignment alignment;
    private float offsetX;
    private float offsetY;

    /**
     * Codes 0, 1, 2 and 4 map to the four alignments; valueOf(int) returns LEFT for any other
     * code, such as 3.
     */
    enum Alignment {
        LEFT(0),
        CENTER(1),
        RIGHT(2),
        JUSTIFY(4);

        private final int alignment;

        Alignment(int alignment) {
            this.alignment = alignment;
        }

        int getTextAlign() {
            return alignment;
        }

        public static Alignment valueOf(int alignment) {
            for (Alignment enumValue : Alignment.values()) {
                if (enumValue.getTextAlign() == alignment) {
                    return enumValue;
                }
            }

            return LEFT;
        }
    }

    /**
     * The arithmetic treats newLineAtOffset moves as relative to the start of the current line.
     * offshiftX tracks how far the cursor has moved from the block's base x, so subtracting it
     * puts each line at shiftX + offsetX. Example: offsetX 10, maxWidth 100 and a centered 60-wide
     * line give shiftX 20 and a move of 30. After a 5-wide first word, offshiftX is 35, so a
     * following 80-wide line (shiftX 10) moves by 10 + 10 - 35 = -15 and lands at 20.
     */
    private void writeLine(final List<TextBlock.Line> lineBlockList, final boolean isFirstLineBlock) throws IOException {
        float shiftX;
        float addWordSpacing = 0;
        float offshiftX = 0;
        for (final TextBlock.Line lineBlock : lineBlockList) {
            switch (alignment) {
                case CENTER:
                    shiftX = (maxWidth - lineBlock.getWidth()) / 2;
                    break;
                case RIGHT:
                    shiftX = (maxWidth - lineBlock.getWidth());
                    break;
                case JUSTIFY:
                    // Inner lines get extra word spacing; the last line keeps the spacing used before
                    if (lineBlockList.indexOf(lineBlock) != (lineBlockList.size() - 1)) {
                        addWordSpacing = lineBlock.getWordSpacing(maxWidth);
                    }
                    shiftX = 0;
                    break;
                case LEFT:
                default:
                    shiftX = 0;
                    break;
            }

            // Only the first line of the first paragraph uses offsetY as its move. Every other
            // line steps down by the font's leading, and offsetY is lowered to match.
            if (lineBlockList.indexOf(lineBlock) == 0 && isFirstLineBlock) {
                writer.newLineAtOffset(shiftX + offsetX - offshiftX, offsetY);
            } else {
                offsetY -= font.getLeading();
                writer.newLineAtOffset(shiftX + offsetX - offshiftX, -font.getLeading());
            }

            offshiftX += (shiftX + offsetX - offshiftX);

            final List<TextBlock.Word> wordBlocks = lineBlock.getWords();
            int i = 0;
            for (final TextBlock.Word wordBlock : wordBlocks) {
                writer.showText(wordBlock.getText());

                // Each word must carry a WIDTH attribute, because the cast unboxes it and a
                // missing one throws NullPointerException. No move follows the last word, so the
                // cursor stays at that word's start.
                final float textWidth = (float) wordBlock.getAttributedString().getIterator().getAttribute(TextBlock.WordAttribute.WIDTH);
                if (i != wordBlocks.size() - 1) {
                    writer.newLineAtOffset(textWidth + addWordSpacing, 0);
                    offshiftX += (textWidth + addWordSpacing);
                }
                i++;
            }
        }

        // Makes offsetX relative to where the cursor ended, so the next paragraph's first line
        // still starts at the intended x.
        offsetX -= offshiftX;
    }

    public void writeText() throws IOException {
        // The font must be set whenever there are paragraphs to write.
        if (textBlock == null || textBlock.getParagraphs().isEmpty()) {
            return;
        }
        boolean isFirstLineBlock = true;
        for (final TextBlock.Paragraph lineBlock : textBlock.getParagraphs()) {
            if (wrapped) {
                final List<TextBlock.Line> textBlocks = lineBlock.wrapLines(font.getFont(), font.getFontSize(), maxWidth);
                writeLine(textBlocks, isFirstLineBlock);
                isFirstLineBlock = false;
            } else {
                // Try apply alignment for single line by shifting position
                final float width = (font.getFont().getStringWidth(lineBlock.getText()) * font.getFontSize() / 1000.0F);
                float shiftX = 0;
                if (width < maxWidth) {
                    switch (alignment) {
                        case CENTER:
                            shiftX = (maxWidth - width) / 2;
                            break;
                        case RIGHT:
                            shiftX = (maxWidth - width);
                            break;
                        case JUSTIFY:
                            break;
                        case LEFT:
                        default:
                            shiftX = 0;
                            break;
                    }
                }

                writer.newLineAtOffset(shiftX + offsetX, offsetY);
                writer.showText(lineBlock.getText());
            }
        }
    }

    static class Builder {
        private PdfFont font;
        private TextBlock textBlock;
        /**
         * Defaults are no wrapping, zero maxWidth, left alignment and a zero offset; font and text
         * block start null.
         */
        private boolean wrapped = false;
        private float maxWidth = 0;
        private TextLineWriter.Alignment alignment = TextLineWriter.Alignment.LEFT;
        private float offsetX = 0;
        private float offsetY = 0;

        private final ContentStream writer;

        Builder(final ContentStream writer) {
            this.writer = writer;
        }

        Builder setOffset(float offsetX, float offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        Builder setFont(final PdfFont font) {
            this.font = font;
            return this;
        }

        Builder setTextBlock(final TextBlock textBlock) {
            this.textBlock = textBlock;
            return this;
        }

        Builder setAlignment(final int alignment) {
            this.alignment = Alignment.valueOf(alignment);
            return this;
        }

        Builder setMaxWidth(final float v) {
            maxWidth = v;
            return this;
        }

        Builder setWrapped(final boolean value) {
            wrapped = value;
            return this;
        }

        TextLineWriter build() {
            return new TextLineWriter(this);
        }
    }

    private TextLineWriter(final TextLineWriter.Builder builder) {
        this.font = builder.font;
        this.wrapped = builder.wrapped;
        this.maxWidth = builder.maxWidth;
        this.writer = builder.writer;
        this.textBlock = builder.textBlock;
        this.alignment = builder.alignment;
        this.offsetX = builder.offsetX;
        this.offsetY = builder.offsetY;
    }
}
