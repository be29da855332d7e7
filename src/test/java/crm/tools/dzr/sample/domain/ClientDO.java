/*
 * JPA entity for a client whose Long id is assigned by hand, with no generation. Its orders and
 * friends cascade ALL, so conversions copy source values into them. The pet field is not persisted
 * but still converts as a bean property.
 */
package crm.tools.dzr.sample.domain;

import java.util.Collection;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

@Entity
public class ClientDO {

	@Id
	private Long id;
	private String name;
	/**
	 * mappedBy "client" makes OrderDO the owning side, so each order's client must be set for the
	 * link to be stored.
	 */
	@OneToMany(mappedBy = "client", cascade = CascadeType.ALL)
	private List<OrderDO> orders;
	@ManyToMany(cascade = CascadeType.ALL)
	private Collection<ClientDO> friends;
	/**
	 * Excluded from persistence, which lets a non-entity abstract type be used here.
	 */
	@Transient
	private PetDO pet;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public List<OrderDO> getOrders() { return orders; }
	public void setOrders(List<OrderDO> orders) { this.orders = orders; }
	public Collection<ClientDO> getFriends() { return friends; }
	public void setFriends(Collection<ClientDO> friends) { this.friends = friends; }
	public PetDO getPet() { return pet; }
	public void setPet(PetDO pet) { this.pet = pet; }
}
