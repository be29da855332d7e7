/*
 * Entity with a composite key of code and num, both marked @Id and mirrored by LineKey. A lookup
 * needs both values: ("L", 1) finds the stored row and ("L", 2) does not.
 */
package crm.tools.dzr.sample.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;

@Entity
@IdClass(LineKey.class)
public class LineDO {

	@Id
	private String code;
	@Id
	private Integer num;
	private String text;

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public Integer getNum() { return num; }
	public void setNum(Integer num) { this.num = num; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
}
