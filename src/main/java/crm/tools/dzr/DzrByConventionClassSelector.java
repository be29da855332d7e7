/*
 * Picks a destination class by naming convention: primitives, arrays and enums map to themselves,
 * and other classes get a name from DzrBasicClassNameConversor that Class.forName loads. The base
 * class's selectDestinationClass caches what this returns.
 */
package crm.tools.dzr;

import org.apache.log4j.Logger;

public class DzrByConventionClassSelector extends DzrAbstractClassSelector {

    private static final DzrByConventionClassSelector INSTANCE = new DzrByConventionClassSelector();
    private static final Logger LOGGER = Logger.getLogger(DzrByConventionClassSelector.class);

    private DzrBasicClassNameConversor classNameConversor = new DzrBasicClassNameConversor();

    public static DzrByConventionClassSelector getInstance() {
        return INSTANCE;
    }

    @Override
    protected Class<?> select(Class<?> clazz) throws DzrClassConversionException {
        if (clazz.isPrimitive() || clazz.isArray() || clazz.isEnum()) {
            return clazz;
        }

        String className = this.classNameConversor.convertClassName(clazz);
        
        try {
            // A null name yields null rather than an error; a name that cannot be loaded is
            // rethrown as DzrClassConversionException.
            return className != null ? Class.forName(className) : null;
        } catch (ClassNotFoundException e) {
            throw new DzrClassConversionException("No se pudo convertir la clase " + clazz.getName(), e);
        }
    }
}
