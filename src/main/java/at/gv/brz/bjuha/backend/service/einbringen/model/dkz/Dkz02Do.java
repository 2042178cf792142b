/*
 * Holds a name as a list of lines. BegehrenMapper fills it from the JAXB lines, and
 * DkzVisualisierung joins the lines with a single space.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.dkz;

import java.util.ArrayList;
import java.util.List;

/**
 * Name (Firma, Zweigniederlassung oder Person) in Zeilen.
 */
public class Dkz02Do extends DkzDo {

	private static final long serialVersionUID = 1L;

	private List<String> kurzliste = new ArrayList<>();

	public Dkz02Do(DkzDo dkzdo) {
		super(dkzdo);
	}

	public List<String> getKurzliste() {
		return kurzliste;
	}

	public void setKurzliste(List<String> kurzliste) {
		this.kurzliste = kurzliste;
	}
}
