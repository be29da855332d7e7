/*
 * Embeddable key of ItemDO, made Serializable as JPA requires of primary key classes.
 */
package crm.tools.dzr.sample.domain;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class ItemKeyDO implements Serializable {

	private String code;

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
}
