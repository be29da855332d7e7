package crm.tools.dzr;

import java.util.HashMap;
import java.util.Map;

/**
 * Two-level cache keyed by source object, then by destination type, so one source can hold a
 * separate mapped copy per target class. Source keys rely on the source's equals and hashCode.
 */
public class DzrDefaultObjectCache implements DzrObjectCache {

	private Map objectCache = new HashMap();

	public Object getCachedObject(Object source, Class<?> destType) {
		Map typedCache = (Map) this.objectCache.get(source);
		Object object = (typedCache != null) ? typedCache.get(destType) : null;
		return object;
	}

	public void storeObjectInCache(Object source, Class<?> destType, Object object) {
		Map typedCache = (Map) this.objectCache.get(source);
		if (typedCache == null) {
			typedCache = new HashMap();
			this.objectCache.put(source, typedCache);
		}
		typedCache.put(destType, object);
	}

	public void flush() {
		this.objectCache.clear();
	}
}
