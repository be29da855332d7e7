/*
 * Checks DzrUtils.convert on plain objects, with no entity manager bound. It covers a graph with
 * back references, filling a given destination, converting lists, choosing classes through a
 * selector with a fallback class, and filling an abstract-typed field. The client and order
 * helpers are package-visible so DzrJPATest's setup can reuse them.
 */
package crm.tools.dzr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import crm.tools.dzr.sample.cobj.CatCObj;
import crm.tools.dzr.sample.cobj.ClientCObj;
import crm.tools.dzr.sample.cobj.DogCObj;
import crm.tools.dzr.sample.cobj.OrderCObj;
import crm.tools.dzr.sample.domain.ClientDO;
import crm.tools.dzr.sample.domain.DogDO;
import crm.tools.dzr.sample.domain.OrderDO;

public class DzrUtilsTest {

	static ClientDO client(String name) {
		ClientDO client = new ClientDO();
		client.setName(name);
		return client;
	}

	/**
	 * Sets only the order's back reference; the caller must still put the order into the client's
	 * list.
	 */
	static OrderDO order(ClientDO client, String product) {
		OrderDO order = new OrderDO();
		order.setProduct(product);
		order.setClient(client);
		return order;
	}

	@Test
	public void convertsGraphWithBackReferencesOncePerSource() {
		ClientDO source = client("Ana");
		// Each order points back to source, forming a cycle; the assertions require both converted
		// orders to share one converted client.
		source.setOrders(Arrays.asList(order(source, "a"), order(source, "b")));

		ClientCObj result = DzrUtils.convert(source, ClientCObj.class);

		assertEquals("Ana", result.getName());
		assertEquals(2, result.getOrders().size());
		OrderCObj first = result.getOrders().get(0);
		OrderCObj second = result.getOrders().get(1);
		assertEquals("a", first.getProduct());
		assertEquals("b", second.getProduct());
		assertSame(result, first.getClient());
		assertSame(result, second.getClient());
	}

	@Test
	public void convertFillsAndReturnsGivenDestination() {
		ClientCObj destination = new ClientCObj();

		assertSame(destination, DzrUtils.convert(client("Ana"), destination));
		assertEquals("Ana", destination.getName());
	}

	@Test
	public void convertCollectionSkipsNullsAndKeepsOrder() {
		// Three inputs with a null in the middle give two results in their original order.
		List<ClientCObj> result = DzrUtils.convert(Arrays.asList(client("a"), null, client("b")),
				ClientCObj.class);

		assertEquals(2, result.size());
		assertEquals("a", result.get(0).getName());
		assertEquals("b", result.get(1).getName());
	}

	@Test
	public void convertCollectionBySelectorFallsBackToDefaultClass() {
		DogDO dog = new DogDO();
		dog.setName("Rex");
		DogCObj dogCObj = new DogCObj();
		dogCObj.setName("Fido");
		CatCObj cat = new CatCObj();
		cat.setName("Tom");

		// Dog becomes DogCObj and DogCObj becomes DogDO by convention. Cat has no counterpart, so
		// it falls back to ClientCObj, which also has a name property to receive "Tom".
		List<?> result = DzrUtils.convert(Arrays.asList(dog, dogCObj, cat),
				DzrByConventionClassSelector.getInstance(), ClientCObj.class);

		assertEquals("Rex", ((DogCObj) result.get(0)).getName());
		assertEquals("Fido", ((DogDO) result.get(1)).getName());
		assertEquals("Tom", ((ClientCObj) result.get(2)).getName());
	}

	@Test
	public void abstractDestinationFieldGetsCounterpartOfSourceValue() {
		// ClientCObj.pet is typed with the abstract PetCObj, so the concrete class must come from
		// the source value: DogDO gives DogCObj.
		ClientDO source = client("Ana");
		DogDO dog = new DogDO();
		dog.setName("Rex");
		source.setPet(dog);

		ClientCObj result = DzrUtils.convert(source, ClientCObj.class);

		assertTrue(result.getPet() instanceof DogCObj);
		assertEquals("Rex", result.getPet().getName());
	}
}
