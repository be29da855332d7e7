package crm.tools.dzr;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import javax.persistence.CascadeType;
import javax.persistence.EntityManager;

import net.sf.dozer.util.mapping.BeanFactoryIF;
import net.sf.dozer.util.mapping.CustomFieldMapperIF;
import net.sf.dozer.util.mapping.MapperIF;
import net.sf.dozer.util.mapping.classmap.ClassMap;
import net.sf.dozer.util.mapping.fieldmap.FieldMap;
import net.sf.dozer.util.mapping.util.ReflectionUtils;

import org.apache.log4j.Logger;

/**
 * Implementacion de BeanFactoryIF.
 * 
 */
public class DzrMappingHandler implements BeanFactoryIF, CustomFieldMapperIF {

	private static Logger logger = Logger.getLogger(DzrMappingHandler.class);

	private MapperIF mapper;

	/**
	 * Each thread keeps its own source-to-target cache, so one mapping run on a thread can reuse
	 * targets but separate threads never share them.
	 */
	private ThreadLocal<DzrObjectCache> objectCacheThreadLocal = new ThreadLocal<DzrObjectCache>();

	private DzrJPAUtils jpaUtils = DzrJPAUtils.getInstance();


	/**
	 * Constructor.
	 *
	 * @param mapper
	 *            mapper configurado en el BeanFactoryUtil en ese momento.
	 */
	public DzrMappingHandler(MapperIF mapper) {
		this.mapper = mapper;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object createBean(Object source, Class sourceClass, String targetBeanId) {

		Object result = null;
		Class<?> targetClass = null;

		// Obtenemos el cache de objetos
		DzrObjectCache objectCache = getObjectCache();

		try {
			// targetBeanId must be a fully qualified class name. If it is not found, the error is
			// logged and rethrown unchecked.
			targetClass = Class.forName(targetBeanId);
		} catch (ClassNotFoundException e) {
			logger.error(new StringBuilder("No se pudo instanciar la clase ")
					.append(targetBeanId).toString());
			throw new RuntimeException(e);
		}

		// Busca en el cache por ese source y ese targetClass
		Object cached = objectCache.getCachedObject(source, targetClass);
		// Returning the cached target means a source reached twice, for example through a cycle,
		// maps to one target instance instead of two.
		if (cached != null) {
			logger.debug(new StringBuilder(
			        "Objeto destino de tipo ").append(targetClass.getName())
			        .append(" obtenido del cache: ").append(
			                cached.toString()).toString());
			return cached;
		}

		// En caso de que targetClass sea una entidad JPA hay que verificar si no
		// esta re-linkeando
		if (jpaUtils.isJPAEntity(targetClass)) {

			logger.debug(new StringBuilder("La clase ")
			        .append(targetClass.getName())
			        .append(" es una entidad JPA.").toString());
			logger.debug(new StringBuilder(
			        "Obteniendo la propiedad ID para la clase ").append(
			        targetClass.getName()).toString());

			// Obtener la ID de la entidad a partir del ORM
			EntityManager em = jpaUtils.getThreadLocalEntityManager();
			// This check only runs when assertions are enabled. Otherwise a null manager surfaces
			// later, at em.find, and only when an id was found.
			assert (em != null);

			Object idValue = null;

			// An @IdClass id is built from the source's id properties. An embedded id is mapped to
			// the target's id type. A simple id is read from the source under the target's id
			// property name, so both sides must use that name.
			if (jpaUtils.hasIdClass(targetClass)) {
				idValue = getIdClassValue(targetClass, source);
			} else {
				String idPropertyName = jpaUtils.getIdPropertyName(targetClass);

				if (jpaUtils.hasEmbeddedId(targetClass)) {
					PropertyDescriptor targetIdPropertyDescriptor = DzrBeanUtil
					        .getPropertyDescriptor(targetClass, idPropertyName);

					Class<?> targetIdPropertyClass = targetIdPropertyDescriptor
					        .getPropertyType();
					Object sourceId = DzrBeanUtil.getProperty(source, idPropertyName);
					idValue = sourceId != null ? mapper.map(sourceId, targetIdPropertyClass) : null;
				} else {
					// not embedded id
					idValue = DzrBeanUtil.getProperty(source, idPropertyName);
				}
			}

			// No id means a new entity: nothing is looked up and a fresh instance is created
			// below.
			if (idValue != null) {
				// A found entity is returned as loaded. Source fields are not copied onto it here;
				// only mapEntityProperty does that, and only when the field cascades.
				result = em.find(targetClass, idValue);
				if (result != null) {
					logger.debug(new StringBuilder("Se encontro la entidad ")
					        .append(targetClass).append(
					                " con hashcode ")
					        .append(result.hashCode()).toString());
				} else {
					logger
					        .debug(new StringBuilder(
					                "No se encontro la entidad ").append(targetClass)
					                .append(
					                        " con ID ")
					                .append(idValue.toString()).toString());
				}
			} else {
				logger
				        .debug(new StringBuilder(
				                "No hay ID para la entidad ")
				                .append(targetClass)
				                .append(" con hashcode ")
				                .append(source.hashCode()).toString());
			}

		}

		if (result == null) {

			// An abstract class cannot be instantiated, so the target is chosen from the source
			// class by convention. If that fails, the error is only logged, the class stays
			// abstract and newInstance below throws.
			if (Modifier.isAbstract(targetClass.getModifiers())) {
				logger
				        .debug(new StringBuilder("La clase ")
				                .append(
				                        targetClass.getName())
				                .append(
				                        " es abstracta. Intentando convertir la clase. Se convertirá la clase con la convencion por defecto.")
				                .toString());

				try {
					targetClass = DzrByConventionClassSelector.getInstance()
					        .selectDestinationClass(sourceClass);
				} catch (DzrClassConversionException e) {
					logger.error(new StringBuilder("No se pudo convertir ")
							.append(sourceClass.getName()).toString(), e);
				}
			}

			// volver a buscar en el cache por si ya lo encontro
			cached = objectCache.getCachedObject(source, targetClass);

			// The convention may have changed the target class, and the cache is keyed by class,
			// so it is checked again.
			if (cached != null) {
				logger.debug(new StringBuilder(
				        "Objeto destino de tipo ").append(targetClass.getName())
				        .append(" obtenido del cache: ").append(
				                cached.toString()).toString());

				return cached;
			}

			try {
				result = ReflectionUtils.newInstance(targetClass);

				// agregarlo antes de mapear para evitar el loop
				objectCache.storeObjectInCache(source, targetClass, result);

				// The instance is cached before mapping so that a cycle returning to this source
				// gets this partly mapped object instead of recursing without end.
				mapper.map(source, result);
			} catch (RuntimeException e) {
				logger.error(new StringBuilder(
				        "Error instanciando ").append(targetClass.getName())
				        .toString(), e);
				throw e;
			}
		}


		// agregarlo al cache
		objectCache.storeObjectInCache(source, targetClass, result);

		// The cache was already stored for new instances. For entities found through em.find, this
		// is their first store.
		return result;
	}

	
	
    /**
     * Si la clase tiene un campo @IdClass construye y setea los campos de la id
     * 
     * @param entityClass
     * @param sourceObject
     */
    private Object getIdClassValue(Class<?> entityClass, Object sourceObject) {

        // createBean only calls this after checking hasIdClass, so the null branch is not reached
        // from there.
        if (jpaUtils.hasIdClass(entityClass)) {

            Set<String> properties = jpaUtils
                    .getIdClassProperties(entityClass);

            Object idClassValue = jpaUtils
                    .getNewIdClassForClass(entityClass);
            DzrBeanUtil.copyHiddenProperties(sourceObject,
                    properties, idClassValue);

            return idClassValue;
        }
        
        return null;
    }
	

	/**
	 * A concrete type needs an accessible no-arg constructor. For interfaces, SortedSet gives a
	 * TreeSet, Set gives a HashSet, and List or Collection gives a Vector. Any other interface
	 * type returns null.
	 */
	private Collection<?> createCollection(PropertyDescriptor descriptor) {
		Class<?> type = descriptor.getPropertyType();
		if (!type.isInterface()) {
			try {
				return (Collection<?>) type.newInstance();
			} catch (InstantiationException e) {
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		} else if (SortedSet.class.isAssignableFrom(type)) {
			return new TreeSet<Object>();
		} else if (Set.class.isAssignableFrom(type)) {
			return new HashSet<Object>();
		} else if (List.class.isAssignableFrom(type) || Collection.class.equals(type)) {
			return new Vector<Object>();
		}
		return null;
	}

	/**
	 * createBean copies fields only into newly created targets. With cascade, the fields are
	 * copied again, which also updates cached or loaded entities. The cache marks each source so
	 * copied under this class, so it is copied once per call and entities that cascade to each
	 * other do not recurse without end.
	 */
	private Object mapEntityProperty(Object source, Class<?> destType, boolean shouldPropagate) {
		Object value = createBean(source, source.getClass(), destType.getName());
		if (shouldPropagate
		        && getObjectCache().getCachedObject(source, DzrMappingHandler.class) == null) {
			getObjectCache().storeObjectInCache(source, DzrMappingHandler.class, value);
			mapper.map(source, value);
		}
		return value;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean mapField(Object source, Object destination,
	        Object sourceFieldValue, ClassMap classMap,
	        FieldMap fieldMapping) {

		// Returning true tells Dozer this field is done. Returning false leaves it to Dozer's
		// default mapping.
		Class<?> destFieldType = fieldMapping.getDestFieldType(destination
				.getClass());

		boolean fieldIsCollection = (Collection.class
		        .isAssignableFrom(destFieldType));

		// Orphan removal is set for every collection field, including those later left to Dozer.
		if (fieldIsCollection) {
			/*
			 * Se marca el fieldMap para que delete los objetos que hay en el
			 * destino pero no en el origen
			 */
			fieldMapping.setRemoveOrphans(true);
		}

		if (sourceFieldValue != null) {

			Set<CascadeType> cascadeValues = jpaUtils
			        .getCascadeValuesForProperty(destination.getClass(),
			                fieldMapping.getDestFieldName());

			// Any cascade type at all, not just MERGE or PERSIST, enables copying into the related
			// entity.
			boolean shouldPropagate = (!cascadeValues.isEmpty());

			if (jpaUtils.isJPAEntity(destFieldType)) {

				Object value = mapEntityProperty(sourceFieldValue, destFieldType,
						 shouldPropagate);

				DzrBeanUtil.setProperty(destination, fieldMapping
				        .getDestFieldName(), value);
				return true;
			} else if (fieldIsCollection) {

				PropertyDescriptor descriptor = ReflectionUtils
						.findPropertyDescriptor(destination
								.getClass(), fieldMapping
								.getDestFieldName(), null);

				Class<?> genericType = ReflectionUtils
						.determineGenericsType(descriptor);

				if (jpaUtils.isJPAEntity(genericType)) {
					Collection collection = (Collection) sourceFieldValue;
					// All elements are mapped before the destination is touched, so an exception
					// while mapping leaves the existing collection unchanged.
					Collection resultCollection = new Vector<Object>();

					for (Object o : collection) {

						Object value = mapEntityProperty(o, genericType, shouldPropagate);
						resultCollection.add(value);
					}

					Collection destinationField = (Collection) DzrBeanUtil
							.getProperty(destination, fieldMapping
									.getDestFieldName());
					if (destinationField == null) {
						destinationField = createCollection(descriptor);
						DzrBeanUtil.setProperty(destination, fieldMapping
								.getDestFieldName(), destinationField);
					}

					// The existing collection instance is refilled rather than replaced. Elements
					// absent from the source are dropped, and the source iteration order is kept.
					destinationField.clear();
					destinationField.addAll(resultCollection);
					return true;
				}
				// Collections of non-entities are left to Dozer.
				return false;
			} else {
				return false;
			}
		} else {
			// A null source value always nulls the destination field, whatever its type.
			DzrBeanUtil.setProperty(destination,
					fieldMapping.getDestFieldName(), null);
			return true;
		}
	}

	/**
	 * Obtiene el cache de la lista de importacion del thread. Si no existe aun
	 * lo crea.
	 * 
	 * @return el objectCache para este thread.
	 */
	private DzrObjectCache getObjectCache() {

		DzrObjectCache objectCache = objectCacheThreadLocal.get();

		if (objectCache == null) {
			objectCache = new DzrDefaultObjectCache();
			objectCacheThreadLocal.set(objectCache);
		}
		return objectCache;
	}

	/**
	 * Elimina el cache del thread.
	 */
	public void flushThreadLocalCache() {
		// Only the cache contents are flushed. The instance stays bound to the thread, and a
		// thread that never mapped anything is left untouched.
		DzrObjectCache objectCache = objectCacheThreadLocal.get();
		if (objectCache != null) {
			objectCache.flush();
		}
	}

}
