package crm.tools.dzr;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

import net.sf.dozer.util.mapping.MapperIF;

import org.apache.log4j.Logger;

/**
 * Permite una conversión facil utilizando el {@link DzrDefaultMapper} internamente.
 *
 */
public final class DzrUtils {

	private static final Logger LOGGER = Logger.getLogger(DzrUtils.class);

	private DzrUtils() {
	}

	/**
	 * Convierte una colección de un objeto a otra usando para todos la misma
	 * clase de destino.
	 * 
	 * @param objects
	 *            los objetos a mapear
	 * @param destinationClass
	 *            la clase que se va a utilizar como destino
	 * @return la colección con los objetos mapeados
	 * @throws NullPointerException
	 *             si la colección es nula
	 */
	public static <T> List<T> convert(Collection<?> objects,
			Class<T> destinationClass) {
		// Null elements are skipped, so the result can be shorter than the input. Order follows
		// the input's iteration order.
		Vector<T> ret = new Vector<T>();

		MapperIF mapper = DzrDefaultMapper.getInstance();

		for (Object o : objects) {

			if (o != null) {
				// The cast is unchecked because MapperIF.map returns Object.
				ret.add((T) mapper.map(o, destinationClass));
			}
		}

		return ret;
	}

	/**
	 * Convierte una colección de un objeto a otra de tipo desconocido
	 * utilizando el DzrClassSelector que se le pasa.
	 * 
	 * @param objects
	 *            los objetos a mapear
	 * @param classSelector
	 *            el ClassSelector a utilizar para hacer el mapeo
	 * @param defaultClass
	 *            La clase por defecto a usar si no se pudo asignar una clase
	 *            destino
	 * @return la colección con los objetos mapeados
	 */
	public static List convert(Collection<?> objects,
			DzrClassSelector classSelector, Class<?> defaultClass) {
		// Null elements are skipped here as well. Each remaining element may map to a different
		// class.
		Vector<Object> ret = new Vector<Object>();

		MapperIF mapper = DzrDefaultMapper.getInstance();

		for (Object o : objects) {

			if (o != null) {
				Class<?> destinationClass = null;

				try {
					// If selection fails, the element still gets mapped, using defaultClass, and
					// the loop continues.
					destinationClass = classSelector
							.selectDestinationClass(o.getClass());
				} catch (DzrClassConversionException e) {
					LOGGER
							.error(new StringBuilder(
									"No se pudo seleccionar una clase destino para la clase origen ")
									.append(
											o.getClass().getName()).append(
											". Se usará la clase default ")
									.append(defaultClass.getName()).toString(),
									e);

					destinationClass = defaultClass;
				}

				Object mapped = mapper.map(o, destinationClass);

				ret.add(mapped);
			}
		}

		return ret;
	}

	/**
	 * Convierte un objeto en otro.
	 * 
	 * @param source
	 *            el objeto origen a mapear
	 * @param destinationClass
	 *            la clase que se va a utilizar como llegada
	 * @return el nuevo objeto generado
	 */
	public static <T> T convert(Object source, Class<T> destinationClass) {
		// Every convert overload uses the same shared mapper instance.
		MapperIF mapper = DzrDefaultMapper.getInstance();

		return (T) mapper.map(source, destinationClass);
	}

	/**
	 * Convierte un objeto en otro.
	 * 
	 * @param source
	 *            el objeto origen a mapear
	 * @param destinationObject
	 *            el objeto destino
	 * @return el mismo destino
	 */
	public static <T> T convert(Object source, T destinationObject) {
		MapperIF mapper = DzrDefaultMapper.getInstance();

		// The passed instance is filled in place and returned as is, not copied.
		mapper.map(source, destinationObject);

		return destinationObject;
	}

}
