/*
 * Wraps a Dozer DozerBeanMapper configured from one classpath mapping file. A DzrMappingHandler is
 * installed as its custom field mapper and also put in Dozer's static MappingUtils.storedFactories
 * under the handler's class name. Every map overload first calls flushThreadLocalCache on that
 * handler and then delegates to Dozer, so the flush runs before each mapping on the calling
 * thread.
 */
package crm.tools.dzr;

import java.util.List;
import java.util.Vector;

import net.sf.dozer.util.mapping.CustomFieldMapperIF;
import net.sf.dozer.util.mapping.DozerBeanMapper;
import net.sf.dozer.util.mapping.MapperIF;
import net.sf.dozer.util.mapping.util.MappingUtils;

public class DzrDefaultMapper implements MapperIF {

	private static final String DEFAULT_MAPPING_FILE = "crm/tools/dzr/dozerBeanMapping.xml";
	
	private static DzrDefaultMapper instance = new DzrDefaultMapper();

	public static DzrDefaultMapper getInstance() {
		return instance;
	}

	private DozerBeanMapper mapper;
	private DzrMappingHandler mappingHandler;

	public DzrDefaultMapper() {
		mapper = new DozerBeanMapper();
		
		List<String> mappingFiles = new Vector<String>();
		mappingFiles.add(DEFAULT_MAPPING_FILE);
		
		mapper.setMappingFiles(mappingFiles);
		
		mappingHandler = new DzrMappingHandler(mapper);	
		MappingUtils.storedFactories.put(DzrMappingHandler.class.getName(), mappingHandler);
		mapper.setCustomFieldMapper(mappingHandler);
	}

	public Object map(Object source, Class destinationClass) {
		mappingHandler.flushThreadLocalCache();
		return mapper.map(source, destinationClass);
	}

	public Object map(Object source, Class destinationClass, String mapId) {
		mappingHandler.flushThreadLocalCache();
		return mapper.map(source, destinationClass, mapId);
	}

	public void map(Object source, Object destination) {
		mappingHandler.flushThreadLocalCache();
		mapper.map(source, destination);
	}

	public void map(Object source, Object destination, String mapId) {
		mappingHandler.flushThreadLocalCache();
		mapper.map(source, destination, mapId);
	}

	/**
	 * Replaces only Dozer's custom field mapper; the map methods still flush the original
	 * DzrMappingHandler, which also stays in storedFactories.
	 */
	public void setCustomFieldMapper(CustomFieldMapperIF customFieldMapper) {
		mapper.setCustomFieldMapper(customFieldMapper);
	}
	
}
