/*
 * Checks DzrUtils.convert when the destination classes are JPA entities. The once-per-class setup
 * stores client 1 with orders 10 and 11, an item keyed "K1" and a line ("L", 1). Around each test,
 * a new EntityManager is bound to DzrJPAUtils's thread-local and then unbound. A source whose id
 * matches a stored row must convert into that managed instance, while an unknown or null id gives
 * a new object outside the manager. Cascaded relations are copied into, non-cascaded ones are only
 * linked, and cycles are mapped once.
 */
package crm.tools.dzr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Id;
import javax.persistence.Persistence;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import crm.tools.dzr.sample.cobj.ClientCObj;
import crm.tools.dzr.sample.cobj.ItemCObj;
import crm.tools.dzr.sample.cobj.ItemKeyCObj;
import crm.tools.dzr.sample.cobj.LineCObj;
import crm.tools.dzr.sample.cobj.OrderCObj;
import crm.tools.dzr.sample.domain.ClientDO;
import crm.tools.dzr.sample.domain.ItemDO;
import crm.tools.dzr.sample.domain.ItemKeyDO;
import crm.tools.dzr.sample.domain.LineDO;
import crm.tools.dzr.sample.domain.OrderDO;

/**
 * Runs the conversions against Hibernate over an in-memory H2 database. Nothing is flushed, so
 * each test sees the stored rows as the setup left them.
 */
public class DzrJPATest {

	/**
	 * Created once in store and reused to open a new manager for every test.
	 */
	private static EntityManagerFactory emf;
	private EntityManager em;

	@BeforeClass
	public static void store() {
		// Opens the "dzr" persistence unit; the commit below makes the rows visible to the
		// managers the tests open later.
		emf = Persistence.createEntityManagerFactory("dzr");
		EntityManager em = emf.createEntityManager();
		em.getTransaction().begin();
		ClientDO client = DzrUtilsTest.client("Ana");
		// ClientDO's @Id has no generated value, so the ids are assigned by hand before persist.
		client.setId(1L);
		client.setOrders(new ArrayList<OrderDO>(Arrays.asList(
				DzrUtilsTest.order(client, "a"), DzrUtilsTest.order(client, "b"))));
		client.getOrders().get(0).setId(10L);
		client.getOrders().get(1).setId(11L);
		// Because orders cascades ALL, persisting the client also stores both orders.
		em.persist(client);
		ItemDO item = new ItemDO();
		// The embedded key object must exist before its code can be set; "K1" is the key the
		// embedded-id test looks up.
		item.setId(new ItemKeyDO());
		item.getId().setCode("K1");
		em.persist(item);
		LineDO line = new LineDO();
		line.setCode("L");
		line.setNum(1);
		em.persist(line);
		em.getTransaction().commit();
		em.close();
	}

	@Before
	public void bind() {
		em = emf.createEntityManager();
		// Set before any conversion runs, so lookups resolve through the same manager the
		// assertions query with em.find.
		DzrJPAUtils.getInstance().setThreadLocalEntityManager(em);
	}

	@After
	public void unbind() {
		// Cleared before closing, so no later conversion on this thread reaches a closed manager.
		DzrJPAUtils.getInstance().setThreadLocalEntityManager(null);
		em.close();
	}

	private static ClientCObj clientCObj(Long id, String name) {
		ClientCObj client = new ClientCObj();
		client.setId(id);
		client.setName(name);
		return client;
	}

	private static OrderCObj orderCObj(Long id, String product, ClientCObj client) {
		OrderCObj order = new OrderCObj();
		order.setId(id);
		order.setProduct(product);
		order.setClient(client);
		return order;
	}

	@Test
	public void clientObjectWithStoredIdBecomesThatEntity() {
		// Id 1 is stored, so the result is the managed instance with its name overwritten to
		// "Bea"; the null id below produces a new ClientDO instead.
		ClientDO stored = DzrUtils.convert(clientCObj(1L, "Bea"), ClientDO.class);
		ClientDO created = DzrUtils.convert(clientCObj(null, "Eva"), ClientDO.class);

		assertSame(em.find(ClientDO.class, 1L), stored);
		assertEquals("Bea", stored.getName());
		assertFalse(em.contains(created));
		assertEquals("Eva", created.getName());
	}

	@Test
	public void embeddedIdIsMappedAndLookedUp() {
		ItemCObj item = new ItemCObj();
		item.setId(new ItemKeyCObj());
		item.getId().setCode("K1");
		item.setName("x");

		ItemDO stored = DzrUtils.convert(item, ItemDO.class);
		// Changing the key to "K2" after the first conversion makes the second one miss the stored
		// row and build a new entity.
		item.getId().setCode("K2");
		ItemDO created = DzrUtils.convert(item, ItemDO.class);

		assertTrue(em.contains(stored));
		assertEquals("x", stored.getName());
		assertFalse(em.contains(created));
		assertEquals("K2", created.getId().getCode());
		item.setId(null);
		// A null source id yields a null key rather than an empty ItemKeyDO.
		assertNull(DzrUtils.convert(item, ItemDO.class).getId());
	}

	@Test
	public void idClassIsFilledFromIdPropertiesAndLookedUp() {
		LineCObj line = new LineCObj();
		line.setCode("L");
		line.setNum(1);
		line.setText("t");

		// Code "L" with num 1 matches the stored line; after num becomes 2 the pair matches
		// nothing, so a new LineDO is returned.
		LineDO stored = DzrUtils.convert(line, LineDO.class);
		line.setNum(2);
		LineDO created = DzrUtils.convert(line, LineDO.class);

		assertTrue(em.contains(stored));
		assertEquals("t", stored.getText());
		assertFalse(em.contains(created));
		assertEquals(Integer.valueOf(2), created.getNum());
	}

	@Test
	public void cascadedCollectionIsRefilledInPlace() {
		// The stored list is read before converting, so its identity can be compared with the
		// result's list.
		List<OrderDO> storedOrders = em.find(ClientDO.class, 1L).getOrders();
		ClientCObj source = clientCObj(1L, "Ana");
		// Order 11 exists and order 10 is absent from the source; the result list therefore holds
		// the updated 11 ("b2") and a new order "c", with 10 no longer in it.
		source.setOrders(Arrays.asList(orderCObj(11L, "b2", source), orderCObj(null, "c", source)));

		ClientDO result = DzrUtils.convert(source, ClientDO.class);

		assertSame(storedOrders, result.getOrders());
		assertEquals(2, storedOrders.size());
		assertSame(em.find(OrderDO.class, 11L), storedOrders.get(0));
		assertEquals("b2", storedOrders.get(0).getProduct());
		assertEquals("c", storedOrders.get(1).getProduct());
		assertSame(result, storedOrders.get(1).getClient());
	}

	@Test
	public void clientsThatCascadeToEachOtherMapOnce() {
		// Two unsaved clients listing each other as friends. Conversion must reuse the result
		// already made for a source, or the friends cascade would recurse without end.
		ClientCObj ana = clientCObj(null, "Ana");
		ClientCObj bea = clientCObj(null, "Bea");
		ana.setFriends(Arrays.asList(bea));
		bea.setFriends(Arrays.asList(ana));

		ClientDO result = DzrUtils.convert(ana, ClientDO.class);

		ClientDO friend = result.getFriends().iterator().next();
		assertEquals("Bea", friend.getName());
		assertSame(result, friend.getFriends().iterator().next());
	}

	@Test
	public void relationWithoutCascadeLinksWithoutCopyingAndNullClears() {
		// OrderDO.client declares no cascade, so stored client 1 is linked as found, and its name
		// stays "Ana" despite the "changed" source value.
		OrderDO linked = DzrUtils.convert(orderCObj(10L, "z", clientCObj(1L, "changed")), OrderDO.class);

		assertSame(em.find(ClientDO.class, 1L), linked.getClient());
		assertEquals("Ana", linked.getClient().getName());

		// Id 10 resolves to the same managed order as above, and the null source client sets its
		// client to null.
		OrderDO cleared = DzrUtils.convert(orderCObj(10L, "z", null), OrderDO.class);

		assertSame(linked, cleared);
		assertNull(cleared.getClient());
	}

	@Test
	public void loadedEntityConvertsToClientObjectWithBackReferences() {
		// In the domain-to-client direction, every converted order's client must be the single
		// result object.
		ClientCObj result = DzrUtils.convert(em.find(ClientDO.class, 1L), ClientCObj.class);

		assertEquals(2, result.getOrders().size());
		for (OrderCObj order : result.getOrders()) {
			assertSame(result, order.getClient());
		}
		assertEquals("a", result.getOrders().get(0).getProduct());
	}

	static class GetterId {
		@Id
		public Long getKey() {
			return null;
		}
	}

	/**
	 * Declares nothing, so its id can only be found through the superclass.
	 */
	static class InheritedId extends GetterId {
	}

	@Test
	public void jpaRulesForIdCascadeAndEntity() {
		DzrJPAUtils utils = DzrJPAUtils.getInstance();

		assertEquals("id", utils.getIdPropertyName(ClientDO.class));
		assertEquals("key", utils.getIdPropertyName(GetterId.class));
		assertEquals("key", utils.getIdPropertyName(InheritedId.class));
		assertTrue(utils.getCascadeValuesForProperty(ClientDO.class, "orders").contains(CascadeType.ALL));
		assertTrue(utils.getCascadeValuesForProperty(OrderDO.class, "client").isEmpty());
		assertTrue(utils.isJPAEntity(ClientDO.class));
		assertFalse(utils.isJPAEntity(ClientCObj.class));
		// A null argument returns false rather than throwing.
		assertFalse(utils.isJPAEntity((Object) null));
	}
}
