/*
 * Concrete domain pet, not an entity, paired with DogCObj by the name convention.
 */
package crm.tools.dzr.sample.domain;

public class DogDO extends PetDO {
}
