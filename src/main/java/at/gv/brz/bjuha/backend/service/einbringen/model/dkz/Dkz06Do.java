/*
 * Holds a seat as a place number and a place text, both set by BegehrenMapper. DkzVisualisierung
 * shows only the text, or '-' when it is blank.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.dkz;

/**
 * Sitz.
 */
public class Dkz06Do extends DkzDo {

	private static final long serialVersionUID = 1L;

	private String ortnr;

	private String orttext;

	public Dkz06Do(DkzDo dkzdo) {
		super(dkzdo);
	}

	public String getOrtnr() {
		return ortnr;
	}

	public void setOrtnr(String ortnr) {
		this.ortnr = ortnr;
	}

	public String getOrttext() {
		return orttext;
	}

	public void setOrttext(String orttext) {
		this.orttext = orttext;
	}
}
