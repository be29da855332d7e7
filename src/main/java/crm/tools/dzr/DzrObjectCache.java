package crm.tools.dzr;

/**
 * Entries are keyed by both the source and the target class, so one source mapped to two classes
 * yields two separate targets.
 */
public interface DzrObjectCache {

	/**
	 * Retorna el objeto destino cacheado para el source del tipo <b>targetClass</b>. 
	 * 
	 * @param source objeto origen del mapeo
	 * @param targetClass clase destino
	 * @return el objeto destino si lo encontro; null si no encontro ninguno
	 */
	public abstract Object getCachedObject(Object source, Class<?> targetClass);

	/**
	 * Almacena en el cache el objeto destino mapeado desde el source.
	 * 
	 * @param source
	 *            objeto origen del mapeo
	 * @param targetClass
	 *            clase destino
	 * @param targetObject
	 *            objeto destino del mapeo
	 */
	public abstract void storeObjectInCache(Object source, Class<?> targetClass,
			Object targetObject);

	/**
	 * Elimina el cache.
	 */
	public abstract void flush();

}
