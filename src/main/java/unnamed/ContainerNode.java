/*
 * AbstractScopeHolder subclass that passes the given Catalog straight to its superclass
 * constructor.
 */
package unnamed;

public class ContainerNode extends AbstractScopeHolder
{
    public ContainerNode( Catalog dictionary0 ) { super(dictionary0); }
}
