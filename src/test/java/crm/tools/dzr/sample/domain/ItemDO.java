/*
 * Entity keyed by the embeddable ItemKeyDO; conversions look stored items up by that key, so its
 * code identifies the row.
 */
package crm.tools.dzr.sample.domain;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

@Entity
public class ItemDO {

	@EmbeddedId
	private ItemKeyDO id;
	private String name;

	public ItemKeyDO getId() { return id; }
	public void setId(ItemKeyDO id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
