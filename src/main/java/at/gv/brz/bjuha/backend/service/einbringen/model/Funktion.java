/*
 * Holds one function of a firm, keyed by FKEN and PNR, with its DKZ and Rechtstatsachen.
 * BegehrenMapper builds one per function data group.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model;

import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.DkzDo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Funktion implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String fken;

	private final String pnr;

	private final boolean aufrecht;

	private final boolean geloescht;

	private final List<DkzDo> funDkzs = new ArrayList<>();

	private final List<Rechtstatsache> rtsfunktion = new ArrayList<>();

	public Funktion(String fken, String pnr, boolean aufrecht, boolean geloescht) {
		// Null keys become "", so they can be copied into DkzDo keys, which must never be null.
		this.fken = StringUtils.defaultString(fken);
		this.pnr = StringUtils.defaultString(pnr);
		// aufrecht and geloescht come from two separate flags of the data group; neither is
		// derived from the other.
		this.aufrecht = aufrecht;
		this.geloescht = geloescht;
	}

	public String getFken() {
		return fken;
	}

	public String getPnr() {
		return pnr;
	}

	public boolean isAufrecht() {
		return aufrecht;
	}

	public boolean wirdgeloescht() {
		return geloescht;
	}

	public List<DkzDo> getFunDkzs() {
		return funDkzs;
	}

	public List<Rechtstatsache> getRtsfunktion() {
		return rtsfunktion;
	}
}
