/*
 * Pairs the pinIt flag, which is handed to FlaggedParameters, with a KeyParameters object returned
 * by getOptions.
 */
package unnamed;

public class OptionsHolder extends FlaggedParameters {
    final KeyParameters options;

    public OptionsHolder(boolean pinIt, KeyParameters options) {
        super(pinIt);
        this.options = options;
    }

    public KeyParameters getOptions() {
        return options;
    }
}
