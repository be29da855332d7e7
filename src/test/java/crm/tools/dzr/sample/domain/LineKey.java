package crm.tools.dzr.sample.domain;

import java.io.Serializable;

/**
 * Id class of LineDO, with private fields only.
 */
public class LineKey implements Serializable {

	private String code;
	private Integer num;
}
