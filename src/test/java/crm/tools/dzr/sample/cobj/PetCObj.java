/*
 * Abstract base of client-side pets; the concrete subclass is chosen from the source value during
 * conversion.
 */
package crm.tools.dzr.sample.cobj;

public abstract class PetCObj {

	private String name;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
