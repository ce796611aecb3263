/*
 * Abstract holder of one nullable Integer, built through a Builder; create() returns
 * IntegerValueImpl's builder, whose build() gives the instance.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class IntegerValue {

    @Nullable
    public abstract Integer getValue();

    @NonNull
    public static Builder create() {
        return new IntegerValueImpl.Builder();
    }

    public abstract static class Builder {

        @NonNull
        public abstract Builder setValue(@Nullable Integer value);

        @NonNull
        public abstract IntegerValue build();
    }
}
