/*
 * Builds the text lines of an extract with its application: headings, the head lines of an
 * application, one line per DKZ of an AnzeigeDo and the address line of each applying person. Each
 * method that takes a Locale loads the properties bundle named after this class for that locale.
 * The overload without a Locale passes Locale.GERMAN. DKZ lines come from DkzVisualisierung, which
 * receives the same bundle, so the keys for DKZ classes and markings must be in this bundle as
 * well. A key missing from the bundle makes getString throw MissingResourceException.
 */
package at.gv.brz.bjuha.backend.service.auszug.antrag;

import at.gv.brz.bjuha.backend.service.auszug.basis.DkzVisualisierung;
import at.gv.brz.bjuha.backend.service.einbringen.model.AnzeigeDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.BegehrenDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.Person;
import at.gv.brz.bjuha.backend.service.einbringen.model.WertetabellenDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.DkzDo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * Die Texte des Auszugs samt Antrag, deutsch oder in der Sprache des Locale (AntragVisualisierung*.properties).
 */
@Service
public class AntragVisualisierung {

	private final DkzVisualisierung dkzVisualisierung;

	public AntragVisualisierung(DkzVisualisierung dkzVisualisierung) {
		this.dkzVisualisierung = dkzVisualisierung;
	}

	public String getUeberschrift() {
		return getUeberschrift(Locale.GERMAN);
	}

	public String getUeberschrift(Locale locale) {
		return texte(locale).getString("ueberschrift");
	}

	public String getSachverhaltUeberschrift() {
		return getSachverhaltUeberschrift(Locale.GERMAN);
	}

	public String getSachverhaltUeberschrift(Locale locale) {
		return texte(locale).getString("sachverhalt");
	}

	public String getKumulierterAntragUeberschrift() {
		return getKumulierterAntragUeberschrift(Locale.GERMAN);
	}

	public String getKumulierterAntragUeberschrift(Locale locale) {
		return texte(locale).getString("kumulierterAntrag");
	}

	public List<String> generiereKumuliertenAntragKopf() {
		return generiereKumuliertenAntragKopf(Locale.GERMAN);
	}

	public List<String> generiereKumuliertenAntragKopf(Locale locale) {
		// The line is copied into an ArrayList so that the returned list can be changed, which a
		// List.of list does not allow.
		return new ArrayList<>(List.of(texte(locale).getString("kumulierterAntragKopf")));
	}

	public List<String> generiereAntragKopf(BegehrenDo begehren) {
		return generiereAntragKopf(begehren, Locale.GERMAN);
	}

	/**
	 * FNR, Art des Antrags und Rechtsform.
	 */
	public List<String> generiereAntragKopf(BegehrenDo begehren, Locale locale) {
		ResourceBundle texte = texte(locale);
		// The three lines come in a fixed order: the fnr pattern with the FNR as {0}, then the
		// texts keyed by art and by rechtsform. Every value of art and rechtsform therefore needs
		// a key of the same name, and a null value makes getString throw NullPointerException.
		return new ArrayList<>(List.of(MessageFormat.format(texte.getString("fnr"), begehren.getAntragdaten().getFnr()),
				texte.getString(begehren.getArt()), texte.getString(begehren.getRechtsform())));
	}

	public List<String> visualisieren(AnzeigeDo anzeige, WertetabellenDo wertetabellen) {
		return visualisieren(anzeige, wertetabellen, Locale.GERMAN);
	}

	/**
	 * Je Abschnitt (Firma, Zweigniederlassungen, Funktionen, Personen) eine Zeile je DKZ.
	 */
	public List<String> visualisieren(AnzeigeDo anzeige, WertetabellenDo wertetabellen, Locale locale) {
		ResourceBundle texte = texte(locale);
		List<String> zeilen = new ArrayList<>();
		// A section with no DKZ adds neither its heading nor any lines, so an AnzeigeDo with all
		// four lists empty gives an empty list.
		abschnitt(zeilen, texte, "firma", anzeige.getFirDkz());
		abschnitt(zeilen, texte, "zweigniederlassungen", anzeige.getZwDkz());
		abschnitt(zeilen, texte, "funktionen", anzeige.getFunDkz());
		abschnitt(zeilen, texte, "personen", anzeige.getPerDkz());
		return zeilen;
	}

	public List<String> visualisiereWohnsitz(BegehrenDo begehren) {
		return visualisiereWohnsitz(begehren, Locale.GERMAN);
	}

	/**
	 * Die Anschrift jeder Person des Antrags.
	 */
	public List<String> visualisiereWohnsitz(BegehrenDo begehren, Locale locale) {
		ResourceBundle texte = texte(locale);
		List<String> zeilen = new ArrayList<>();
		for (Person person : begehren.getAntragdaten().getPersonen()) {
			// getDkz03 picks the person's current address DKZ. Persons without any PerDkz03Do are
			// left out, so the result can be shorter than the person list, or empty.
			if (person.getDkz03() != null) {
				// The arguments are {0} the PNR, {1} the address lines joined with comma and
				// space, and {2} the state, or "" when it is null.
				zeilen.add(MessageFormat.format(texte.getString("wohnsitz"), person.getPnr(),
						String.join(", ", person.getDkz03().getAnschrift()), StringUtils.defaultString(person.getDkz03().getStaat())));
			}
		}
		return zeilen;
	}

	private void abschnitt(List<String> zeilen, ResourceBundle texte, String ueberschrift, List<DkzDo> dkzs) {
		// dkzs must not be null; an empty list leaves zeilen unchanged.
		if (!dkzs.isEmpty()) {
			zeilen.add(texte.getString(ueberschrift));
			// One DKZ can yield several lines, because a Dkz50Do yields its whole text list. The
			// lines are added in list order.
			dkzs.forEach(dkz -> zeilen.addAll(dkzVisualisierung.visualisiere(dkz, texte)));
		}
	}

	private static ResourceBundle texte(Locale locale) {
		// The no-fallback control keeps the JVM default locale out of the lookup. A locale without
		// its own file gets the base bundle, not the bundle of the default locale.
		return ResourceBundle.getBundle(AntragVisualisierung.class.getName(), locale,
				ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
	}
}
