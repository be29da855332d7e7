/*
 * Checked exception raised when a destination class cannot be resolved, for example when a
 * convention-derived class name fails to load.
 */
package crm.tools.dzr;

public class DzrClassConversionException extends Exception {

    public DzrClassConversionException() {
    }


    public DzrClassConversionException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public DzrClassConversionException(String msg) {
        super(msg);
    }

    public DzrClassConversionException(Throwable cause) {
        super(cause);
    }
}
