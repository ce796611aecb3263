package fragment;

import androidx.fragment.app.Fragment;

import unnamed.PackageSearchFragment;

/**
 * Stand-in (written for the build): the factory AddFuturePackageActivity asks for its package screen.
 * The package search screen reads the same arguments (IsElasticSearch, booking extras), so it is that one.
 */
public class FuturePackageFragmentFactory {

    public static Fragment create() {
        return PackageSearchFragment.newInstance();
    }
}
