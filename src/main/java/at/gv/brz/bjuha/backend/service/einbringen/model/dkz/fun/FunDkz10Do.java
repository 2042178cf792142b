/*
 * Holds the fields of a function's DKZ 10. DkzVisualisierung shows vsbeideText, falls back to the
 * vsbeide code when the text is blank, and shows '-' when both are blank. BegehrenMapper sets
 * vsbeide and whr from the JAXB DKZ.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.dkz.fun;

import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.DkzDo;

/**
 * Vertretungsbefugnis und Waehrung der Funktion.
 */
public class FunDkz10Do extends DkzDo {

	private static final long serialVersionUID = 1L;

	private String vsbeide;

	private String vsbeideText;

	private String ausland;

	private String whr;

	public FunDkz10Do(DkzDo dkzdo) {
		super(dkzdo);
	}

	public String getVsbeide() {
		return vsbeide;
	}

	public void setVsbeide(String vsbeide) {
		this.vsbeide = vsbeide;
	}

	public String getVsbeideText() {
		return vsbeideText;
	}

	public void setVsbeideText(String vsbeideText) {
		this.vsbeideText = vsbeideText;
	}

	public void setAusland(String ausland) {
		this.ausland = ausland;
	}

	public String getWhr() {
		return whr;
	}

	public void setWhr(String whr) {
		this.whr = whr;
	}
}
