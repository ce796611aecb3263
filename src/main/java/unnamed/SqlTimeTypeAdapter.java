/*
 * Converts java.sql.Time values to and from JSON strings in a 12-hour clock format with an AM/PM
 * marker. JSON null maps to null in both directions. The factory hands out a new adapter only when
 * the requested type is Time.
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
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class SqlTimeTypeAdapter extends TypeAdapter<Time> {
    static final TypeAdapterFactory FACTORY =
            new TypeAdapterFactory() {
                @Override
                public <T> TypeAdapter<T> create(Gson gson,  TypeToken<T> type) {
                    // Matches the exact raw type only. Returning null lets Gson try other
                    // factories.
                    return type.getRawType() == Time.class ? (TypeAdapter<T>) new SqlTimeTypeAdapter() : null;
                }
            };

    /**
     * Uses the default locale and time zone and produces strings such as "02:30:15 PM".
     */
    private final DateFormat dateFormat = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeTypeAdapter() {
    }

    @Override
    public Time read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        String s = in.nextString();
        try {
            // One SimpleDateFormat instance serves every call and is not thread-safe, so both
            // parse and format lock the adapter.
            synchronized (this) {
                Date date = dateFormat.parse(s);
                // The text carries no date, so the resulting Time falls on the epoch day in the
                // default time zone.
                return new Time(date.getTime());
            }
        } catch (ParseException e) {
            // Wraps the parse failure with the input text and the JSON path it came from.
            throw new JsonSyntaxException(
                    "Failed parsing '" + s + "' as SQL Time; at path " + in.getPreviousPath(), e);
        }
    }

    @Override
    public void write(JsonWriter out,  Time value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        String timeString;
        synchronized (this) {
            timeString = dateFormat.format(value);
        }
        out.value(timeString);
    }
}
