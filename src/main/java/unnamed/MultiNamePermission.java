/*
 * A permission compared by a set of names that the constructor seeds with the permission's own
 * name. equals and hashCode use that set, and getActions prints it. implies holds for another such
 * permission that has the same name or whose names are all in this set. Any other permission type
 * is never equal or implied.
 */
package unnamed;

import java.security.Permission;
import java.util.HashSet;
import java.util.Set;

public class MultiNamePermission
	extends Permission {
	private final Set<String> names;

	public MultiNamePermission( String name) {
		super( name );

		names = new HashSet<String>();
		names.add( name );
	}
	
	@Override
	public boolean equals( Object other) {
		if( other instanceof MultiNamePermission) {
			MultiNamePermission p = (MultiNamePermission) other;
			return names.equals( p.names );
		}
		return false;
	}

	@Override
	public String getActions() { return names.toString(); }
	
	@Override
	public int hashCode() {
		return names.hashCode();
	}

	@Override
	public boolean implies(Permission p) {
		if( p instanceof MultiNamePermission) {
			MultiNamePermission other = (MultiNamePermission) p;
			if( getName().equals( other.getName() ))
				return true;
			return names.containsAll(other.names);
		}
		return false;
	}
} // MultiNamePermission
