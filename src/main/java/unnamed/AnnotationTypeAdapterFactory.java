/*
 * Gson factory for types whose class carries @JsonAdapter. create reads the annotation from the
 * raw type and hands it to createAdapter. createAdapter builds an instance of the annotation's
 * value class through the ConstructorConstructor and turns it into a TypeAdapter according to
 * which interface it implements. Returning null from create tells Gson to try the next registered
 * factory, so types without the annotation pass through unchanged.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.google.gson.reflect.TypeToken;

/**
 * Type adapter factory that creates {@link TypeAdapter} instances based on the {@link JsonAdapter}
 * annotation of the requested type.
 */
public final class AnnotationTypeAdapterFactory implements TypeAdapterFactory {
    private final ConstructorConstructor constructorConstructor;

    public AnnotationTypeAdapterFactory(ConstructorConstructor constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Only the annotation on the raw class is checked, and the token's generic arguments play
        // no part, so List<Foo> and List<Bar> resolve the same way.
        JsonAdapter annotation = type.getRawType().getAnnotation(JsonAdapter.class);
        if (annotation == null) {
            return null;
        }

        @SuppressWarnings("unchecked") // types must agree
                TypeAdapter<T> adapter =
                (TypeAdapter<T>) createAdapter(constructorConstructor, gson, type, annotation);
        return adapter;
    }

    /** Creates the TypeAdapter for the annotation's value, made null-safe when the annotation asks for it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    TypeAdapter<?> createAdapter(
            ConstructorConstructor constructorConstructor,
            Gson gson,
            TypeToken<?> type,
            JsonAdapter annotation) {
        // A new instance is constructed on every call, so each adapter created gets its own
        // object.
        Object instance =
                constructorConstructor.get(TypeToken.get(annotation.value())).construct();

        boolean nullSafe = annotation.nullSafe();

        TypeAdapter<?> typeAdapter;
        // Throws if the value is none of TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer
        if (instance instanceof TypeAdapter) {
            typeAdapter = (TypeAdapter<?>) instance;
        } else if (instance instanceof TypeAdapterFactory) {
            // A delegated factory may return null. That null is returned to Gson unchanged,
            // because the null-safe wrap below is skipped for it.
            typeAdapter = ((TypeAdapterFactory) instance).create(gson, type);
        } else if (instance instanceof JsonSerializer || instance instanceof JsonDeserializer) {
            JsonSerializer serializer =
                    instance instanceof JsonSerializer ? (JsonSerializer) instance : null;
            JsonDeserializer deserializer =
                    instance instanceof JsonDeserializer ? (JsonDeserializer) instance : null;
            // Either side may be null when the instance implements only one of the two interfaces.
            // The null argument is the factory to skip past, which is not needed here.
            typeAdapter =
                    new TreeTypeAdapter(
                            serializer,
                            deserializer,
                            gson,
                            type,
                            null,
                            nullSafe);
            // The tree adapter already received the nullSafe flag, so it is not wrapped again
            nullSafe = false;
        } else {
            throw new IllegalArgumentException(
                    "Invalid attempt to bind an instance of "
                            + instance.getClass().getName()
                            + " as a @JsonAdapter for "
                            + type.toString()
                            + ". @JsonAdapter value must be a TypeAdapter, TypeAdapterFactory,"
                            + " JsonSerializer or JsonDeserializer.");
        }

        // nullSafe makes the adapter write JSON null for a null value and return null when it
        // reads a JSON null, without calling the wrapped adapter.
        if (typeAdapter != null && nullSafe) {
            typeAdapter = typeAdapter.nullSafe();
        }

        return typeAdapter;
    }
}
