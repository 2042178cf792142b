/*
 * BegehrenMapper stores the JAXB FORM value as auslformcode. DkzVisualisierung shows only
 * auslformtext, or '-' when it is blank, and never the code.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.dkz.per;

import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.DkzDo;

/**
 * Auslaendische Rechtsform der Person.
 */
public class PerDkz06Do extends DkzDo {

	private static final long serialVersionUID = 1L;

	private String auslformcode;

	private String auslformtext;

	public PerDkz06Do(DkzDo dkzdo) {
		super(dkzdo);
	}

	public String getAuslformcode() {
		return auslformcode;
	}

	public void setAuslformcode(String auslformcode) {
		this.auslformcode = auslformcode;
	}

	public String getAuslformtext() {
		return auslformtext;
	}

	public void setAuslformtext(String auslformtext) {
		this.auslformtext = auslformtext;
	}
}
