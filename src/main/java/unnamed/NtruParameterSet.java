/*
 * Defines named parameter sets, each pairing a name string with an NtruConfig. The constructor is
 * private, so the four constants here are the only instances.
 */
package unnamed;

public class NtruParameterSet
{

    private NtruParameterSet(String name, NtruConfig impl)
    {
        this.name = name;
        this.impl = impl;
    }

    public static final NtruParameterSet NTRU_HPS_2048_509 = new NtruParameterSet("ntruhps2048509", new DefaultConfig());
    public static final NtruParameterSet NTRU_HPS_2048_677 = new NtruParameterSet("ntruhps2048677", new Hps2048677Config());
    public static final NtruParameterSet NTRU_HPS_4096_821 = new NtruParameterSet("ntruhps4096821", new Hps4096821Config());
    public static final NtruParameterSet NTRU_HRSS_701 = new NtruParameterSet("ntruhrss701", new Hrss701Config());
    private final String name;
    /**
     * Package-private, so code in this package can reach the configuration directly.
     */
    final NtruConfig impl;

}
