package at.gv.brz.bjuha.backend.service.einbringen.model.dkz;

import at.gv.brz.bjuha.backend.service.einbringen.model.WertetabellenDo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rechtstatsache: Code, Werte und Text.
 */
public class Dkz50Do extends DkzDo {

	private static final long serialVersionUID = 1L;

	private String code;

	private final List<String> werte = new ArrayList<>();

	private List<String> texteliste = new ArrayList<>();

	/** Das JAXB-Objekt der Rechtstatsache, in das der generierte Text geschrieben wird. */
	private transient Object jaxbRef;

	public Dkz50Do(DkzDo dkzdo) {
		super(dkzdo);
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<String> getWerte() {
		return werte;
	}

	public List<String> getTexteliste() {
		return texteliste;
	}

	public void setTexteliste(List<String> texteliste) {
		this.texteliste = texteliste;
	}

	public void setWirdGeloescht(boolean wirdGeloescht) {
		this.geloescht = wirdGeloescht;
	}

	public Object getJaxbRef() {
		return jaxbRef;
	}

	public void setJaxbRef(Object jaxbRef) {
		this.jaxbRef = jaxbRef;
	}

	/**
	 * Fuellt die Vorlage (URKT-Zeilen nach ZLNR, ab 1 gezaehlt) mit den Werten: {0}, {1} ... stehen fuer die Werte.
	 * Mit Multi wird der Block zlnrvon bis zlnrbis je Wert wiederholt, {0} ist dort der jeweilige Wert; ohne
	 * inklletztezeile entfaellt die letzte Zeile des Blocks bei der letzten Wiederholung.
	 */
	public List<String> generiereText(List<String> vorlage, Integer zlnrvon, Integer zlnrbis, Boolean inklletztezeile,
			WertetabellenDo wertetabellen) {
		List<String> text = new ArrayList<>();
		for (int zlnr = 1; zlnr <= vorlage.size(); zlnr++) {
			if (zlnrvon == null || zlnr < zlnrvon || zlnr > zlnrbis) {
				text.add(fuellen(vorlage.get(zlnr - 1), werte));
			} else if (zlnr == zlnrvon) {
				for (int i = 0; i < werte.size(); i++) {
					for (int block = zlnrvon; block <= zlnrbis; block++) {
						if (i < werte.size() - 1 || block < zlnrbis || inklletztezeile) {
							text.add(fuellen(vorlage.get(block - 1), List.of(werte.get(i))));
						}
					}
				}
			}
		}
		return text;
	}

	private static String fuellen(String zeile, List<String> werte) {
		for (int i = 0; i < werte.size(); i++) {
			zeile = zeile.replace("{" + i + "}", werte.get(i));
		}
		return zeile;
	}
}
