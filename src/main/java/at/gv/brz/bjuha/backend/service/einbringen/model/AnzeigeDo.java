/*
 * Holds the DKZ of a display in four lists, one per section (firm, branches, functions, persons).
 * AntragVisualisierung.visualisieren renders the sections in that order.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model;

import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.DkzDo;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class AnzeigeDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String fnr;

	/** Stichtag der Anzeige; null fuer den aktuellen Stand. */
	private final LocalDate stichtag;

	/**
	 * Each list starts empty, not null. visualisieren calls isEmpty on every list, so none of them
	 * may be set to null.
	 */
	private List<DkzDo> firDkz = new ArrayList<>();

	private List<DkzDo> zwDkz = new ArrayList<>();

	private List<DkzDo> funDkz = new ArrayList<>();

	private List<DkzDo> perDkz = new ArrayList<>();

	public AnzeigeDo(String fnr, LocalDate stichtag) {
		this.fnr = fnr;
		this.stichtag = stichtag;
	}

	public List<DkzDo> getFirDkz() {
		return firDkz;
	}

	public void setFirDkz(List<DkzDo> firDkz) {
		this.firDkz = firDkz;
	}

	public List<DkzDo> getZwDkz() {
		return zwDkz;
	}

	public void setZwDkz(List<DkzDo> zwDkz) {
		this.zwDkz = zwDkz;
	}

	public List<DkzDo> getFunDkz() {
		return funDkz;
	}

	public void setFunDkz(List<DkzDo> funDkz) {
		this.funDkz = funDkz;
	}

	public List<DkzDo> getPerDkz() {
		return perDkz;
	}

	public void setPerDkz(List<DkzDo> perDkz) {
		this.perDkz = perDkz;
	}
}
