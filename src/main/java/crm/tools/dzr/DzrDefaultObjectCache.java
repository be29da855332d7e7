/*
 * Two-level cache from a source object and a target class to a mapped object, so one source can
 * hold one result per target class; flush empties all of it.
 */
package crm.tools.dzr;

import java.util.HashMap;
import java.util.Map;

public class DzrDefaultObjectCache implements DzrObjectCache {

	private Map objectCache = new HashMap();

	public Object getCachedObject(Object source, Class<?> targetClass) {
		// Sources are keyed by their equals and hashCode; an unknown source or class gives null.
		Map typedCache = (Map) this.objectCache.get(source);
		return (typedCache != null) ? typedCache.get(targetClass) : null;
	}

	public void storeObjectInCache(Object source, Class<?> targetClass, Object targetObject) {
		Map typedCache = (Map) this.objectCache.get(source);
		if (typedCache == null) {
			typedCache = new HashMap();
			this.objectCache.put(source, typedCache);
		}
		typedCache.put(targetClass, targetObject);
	}

	public void flush() {
		this.objectCache.clear();
	}
}
