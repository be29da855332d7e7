package crm.tools.dzr;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.util.Set;

import net.sf.dozer.util.mapping.util.ReflectionUtils;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Static bean helpers over commons-beanutils and Dozer; reflection errors are rethrown unchecked.
 */
public final class DzrBeanUtil {

    private DzrBeanUtil() {
    }

    /**
     * Returns the descriptor of the bean property, or null when type has no such property.
     */
    public static PropertyDescriptor getPropertyDescriptor(Class<?> type, String property) {
        return ReflectionUtils.findPropertyDescriptor(type, property, null);
    }

    public static Object getProperty(Object bean, String property) {
        try {
            return PropertyUtils.getProperty(bean, property);
        } catch (Exception e) {
            throw new RuntimeException("No se pudo leer la propiedad " + property, e);
        }
    }

    public static void setProperty(Object bean, String property, Object value) {
        try {
            PropertyUtils.setProperty(bean, property, value);
        } catch (Exception e) {
            throw new RuntimeException("No se pudo escribir la propiedad " + property, e);
        }
    }

    /**
     * Copies each named property from source to target through the fields, private ones and
     * those declared in superclasses included.
     */
    public static void copyHiddenProperties(Object source, Set<String> properties, Object target) {
        try {
            for (String property : properties) {
                Field sourceField = ReflectionUtils.getFieldFromBean(source.getClass(), property);
                Field targetField = ReflectionUtils.getFieldFromBean(target.getClass(), property);
                sourceField.setAccessible(true);
                targetField.setAccessible(true);
                targetField.set(target, sourceField.get(source));
            }
        } catch (Exception e) {
            throw new RuntimeException("No se pudieron copiar las propiedades " + properties, e);
        }
    }
}
