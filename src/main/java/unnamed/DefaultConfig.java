/*
 * BaseConfig built with one fixed set of five constructor values.
 */
package unnamed;

public class DefaultConfig extends BaseConfig
{
    public DefaultConfig() {
        super(509, 11, 32, 32, 16);
    }
}
