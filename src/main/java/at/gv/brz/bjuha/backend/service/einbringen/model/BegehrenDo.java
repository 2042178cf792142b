/*
 * Carries one mapped application: the firm data of the application and of the accompanying
 * extract, the kind, the legal form, two JAXB texts and a checksum. BegehrenMapper fills it.
 * AntragVisualisierung uses art and rechtsform as text keys and reads the FNR and the persons from
 * antragdaten.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model;

import java.io.Serializable;

import ns.firmenbuch_justiz_gv_at.begehren.fbtypen.Text;

public class BegehrenDo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both FirmaDo start empty, so when the application carries no extract, auszugdaten remains an
	 * empty firm with FNR "".
	 */
	private FirmaDo antragdaten = new FirmaDo();

	private FirmaDo auszugdaten = new FirmaDo();

	/** Aenderung, Gruendung oder Loeschung. */
	private String art;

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

	public String getArt() {
		return art;
	}

	public void setArt(String art) {
		this.art = art;
	}

	/**
	 * These are plain string comparisons on art; a null or any other value makes all three checks
	 * false.
	 */
	public boolean isAntrag_aenderung() {
		return "Aenderung".equals(art);
	}

	public boolean isAntrag_neueintragung() {
		return "Gruendung".equals(art);
	}

	public boolean isAntrag_loeschung() {
		return "Loeschung".equals(art);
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
