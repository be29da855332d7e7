/*
 * Client-side item whose id is a nested key object, mapped to ItemDO's embedded key; a null id
 * converts to a null key.
 */
package crm.tools.dzr.sample.cobj;

public class ItemCObj {

	private ItemKeyCObj id;
	private String name;

	public ItemKeyCObj getId() { return id; }
	public void setId(ItemKeyCObj id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
