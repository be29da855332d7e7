/*
 * Reflection helpers over JPA annotations: they collect the annotations of a property from its
 * getter and its declared field, derive cascade types from the relation annotation found there,
 * locate the id property, detect embedded ids and @IdClass keys, and test for @Entity. Per-class
 * answers are cached in maps shared by all callers of the singleton. A per-thread EntityManager is
 * held for callers that set it and read it back later on the same thread.
 */
package crm.tools.dzr;

import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

public class DzrJPAUtils {
    /**
     * Length of "get", stripped from getter names: getCustomerId becomes CustomerId, then
     * customerId once the first letter is lower-cased.
     */
    private static final int GETTER_PREFIX_LENGTH = 3;
    
    private static DzrJPAUtils instance = new DzrJPAUtils();
    public static DzrJPAUtils getInstance(){
        return instance;
    }
    
    /**
     * The four relation annotation types whose cascade attribute getCascadeValuesForProperty
     * reads.
     */
    private static final Set<Class<? extends Annotation>> JPA_RELATION_ANNOTATION_TYPES = new HashSet<Class<? extends Annotation>>();
    static {
        JPA_RELATION_ANNOTATION_TYPES.add(OneToOne.class);
        JPA_RELATION_ANNOTATION_TYPES.add(OneToMany.class);
        JPA_RELATION_ANNOTATION_TYPES.add(ManyToOne.class);
        JPA_RELATION_ANNOTATION_TYPES.add(ManyToMany.class);
    }
    
    protected DzrJPAUtils(){
    }
    
    private boolean annotationIsJPARelation(Annotation annotation) {
        return JPA_RELATION_ANNOTATION_TYPES.contains(annotation.annotationType());
    }

    /**
     * Caches: the two synchronized maps can be read from any thread, while idClassPropertiesCache
     * is a plain HashMap used only inside a synchronized block on itself.
     */
    private Map<Class<?>, String> idPropertyNamesCache = Collections.synchronizedMap(new HashMap<Class<?>, String>());
    private ThreadLocal<EntityManager> threadLocalEntityManager = new ThreadLocal<EntityManager>();
    private Map<Class<?>, Boolean> classIsEntityCache = Collections.synchronizedMap(new HashMap<Class<?>, Boolean>());
    private Map<Class<?>, Set<String>> idClassPropertiesCache = new HashMap<Class<?>, Set<String>>();
    
    /**
     * The getter comes from DzrBeanUtil and may be absent; only fields declared on type itself are
     * checked, and the result is empty when neither source exists.
     */
    public Set<Annotation> getAnnotationsForProperty(Class<?> type, String property) {
        Set<Annotation> ret = new HashSet<Annotation>();
        PropertyDescriptor propertyDescriptor = DzrBeanUtil.getPropertyDescriptor(type, property);
        if (propertyDescriptor != null) {
            Method readMethod = propertyDescriptor.getReadMethod();
            if (readMethod != null) {
                Collections.addAll(ret, readMethod.getAnnotations());
            }
        }
        
        for (Field f : type.getDeclaredFields()) {
            if (f.getName().equals(property)) {
                Collections.addAll(ret, f.getAnnotations());
                break;
            }
        }
        
        return ret;
    }
    
    public Set<CascadeType> getCascadeValuesForProperty(Class<?> type, String property) {
        Set<CascadeType> ret = new HashSet<CascadeType>();
        
        Set<Annotation> annotations = getAnnotationsForProperty(type, property);
        Annotation relationAnnotation = null;
        // HashSet order is unspecified, so if a property carries more than one relation
        // annotation, which one is used is not fixed.
        for (Annotation annotation : annotations) {
            if (this.annotationIsJPARelation(annotation)) {
                relationAnnotation = annotation;
                break;
            }
        }

        // Without a relation annotation the result is an empty set, not null.
        if (relationAnnotation != null) {
            if (relationAnnotation instanceof OneToOne) {
                Collections.addAll(ret, ((OneToOne)relationAnnotation).cascade());
            } else if (relationAnnotation instanceof OneToMany) {
                Collections.addAll(ret, ((OneToMany)relationAnnotation).cascade());
            } else if (relationAnnotation instanceof ManyToOne) {
                Collections.addAll(ret, ((ManyToOne)relationAnnotation).cascade());
            } else if (relationAnnotation instanceof ManyToMany) {
                Collections.addAll(ret, ((ManyToMany)relationAnnotation).cascade());
            }
        }
        return ret;
    }

    /**
     * Search order is declared fields, then declared getters, then the superclass recursively
     * until getSuperclass returns null. The answer, null included, is cached, and containsKey
     * tells a cached null apart from a class not yet scanned.
     */
    public String getIdPropertyName(Class<?> targetClass) {
        if (idPropertyNamesCache.containsKey(targetClass)) {
            return idPropertyNamesCache.get(targetClass);
        }

        String idPropertyName = null;
        for(Field f : targetClass.getDeclaredFields()) {
            Id idAnnotation = f.getAnnotation(Id.class);
            EmbeddedId embeddedId = f.getAnnotation(EmbeddedId.class);
            if (idAnnotation != null || embeddedId != null) {
                idPropertyName = f.getName();
                break;
            }
        }
        if (idPropertyName == null) {
            for(Method m : targetClass.getDeclaredMethods()) {
                if (m.getName().startsWith("get")) {
                    Id idAnnotation = m.getAnnotation(Id.class);
                    EmbeddedId embeddedId = m.getAnnotation(EmbeddedId.class);
                    if (idAnnotation != null || embeddedId != null) {
                        idPropertyName = m.getName().substring(GETTER_PREFIX_LENGTH);
                        // Lower-cases only the first letter, so getId gives id and getURL gives
                        // uRL.
                        idPropertyName = idPropertyName.substring(0,1).toLowerCase() + idPropertyName.substring(1);
                        break;
                    }
                }
            }
        }

        if (idPropertyName == null && targetClass.getSuperclass() != null) {
            idPropertyName = getIdPropertyName(targetClass.getSuperclass());
        }
        
        idPropertyNamesCache.put(targetClass, idPropertyName);
        return idPropertyName;
    }
    
    public EntityManager getThreadLocalEntityManager(){
        return this.threadLocalEntityManager.get();
    }
    
    public boolean hasEmbeddedId(Class<?> entityClass) {
        String idProperty = getIdPropertyName(entityClass);
        if (idProperty != null) {
            Set<Annotation> annotations = getAnnotationsForProperty(entityClass, idProperty);
            for (Annotation annotation : annotations) {
                if (annotation.annotationType().equals(EmbeddedId.class)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public boolean isJPAEntity(Class<?> type){
        assert type != null;
        
        // Both true and false are cached per class, so each class is inspected once.
        if (this.classIsEntityCache.containsKey(type)) {
            return this.classIsEntityCache.get(type).booleanValue();
        }

        boolean result = type.getAnnotation(Entity.class) != null;
        
        this.classIsEntityCache.put(type, result);
        return result;
    }

    public boolean isJPAEntity(Object object) {
        // A null object counts as not an entity.
        return object != null? isJPAEntity(object.getClass()) : false;
    }

    /**
     * The value stays bound to the calling thread until it is set again, for example to null.
     */
    public void setThreadLocalEntityManager(EntityManager em){
        this.threadLocalEntityManager.set(em);
    }

    public Set<String> getIdClassProperties(Class<?> entityClass){
        IdClass idClassAnnotation = entityClass.getAnnotation(IdClass.class);
        Class<?> idClass = idClassAnnotation.value();
        
        synchronized (this.idClassPropertiesCache) {
            Set<String> properties = this.idClassPropertiesCache.get(idClass);
            if (properties == null) {
                properties = new HashSet<String>();

                for(Field f : entityClass.getDeclaredFields()) {
                    if(f.getAnnotation(Id.class) != null) {
                        properties.add(f.getName());
                    }
                }

                // Every declared method annotated with @Id loses its first three characters, so
                // getKey yields key.
                for(Method m : entityClass.getDeclaredMethods()) {
                    if(m.getAnnotation(Id.class) != null) {
                        String propertyName = m.getName().substring(GETTER_PREFIX_LENGTH);
                        properties.add(propertyName.substring(0,1).toLowerCase() + propertyName.substring(1));
                    }
                }
                
                this.idClassPropertiesCache.put(idClass, properties);              
            } 
                
            return properties;
        }
    }
    
    public boolean hasIdClass(Class<?> entityClass){
        if (entityClass.getAnnotation(IdClass.class) != null) {
            return true;
        }
        return false;
    }

    public Object getNewIdClassForClass(Class<?> entityClass) {
        try{
            return hasIdClass(entityClass) ? entityClass.getAnnotation(IdClass.class).value().newInstance() : null;
        } catch( InstantiationException e){
            throw new RuntimeException( e);
        } catch( IllegalAccessException e){
            throw new RuntimeException( e);
        }
    }
}
