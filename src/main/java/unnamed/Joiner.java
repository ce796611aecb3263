/*
 * Joins parts into an Appendable, writing a one-character separator between them; the
 * StringBuilder overloads delegate to the Appendable form.
 */
package unnamed;

import com.google.common.base.Preconditions;
import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

public class Joiner {

    private final String separator;

    private Joiner(String separator) {
        this.separator = Preconditions.checkNotNull(separator);
    }

    public static Joiner on(char separator) {
        return new Joiner(String.valueOf(separator));
    }

    /**
     * The separator goes only between parts: a, b, c with ',' give "a,b,c", one part gives no
     * separator and an empty iterator appends nothing. A null part throws after earlier parts were
     * appended.
     */
    public <A extends Appendable> A appendTo(A appendable, Iterator<? extends Object> parts) throws IOException {
        Preconditions.checkNotNull(appendable);
        if (parts.hasNext()) {
            Object part = parts.next();
            appendable.append(toCharSequence(part));

            while (parts.hasNext()) {

                Object next = parts.next();
                appendable.append(this.separator);
                appendable.append(toCharSequence(next));
            }
        }

        return appendable;
    }

    public final StringBuilder appendTo(StringBuilder builder, Iterable<? extends Object> items) {
        return this.appendTo(builder, items.iterator());
    }

    public final StringBuilder appendTo(StringBuilder builder, Iterator<? extends Object> items) {
        try {
            this.appendTo((Appendable) builder, items);
            return builder;
        } catch (IOException e) {
            // StringBuilder.append does not throw IOException, so this wrap is not expected to
            // run.
            throw new AssertionError(e);
        }
    }

    CharSequence toCharSequence(Object part) {
        Objects.requireNonNull(part);
        return part instanceof CharSequence ? (CharSequence)part : part.toString();
    }
}
