package unnamed;

/**
 * Wraps a Catalog and offers typed access to its ProfileKeys entries.
 */
public class DictionaryHolder implements ScopeOwner
{
    //--------------------------------
    // Members
    //--------------------------------

    // the contained dictionary
    protected Catalog dictionary = null;

    //--------------------------------
    // API
    //--------------------------------

    /** Query the contained dictionary */
    @Override
    public Catalog getScope() { return this.dictionary; }

    //-------------------------------------------------------------------
    /**
     * Returns the name stored under the target key.
     */
    public ProfileKeys getTarget()
    {
        // The cast throws ClassCastException if the stored item is not a ProfileKeys.
        return (ProfileKeys)( dictionary.getItem( ProfileKeys.TARGET ) );
    }

    //-------------------------------------------------------------------
    /**
     * Returns the stored limit, 40 when it is not set.
     */
    public int getLimit()
    {
        // 40 is returned when the catalog holds no limit.
        int intVal = dictionary.getInt( ProfileKeys.LIMIT, 40 );
        return intVal;
    }

    //-------------------------------------------------------------------
    /**
     * Returns the stored flag; true when it is absent or not a boolean.
     */
    public boolean isEnabled()
    {
        boolean returnVal = true;

        BaseObject pdfType = getScope().getItem( ProfileKeys.ENABLED );
        if ( pdfType instanceof BooleanObject )
        {
            // Any other value, including a missing one, keeps the default true.
            returnVal = ( (BooleanObject)pdfType ).getValue();
        }

        return returnVal;
    }

    //-------------------------------------------------------------------
    /**
     * Stores the name under the target key.
     */
    public void setTarget( final ProfileKeys d )
    {
        dictionary.setItem( ProfileKeys.TARGET, d );
    }

    //-------------------------------------------------------------------
    /**
     * Stores the limit value.
     */
    public void setLimit( final int limitValue )
    {
        dictionary.setInt( ProfileKeys.LIMIT, limitValue );
        return;
    }

    //---------------------------------------------------------------
    // Constructors
    //---------------------------------------------------------------

    public DictionaryHolder() { super(); this.dictionary = new Catalog(); }

    /**
     * d is stored as given, so a null d makes every accessor throw NullPointerException.
     */
    public DictionaryHolder( Catalog d ) { this.dictionary = d; }

}
