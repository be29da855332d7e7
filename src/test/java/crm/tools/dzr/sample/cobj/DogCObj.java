/*
 * Concrete client-side pet, paired with DogDO by the name convention.
 */
package crm.tools.dzr.sample.cobj;

public class DogCObj extends PetCObj {
}
