/*
 * DkzVisualisierung formats betrag as {0}, or '-' when blank, and whr as {1}, or "" when null.
 * FunDkz12Do inherits both fields and is handled the same way.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.dkz.fun;

import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.DkzDo;

/**
 * Stammeinlage; die Waehrung kommt aus dem DKZ 10 der Funktion.
 */
public class FunDkz11Do extends DkzDo {

	private static final long serialVersionUID = 1L;

	private String betrag;

	private String whr;

	public FunDkz11Do(DkzDo dkzdo) {
		super(dkzdo);
	}

	public String getBetrag() {
		return betrag;
	}

	public void setBetrag(String betrag) {
		this.betrag = betrag;
	}

	public String getWhr() {
		return whr;
	}

	public void setWhr(String whr) {
		this.whr = whr;
	}
}
