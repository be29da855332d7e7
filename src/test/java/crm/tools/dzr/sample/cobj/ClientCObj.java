/*
 * Client-side counterpart of ClientDO, using the same property names; a null id means the client
 * has no stored row.
 */
package crm.tools.dzr.sample.cobj;

import java.util.List;

public class ClientCObj {

	private Long id;
	private String name;
	/**
	 * Each order refers back to its owner through OrderCObj.client.
	 */
	private List<OrderCObj> orders;
	/**
	 * Declared as List here, whereas ClientDO declares friends as a Collection.
	 */
	private List<ClientCObj> friends;
	private PetCObj pet;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public List<OrderCObj> getOrders() { return orders; }
	public void setOrders(List<OrderCObj> orders) { this.orders = orders; }
	public List<ClientCObj> getFriends() { return friends; }
	public void setFriends(List<ClientCObj> friends) { this.friends = friends; }
	public PetCObj getPet() { return pet; }
	public void setPet(PetCObj pet) { this.pet = pet; }
}
