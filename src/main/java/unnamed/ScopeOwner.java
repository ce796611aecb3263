/*
 * Declares one method, getScope, which returns a BaseObject.
 */
package unnamed;

public interface ScopeOwner {
   BaseObject getScope();
}
