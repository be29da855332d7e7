/*
 * Abstract, non-entity base of domain pets; ClientDO holds one only as a transient field.
 */
package crm.tools.dzr.sample.domain;

public abstract class PetDO {

	private String name;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
