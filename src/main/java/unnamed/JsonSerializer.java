/*
 * Wraps one Gson instance from AppUtils.buildGson, so every conversion here shares its settings.
 * serialize and the deserialize methods are aliases of toJson and fromJson.
 */
package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The app's JSON conversions, done by Gson with the fields' @SerializedName keys.
 */
public class JsonSerializer {
    /**
     * Built once per JsonSerializer; a Gson instance can be reused across calls and threads.
     */
    private final Gson gson = AppUtils.buildGson();

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> String serialize(T object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    /**
     * Use this overload for generic targets such as a list of models, passing a TypeToken's
     * getType(), because a Class loses the element type.
     */
    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public <T> T deserialize(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T deserialize(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
