/*
 * Checks a BegehrenDo: the application data must agree with the extract, and every referenced
 * function, place and legal-fact code must exist in the value tables. Each failed check adds one
 * ERROR message and no check stops the run, so one call can report several of the codes FB200001
 * to FB200005. map then turns the collected result into the FBErgebnis answer element.
 */
package at.gv.brz.bjuha.backend.service.einbringen.validierung;

import at.gv.brz.bjuha.backend.service.einbringen.model.BegehrenDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.FirmaDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.Funktion;
import at.gv.brz.bjuha.backend.service.einbringen.model.Rechtstatsache;
import at.gv.brz.bjuha.backend.service.einbringen.model.WertetabellenDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.Dkz06Do;
import at.gv.justiz.erv.commons.validation.api.ValidationResult;

import java.text.MessageFormat;
import java.util.stream.Stream;

import ns.erv_justiz_gv_at.fdb.v1_0.FBErgebnis;
import ns.erv_justiz_gv_at.fdb.v1_0.FBErgebnis.Meldung;

import org.springframework.stereotype.Service;

/**
 * Prueft ein Begehren gegen sich selbst und gegen die Wertetabellen; die Texte in DE oder EN.
 */
@Service
public class Validierung {

	public ValidationResult validieren(BegehrenDo begehren, WertetabellenDo wertetabellen, String sprache) {
		ValidationResult result = new ValidationResult();
		FirmaDo antrag = begehren.getAntragdaten();
		FirmaDo auszug = begehren.getAuszugdaten();
		// Only change and deletion requests compare file numbers; with neither flag set the FNR of
		// the antrag is not checked.
		if ((begehren.isAntrag_aenderung() || begehren.isAntrag_loeschung()) && !antrag.getFnr().equals(auszug.getFnr())) {
			fehler(result, sprache, "FB200001", "Die FNR {0} des Antrags ist nicht die FNR {1} des Auszugs.",
					"The FNR {0} of the application is not the FNR {1} of the extract.", antrag.getFnr(), auszug.getFnr());
		}
		for (Funktion funktion : antrag.getFunktionen()) {
			// A pnr of "===" skips the person check; otherwise the pnr may come from either the
			// antrag or the auszug persons, e.g. function GS with pnr P passes if only the auszug
			// lists P.
			if (!"===".equals(funktion.getPnr()) && Stream.of(antrag, auszug).flatMap(firma -> firma.getPersonen().stream())
					.noneMatch(person -> person.getPnr().equals(funktion.getPnr()))) {
				fehler(result, sprache, "FB200002", "Die Person {0} der Funktion {1} fehlt in Antrag und Auszug.",
						"The person {0} of the function {1} is missing in application and extract.", funktion.getPnr(),
						funktion.getFken());
			}
			if (wertetabellen.getFunkliste().stream().noneMatch(funk -> funk.getFken().equals(funktion.getFken()))) {
				fehler(result, sprache, "FB200003", "Die Funktion {0} fehlt in den Wertetabellen.",
						"The function {0} is missing in the value tables.", funktion.getFken());
			}
		}
		// Only Dkz06Do entries among the antrag firm DKZ are checked, with one message per
		// unmatched entry, so two entries with unknown place 9 give two FB200004 messages.
		antrag.getFirDkzs().stream().filter(Dkz06Do.class::isInstance).map(Dkz06Do.class::cast)
				.filter(dkz06 -> wertetabellen.getOrtliste().stream().noneMatch(ort -> ort.getOrtnr().equals(dkz06.getOrtnr())))
				.forEach(dkz06 -> fehler(result, sprache, "FB200004", "Der Ort {0} fehlt in den Wertetabellen.",
						"The place {0} is missing in the value tables.", dkz06.getOrtnr()));
		for (Rechtstatsache rts : antrag.getAllRts()) {
			String code = rts.getDkz50Do().getCode();
			if (wertetabellen.getUrktliste().stream().noneMatch(urkt -> urkt.getCde().equals(code))) {
				fehler(result, sprache, "FB200005", "Zur Rechtstatsache {0} fehlt die Textvorlage.",
						"The text template of the legal fact {0} is missing.", code);
			}
		}
		return result;
	}

	/**
	 * Copies the ok flag and every message in order, taking ids, categories and texts unchanged.
	 */
	public FBErgebnis map(ValidationResult result) {
		FBErgebnis fbErgebnis = new FBErgebnis();
		fbErgebnis.setOk(result.isOk());
		for (ValidationResult.Message message : result.getMessages()) {
			Meldung meldung = new Meldung();
			meldung.setId(message.getId());
			meldung.setKategorie(message.getCategory());
			meldung.setText(message.getText());
			fbErgebnis.getMeldungs().add(meldung);
		}
		return fbErgebnis;
	}

	/**
	 * Any language value other than exactly "EN", null included, selects German; MessageFormat
	 * fills {0} and {1}, e.g. FNR 1a against 2b gives "Die FNR 1a des Antrags ist nicht die FNR 2b
	 * des Auszugs."
	 */
	private static void fehler(ValidationResult result, String sprache, String id, String textDe, String textEn,
			Object... werte) {
		result.addMessage(id, ValidationResult.ERROR, MessageFormat.format("EN".equals(sprache) ? textEn : textDe, werte));
	}
}
