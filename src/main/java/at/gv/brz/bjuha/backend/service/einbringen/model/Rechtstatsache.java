/*
 * Wraps a Dkz50Do and exposes its keys and its deletion flag, so a Rechtstatsache is read entirely
 * through the DKZ it was built from.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model;

import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.Dkz50Do;

import java.io.Serializable;

/**
 * Eine Rechtstatsache; Schluessel und Loeschung sind die ihres DKZ 50.
 */
public class Rechtstatsache implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Dkz50Do dkz50Do;

	public Rechtstatsache(Dkz50Do dkz50Do) {
		// Every getter reads this DKZ, so a null argument fails only at the first getter call.
		this.dkz50Do = dkz50Do;
	}

	public String getUnr() {
		return dkz50Do.getUnr();
	}

	public String getPnr() {
		return dkz50Do.getPnr();
	}

	public String getFken() {
		return dkz50Do.getFken();
	}

	public String getZnr() {
		return dkz50Do.getZnr();
	}

	public Dkz50Do getDkz50Do() {
		return dkz50Do;
	}

	public boolean isWirdGeloescht() {
		return dkz50Do.isGeloescht();
	}
}
