package unnamed;

/** Written for the on-hold part: the JSON conversions under the name the on-hold screen uses (JsonSerializer). */
public class JsonConverter extends JsonSerializer {
}
