package at.gv.brz.bjuha.backend.service.einbringen.model;

import java.io.Serializable;

import ns.firmenbuch_justiz_gv_at.begehren.fbtypen.Text;

/**
 * Ein Begehren: die Daten des Antrags und des Auszugs (bei einer Gruendung leer), Art und Rechtsform.
 */
public class BegehrenDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private FirmaDo antragdaten = new FirmaDo();

	private FirmaDo auszugdaten = new FirmaDo();

	private boolean antrag_aenderung;

	private boolean antrag_neueintragung;

	private boolean antrag_loeschung;

	private String rechtsform;

	private Text sachverhalt;

	private Text kumulierterAntrag;

	private String pdfPruefsumme;

	public FirmaDo getAntragdaten() {
		return antragdaten;
	}

	public void setAntragdaten(FirmaDo antragdaten) {
		this.antragdaten = antragdaten;
	}

	public FirmaDo getAuszugdaten() {
		return auszugdaten;
	}

	public void setAuszugdaten(FirmaDo auszugdaten) {
		this.auszugdaten = auszugdaten;
	}

	public boolean isAntrag_aenderung() {
		return antrag_aenderung;
	}

	public void setAntrag_aenderung(boolean antrag_aenderung) {
		this.antrag_aenderung = antrag_aenderung;
	}

	public boolean isAntrag_neueintragung() {
		return antrag_neueintragung;
	}

	public void setAntrag_neueintragung(boolean antrag_neueintragung) {
		this.antrag_neueintragung = antrag_neueintragung;
	}

	public boolean isAntrag_loeschung() {
		return antrag_loeschung;
	}

	public void setAntrag_loeschung(boolean antrag_loeschung) {
		this.antrag_loeschung = antrag_loeschung;
	}

	/** GMBH, EU, KG, OG oder FKG. */
	public String getRechtsform() {
		return rechtsform;
	}

	public void setRechtsform(String rechtsform) {
		this.rechtsform = rechtsform;
	}

	public Text getSachverhalt() {
		return sachverhalt;
	}

	public void setSachverhalt(Text sachverhalt) {
		this.sachverhalt = sachverhalt;
	}

	public Text getKumulierterAntrag() {
		return kumulierterAntrag;
	}

	public void setKumulierterAntrag(Text kumulierterAntrag) {
		this.kumulierterAntrag = kumulierterAntrag;
	}

	public String getPdfPruefsumme() {
		return pdfPruefsumme;
	}

	public void setPdfPruefsumme(String pdfPruefsumme) {
		this.pdfPruefsumme = pdfPruefsumme;
	}
}
