/*
 * Entity for an order and owning side of its client relation. The @ManyToOne declares no cascade,
 * so conversions link the stored client found by id without copying its properties. A null source
 * client clears the link.
 */
package crm.tools.dzr.sample.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
public class OrderDO {

	@Id
	private Long id;
	private String product;
	@ManyToOne
	private ClientDO client;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getProduct() { return product; }
	public void setProduct(String product) { this.product = product; }
	public ClientDO getClient() { return client; }
	public void setClient(ClientDO client) { this.client = client; }
}
