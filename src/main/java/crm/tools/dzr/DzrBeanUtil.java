package crm.tools.dzr;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Static bean helpers over commons-beanutils; checked reflection errors are rethrown unchecked.
 */
public final class DzrBeanUtil {

    private DzrBeanUtil() {
    }

    /**
     * Returns the descriptor of the bean property, or null when type has no such property.
     */
    public static PropertyDescriptor getPropertyDescriptor(Class<?> type, String property) {
        for (PropertyDescriptor descriptor : PropertyUtils.getPropertyDescriptors(type)) {
            if (descriptor.getName().equals(property)) {
                return descriptor;
            }
        }
        return null;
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
                getField(target.getClass(), property).set(target,
                        getField(source.getClass(), property).get(source));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Field getField(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // se busca en la superclase
            }
        }
        throw new RuntimeException("No existe el campo " + name + " en la clase " + type.getName());
    }
}
