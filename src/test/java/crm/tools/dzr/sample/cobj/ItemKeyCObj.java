/*
 * Client-side key holding the one code that ItemKeyDO embeds.
 */
package crm.tools.dzr.sample.cobj;

public class ItemKeyCObj {

	private String code;

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
}
