/*
 * Carries a processing error as an id plus German and English text, so a caller can report it in
 * the same shape as a validation message: id, category, text and ok flag. The public static
 * constants are templates; a caller can throw one directly or derive a filled copy with the public
 * constructor, which formats both texts with the same values. The exception message is always the
 * id followed by the German text.
 */
package at.gv.brz.bjuha.viva.core.exception;

import at.gv.justiz.erv.commons.validation.api.ValidationResult;

import java.text.MessageFormat;

/**
 * Ein Fehler der Verarbeitung; er wird als Meldung im FBErgebnis beantwortet.
 */
public class AntragVerarbeitungRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public static final AntragVerarbeitungRuntimeException FB100000 = new AntragVerarbeitungRuntimeException("FB100000",
			"Interner Fehler bei der Verarbeitung des Begehrens.", "Internal error while processing the application.");

	/** {0}: Begehren oder Wertetabellen, {1}: die Ursache. */
	public static final AntragVerarbeitungRuntimeException FB100001 = new AntragVerarbeitungRuntimeException("FB100001",
			"{0}: kein lesbares XML.{1}", "{0}: no readable XML.{1}");

	public static final AntragVerarbeitungRuntimeException FB100004 = new AntragVerarbeitungRuntimeException("FB100004",
			"Die Pr\u00fcfsumme des Auszugs ist falsch.", "The checksum of the extract is wrong.");

	public static final AntragVerarbeitungRuntimeException FB100005 = new AntragVerarbeitungRuntimeException("FB100005",
			"Unbekannte Art des Begehrens.", "Unknown kind of application.");

	public static final AntragVerarbeitungRuntimeException FB100019 = new AntragVerarbeitungRuntimeException("FB100019",
			"Die Pr\u00fcfsumme der Wertetabellen ist falsch.", "The checksum of the value tables is wrong.");

	public static final AntragVerarbeitungRuntimeException FB100020 = new AntragVerarbeitungRuntimeException("FB100020",
			"Die Zusatzsprache wird nicht unterst\u00fctzt.", "The additional language is not supported.");

	private final String id;

	private final String textDe;

	private final String textEn;

	/**
	 * E.g. FB100004 gets the message "FB100004 Die Prüfsumme des Auszugs ist falsch."
	 */
	private AntragVerarbeitungRuntimeException(String id, String textDe, String textEn) {
		super(id + " " + textDe);
		this.id = id;
		this.textDe = textDe;
		this.textEn = textEn;
	}

	/**
	 * Der Fehler der Vorlage, ihr Text mit den Werten gefuellt.
	 */
	public AntragVerarbeitungRuntimeException(AntragVerarbeitungRuntimeException vorlage, Object... werte) {
		this(vorlage.id, MessageFormat.format(vorlage.textDe, werte), MessageFormat.format(vorlage.textEn, werte));
	}

	public String getId() {
		return id;
	}

	public String getKategorie() {
		return ValidationResult.ERROR;
	}

	/**
	 * Only exactly "EN" selects English; null or "en" return German.
	 */
	public String getText(String sprache) {
		return "EN".equals(sprache) ? textEn : textDe;
	}

	public boolean isOk() {
		return false;
	}
}
