package unnamed;

/**
 * Lists the Android system font directory.
 */
public class SystemFontsProvider extends FontDirectoryFinder
{
    @Override
    protected String[] getSearchableDirectories()
    {
        // A fresh array is built on each call, so callers cannot change it for others.
        return new String[]
        {
            "/system/fonts",
        };
    }
}
