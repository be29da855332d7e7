package crm.tools.dzr;

import java.util.HashMap;
import java.util.Map;

/**
 * Memoizes select() per origin class; the cache is checked first, so entries added through
 * addMapCase take precedence over select(). Both lock this selector, so threads can share it.
 */
public abstract class DzrAbstractClassSelector implements DzrClassSelector {

    private Map<Class<?>, Class<?>> cache = new HashMap<Class<?>, Class<?>>();

    public synchronized Class<?> selectDestinationClass(Class<?> clazz) throws DzrClassConversionException {
        Class<?> selected = this.cache.get(clazz);
        if (selected == null) {
            selected = this.select(clazz);
            this.cache.put(clazz, selected);
        }

        return selected;
    }

    /**
     * Registers a fixed origin-to-destination pair that later lookups return without calling
     * select().
     */
    public void addMapCase(Class<?> origin, Class<?> destination) {
        synchronized(this) {
            this.cache.put(origin, destination);
        }
    }

    protected abstract Class<?> select(Class<?> clazz) throws DzrClassConversionException;
}
