/*
 * Gson adapter that reads and writes java.sql.Date as text in the "MMM d, yyyy" pattern.
 * SimpleDateFormat is not thread-safe, so each parse and format locks the adapter instance.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

final class SqlDateTypeAdapter extends TypeAdapter<Date> {
    /**
     * Returns a new adapter only for an exact java.sql.Date raw type. null lets Gson try its other
     * factories.
     */
    static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            return typeToken.getRawType() == java.sql.Date.class ? (TypeAdapter<T>) new SqlDateTypeAdapter() : null;
        }
    };
    /**
     * Built with the default locale, so month names follow the device locale.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateTypeAdapter() {
    }

    @Override
    public java.sql.Date read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        } else {
            String value = reader.nextString();

            try {
                java.util.Date parsedDate;
                synchronized(this) {
                    parsedDate = this.dateFormat.parse(value);
                }

                return new java.sql.Date(parsedDate.getTime());
            } catch (ParseException e) {
                throw new JsonSyntaxException("Failed parsing \'" + value + "\' as SQL Date; at path " + reader.getPreviousPath(), e);
            }
        }
    }

    @Override
    public void write(JsonWriter writer, java.sql.Date date) throws IOException {
        String formatted;
        // A null date is written as JSON null.
        if (date == null) {
            writer.nullValue();
        } else {
            synchronized(this) {
                formatted = this.dateFormat.format(date);
            }

            writer.value(formatted);
        }

    }
}
