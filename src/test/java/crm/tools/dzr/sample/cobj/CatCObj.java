package crm.tools.dzr.sample.cobj;

/**
 * Has no CatDO counterpart.
 */
public class CatCObj extends PetCObj {
}
