/*
 * Gradle Action that keeps the DependencyInspector given at construction in a final field.
 */
package unnamed;

import com.google.android.gms.dependencies.DependencyInspector;

import org.gradle.api.Action;

public final class InspectorAction implements Action {
  public final DependencyInspector inspector;

  public InspectorAction(DependencyInspector dependencyInspector) {
    inspector = dependencyInspector;
  }
}
