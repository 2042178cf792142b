/*
 * Holds one branch of a firm, keyed by ZNR, with its DKZ and Rechtstatsachen. getDkz02 and
 * getDkz03 pick the current name DKZ and address DKZ through FirmaDo.aktuell, or return null.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model;

import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.DkzDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.zw.ZwDkz02Do;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.zw.ZwDkz03Do;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Zweigniederlassung implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String znr;

	private final boolean geloescht;

	private final List<DkzDo> zwlDkzs = new ArrayList<>();

	private final List<Rechtstatsache> rtsznl = new ArrayList<>();

	public Zweigniederlassung(String znr, boolean geloescht) {
		// A null ZNR becomes "", and BegehrenMapper copies this value into the keys of every DKZ
		// of the branch.
		this.znr = StringUtils.defaultString(znr);
		this.geloescht = geloescht;
	}

	public String getZnr() {
		return znr;
	}

	/**
	 * Reports the GELOESCHT flag of the data group, independently of any DKZ's own deletion flag.
	 */
	public boolean wirdgeloescht() {
		return geloescht;
	}

	public List<DkzDo> getZwlDkzs() {
		return zwlDkzs;
	}

	public List<Rechtstatsache> getRtsznl() {
		return rtsznl;
	}

	public ZwDkz02Do getDkz02() {
		return FirmaDo.aktuell(zwlDkzs, ZwDkz02Do.class);
	}

	public ZwDkz03Do getDkz03() {
		return FirmaDo.aktuell(zwlDkzs, ZwDkz03Do.class);
	}
}
