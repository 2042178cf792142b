/*
 * Holds one person of a firm, keyed by PNR, with its DKZ and Rechtstatsachen. Each DKZ getter
 * selects the current DKZ of one class through FirmaDo.aktuell and returns null when the person
 * has none.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model;

import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.DkzDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.per.PerDkz02Do;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.per.PerDkz03Do;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.per.PerDkz09Do;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Person implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String pnr;

	private final boolean aufrecht;

	private final List<DkzDo> perDkzs = new ArrayList<>();

	private final List<Rechtstatsache> rtsperson = new ArrayList<>();

	public Person(String pnr, boolean aufrecht) {
		// A null PNR becomes "", the value BegehrenMapper copies into the person's DKZ keys.
		this.pnr = StringUtils.defaultString(pnr);
		this.aufrecht = aufrecht;
	}

	public String getPnr() {
		return pnr;
	}

	public boolean isAufrecht() {
		return aufrecht;
	}

	public List<DkzDo> getPerDkzs() {
		return perDkzs;
	}

	public List<Rechtstatsache> getRtsperson() {
		return rtsperson;
	}

	public PerDkz02Do getDkz02() {
		return FirmaDo.aktuell(perDkzs, PerDkz02Do.class);
	}

	/**
	 * The DKZ is recomputed from perDkzs on each call. visualisiereWohnsitz calls this several
	 * times per person and gets the same DKZ as long as the list does not change.
	 */
	public PerDkz03Do getDkz03() {
		return FirmaDo.aktuell(perDkzs, PerDkz03Do.class);
	}

	public PerDkz09Do getDkz09() {
		return FirmaDo.aktuell(perDkzs, PerDkz09Do.class);
	}
}
