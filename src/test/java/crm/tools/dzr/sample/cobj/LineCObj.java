/*
 * Client-side line where code and num are plain properties; on LineDO they form the composite id,
 * so together they select the stored row.
 */
package crm.tools.dzr.sample.cobj;

public class LineCObj {

	private String code;
	private Integer num;
	private String text;

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public Integer getNum() { return num; }
	public void setNum(Integer num) { this.num = num; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
}
