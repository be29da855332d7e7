/*
 * Checks the by-convention selector. Domain classes map to their client-object counterparts and
 * back, while primitives, arrays and enums come back as themselves and String gives null. A class
 * with no counterpart throws DzrClassConversionException until addMapCase gives it an explicit
 * destination.
 */
package crm.tools.dzr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import javax.persistence.CascadeType;

import org.junit.Test;

import crm.tools.dzr.sample.cobj.CatCObj;
import crm.tools.dzr.sample.cobj.ClientCObj;
import crm.tools.dzr.sample.cobj.DogCObj;
import crm.tools.dzr.sample.domain.ClientDO;

public class DzrByConventionClassSelectorTest {

	@Test
	public void selectsCounterpartByConventionBothWays() throws Exception {
		DzrClassSelector selector = DzrByConventionClassSelector.getInstance();

		assertEquals(ClientCObj.class, selector.selectDestinationClass(ClientDO.class));
		assertEquals(ClientDO.class, selector.selectDestinationClass(ClientCObj.class));
		assertEquals(int.class, selector.selectDestinationClass(int.class));
		assertEquals(String[].class, selector.selectDestinationClass(String[].class));
		// CascadeType is an enum, so it is passed through rather than paired with a counterpart.
		assertEquals(CascadeType.class, selector.selectDestinationClass(CascadeType.class));
		// String has no counterpart, yet it yields null here, while CatCObj below throws on a
		// fresh selector.
		assertNull(selector.selectDestinationClass(String.class));
	}

	@Test
	public void missingCounterpartThrowsUnlessMapCaseRegistered() throws Exception {
		// A separate instance is used so the map cases registered below stay local to this test.
		DzrByConventionClassSelector selector = new DzrByConventionClassSelector();
		try {
			selector.selectDestinationClass(CatCObj.class);
			fail();
		} catch (DzrClassConversionException expected) {
		}

		selector.addMapCase(CatCObj.class, DogCObj.class);
		// ClientDO already has ClientCObj by convention; the last assertion shows the registered
		// case takes precedence over it.
		selector.addMapCase(ClientDO.class, DogCObj.class);

		assertEquals(DogCObj.class, selector.selectDestinationClass(CatCObj.class));
		assertEquals(DogCObj.class, selector.selectDestinationClass(ClientDO.class));
	}
}
