/*
 * Client-side order, where client refers back to the owning client object. A null id means no
 * stored order, so conversion creates a new OrderDO.
 */
package crm.tools.dzr.sample.cobj;

public class OrderCObj {

	private Long id;
	private String product;
	private ClientCObj client;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getProduct() { return product; }
	public void setProduct(String product) { this.product = product; }
	public ClientCObj getClient() { return client; }
	public void setClient(ClientCObj client) { this.client = client; }
}
