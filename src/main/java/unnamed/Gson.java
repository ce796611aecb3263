package unnamed;

/** Written for the on-hold part: the JSON conversions under the name the slot screen uses (JsonSerializer). */
public class Gson extends JsonSerializer {
}
