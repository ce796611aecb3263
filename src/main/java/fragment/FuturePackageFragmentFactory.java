package fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.CustomElasticPackage;

import unnamed.PackageSearchFragment;

/**
 * Stand-in (written for the build): the factory AddFuturePackageActivity asks for its package screen.
 * The package search screen reads the same arguments (IsElasticSearch, booking extras), so it is that one;
 * a package chosen there (a result's Book now, or the book button of its details) goes back to the
 * future patient form as "listFuturePackageData": the packages the form passed ("FuturePackageData")
 * and the chosen one, as FuturePackage.
 */
public class FuturePackageFragmentFactory {

    public static Fragment create() {
        return new FuturePackageSearchFragment();
    }

    public static class FuturePackageSearchFragment extends PackageSearchFragment {
        private static final int REQUEST_DETAILS = 7302;

        @Override
        public void onItemAction(View view, int pos) {
            if (view.getId() != R.id.txv_book_now) {
                super.onItemAction(view, pos);
                return;
            }
            choose((CustomElasticPackage) results().getItem(pos));
        }

        /** A result row opens its details: their book button names the package chosen. */
        @Override
        public void startActivity(Intent intent) {
            startActivityForResult(intent, REQUEST_DETAILS);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_DETAILS || resultCode != Activity.RESULT_OK || data == null) return;
            for (int i = 0; i < results().getCount(); i++) {
                CustomElasticPackage row = (CustomElasticPackage) results().getItem(i);
                if (row.getId().equals(data.getStringExtra("packageid"))) choose(row);
            }
        }

        private Adapter results() {
            return ((ListView) requireView().findViewById(R.id.addon_list)).getAdapter();
        }

        private void choose(CustomElasticPackage chosen) {
            String passed = requireArguments().getString("FuturePackageData");
            JsonArray packages = passed == null ? new JsonArray() : JsonParser.parseString(passed).getAsJsonArray();
            JsonObject future = new JsonObject();
            future.addProperty("key", chosen.getId());
            future.addProperty("label", chosen.getName());
            future.addProperty("name", chosen.getName());
            future.addProperty("quantity", "1");
            future.addProperty("total", chosen.getPrice());
            future.addProperty("is_selected", true);
            for (String price : new String[]{"price", "value", "default_value", "secondary_value", "tertiary_value"}) {
                future.addProperty(price, String.valueOf(chosen.getPrice()));
            }
            packages.add(future);
            requireActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("listFuturePackageData", packages.toString()));
            requireActivity().finish();
        }
    }
}
