/*
 * Resolves the destination class that instances of an origin class map to.
 */
package crm.tools.dzr;

public interface DzrClassSelector {

    public Class<?> selectDestinationClass(Class<?> origin) throws DzrClassConversionException;

}
