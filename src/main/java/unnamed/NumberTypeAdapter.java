/*
 * Gson adapter that reads JSON numbers and numeric strings into Number values through a
 * ToNumberStrategy and writes them back as JSON numbers. Each factory from getFactory holds one
 * shared adapter and returns it only for the raw type Number. The lazy-parsing policy always gets
 * the same cached factory.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.ToNumberPolicy;
import com.google.gson.ToNumberStrategy;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads JSON numbers and strings as a Number using the configured strategy.
 */
public final class NumberTypeAdapter extends TypeAdapter<Number> {

  /**
   * Built once at class load, so every request for the lazy policy gets the same factory instance.
   */
  private static final TypeAdapterFactory LAZY_FACTORY =
      createFactory(ToNumberPolicy.LAZILY_PARSED_NUMBER);

  private final ToNumberStrategy strategy;

  private NumberTypeAdapter(ToNumberStrategy strategy) {
    this.strategy = strategy;
  }

  public static TypeAdapterFactory getFactory(ToNumberStrategy strategy) {
    if (strategy == ToNumberPolicy.LAZILY_PARSED_NUMBER) {
      return LAZY_FACTORY;
    }
    return createFactory(strategy);
  }

  private static TypeAdapterFactory createFactory(ToNumberStrategy strategy) {
    final NumberTypeAdapter adapter = new NumberTypeAdapter(strategy);
    return new TypeAdapterFactory() {
      @SuppressWarnings("unchecked")
      @Override
      public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Requires the exact class Number, so Integer and other subclasses get null and Gson moves
        // on to other factories.
        return type.getRawType() == Number.class ? (TypeAdapter<T>) adapter : null;
      }
    };
  }

  @Override
  public Number read(JsonReader in) throws IOException {
    JsonToken jsonToken = in.peek();
    switch (jsonToken) {
      case NULL:
        // The null literal must be consumed before returning, or the reader stays positioned on
        // it.
        in.nextNull();
        return null;
      case NUMBER:
      case STRING:
        return strategy.readNumber(in);
      default:
        throw new JsonSyntaxException("Expecting number, got: " + jsonToken + "; at path " + in.getPath());
    }
  }

  @Override
  public void write(JsonWriter out, Number value) throws IOException {
    out.value(value);
  }
}
