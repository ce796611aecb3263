package unnamed;

/** Written for the on-hold part: a named TypeToken subclass base (class X : JsonTypeToken<Y>()). */
public abstract class JsonTypeToken<T> extends TypeToken<T> {
}
