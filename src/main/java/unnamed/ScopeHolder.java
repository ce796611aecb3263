/*
 * Concrete AbstractScopeHolder that passes its Catalog straight to the superclass constructor.
 */
package unnamed;

public class ScopeHolder extends AbstractScopeHolder {
   public ScopeHolder(Catalog catalog) {
      super(catalog);
   }
}
