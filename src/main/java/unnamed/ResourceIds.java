/*
 * Exposes three view-tree IDs from the generated R class as int constants under generic names.
 */
package unnamed;

import com.tortarex.phlebo.R;

public final class ResourceIds {
  public static final int firstResourceId = R.id.view_tree_lifecycle_owner;

  public static final int secondResourceId = R.id.view_tree_saved_state_registry_owner;

  public static final int thirdResourceId = R.id.view_tree_view_model_store_owner;
}
