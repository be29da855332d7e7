/*
 * Derives from a class the qualified name of its conversion counterpart.
 */
package crm.tools.dzr;

public interface DzrClassNameConversor {

    public String convertClassName(Class<?> clazz);
}
