/*
 * Unit tests for DkzsAufbereiten, created directly without Spring, covering how it picks history
 * entries, deleted legal facts, currencies, value-table texts, function rows per rechtsform, and
 * the reduced display of a Loeschung. Fixtures are assembled by hand: dkz sets a version number on
 * any DKZ and returns it, and schluessel builds a key whose only varying parts are pnr and fken.
 */
package at.gv.brz.bjuha.backend.service.auszug.antrag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import at.gv.brz.bjuha.backend.service.einbringen.model.AnzeigeDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.BegehrenDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.Funktion;
import at.gv.brz.bjuha.backend.service.einbringen.model.Person;
import at.gv.brz.bjuha.backend.service.einbringen.model.Rechtstatsache;
import at.gv.brz.bjuha.backend.service.einbringen.model.WertetabellenDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.Dkz02Do;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.Dkz50Do;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.DkzDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.fir.FirDkz02Do;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.fir.FirDkz06Do;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.fun.FunDkz10Do;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.fun.FunDkz11Do;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.fun.FunDkz12Do;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.per.PerDkz02Do;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.per.PerDkz03Do;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.per.PerDkz06Do;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.per.PerDkz09Do;
import at.gv.brz.bjuha.backend.service.einbringen.model.wertetabellen.FormDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.wertetabellen.OrtDo;

import java.util.List;

import org.junit.jupiter.api.Test;

class DkzsAufbereitenTest {

	final DkzsAufbereiten dkzsAufbereiten = new DkzsAufbereiten();

	static <T extends DkzDo> T dkz(T dkz, int vnr) {
		dkz.setVnr(vnr);
		return dkz;
	}

	static DkzDo schluessel(String pnr, String fken) {
		return new DkzDo("1a", "", pnr, fken, "");
	}

	@Test
	void historieJeKlasseMitHoechsterVnrSonstLeeresDkz() {
		FirDkz02Do alt = dkz(new FirDkz02Do(schluessel("", "")), 4);
		FunDkz11Do einlage = new FunDkz11Do(schluessel("", ""));
		// Current list: FirDkz02Do, FunDkz12Do and PerDkz09Do; history: FirDkz02Do with vnr 1 and
		// 4 plus a FunDkz11Do. Expected: the vnr-4 FirDkz02Do itself, now not aufrecht, then a new
		// FunDkz12Do because the history has none, while PerDkz09Do gets no entry and the
		// unmatched FunDkz11Do stays aufrecht.
		List<DkzDo> historie = dkzsAufbereiten.ladeHistorischeDkz(
				List.of(new FirDkz02Do(schluessel("", "")), new FunDkz12Do(schluessel("", "")), new PerDkz09Do(schluessel("", ""))),
				List.of(dkz(new FirDkz02Do(schluessel("", "")), 1), alt, einlage));
		assertEquals(2, historie.size());
		assertSame(alt, historie.get(0));
		assertFalse(alt.isAufrecht());
		assertEquals(FunDkz12Do.class, historie.get(1).getClass());
		assertFalse(historie.get(1).isAufrecht());
		assertTrue(einlage.isAufrecht());
	}

	@Test
	void geloeschteRechtstatsache() {
		// The two antrag entries differ only in the last key part, "7" and "8", and both are
		// marked wirdGeloescht.
		Dkz50Do antrag = new Dkz50Do(new DkzDo("1a", "", "", "", "7"));
		antrag.setWirdGeloescht(true);
		Dkz50Do auszug = dkz(new Dkz50Do(new DkzDo("1a", "", "", "", "7")), 2);
		Dkz50Do ohneHistorie = new Dkz50Do(new DkzDo("1a", "", "", "", "8"));
		ohneHistorie.setWirdGeloescht(true);
		List<Dkz50Do> rts = dkzsAufbereiten.ladeRts(List.of(new Rechtstatsache(antrag), new Rechtstatsache(ohneHistorie)),
				List.of(new Rechtstatsache(dkz(new Dkz50Do(new DkzDo("1a", "", "", "", "7")), 1)), new Rechtstatsache(auszug)));
		// Only the vnr-2 auszug entry for "7" comes back, flagged geloescht and no longer
		// aufrecht; the vnr-1 entry is dropped and "8" has no auszug counterpart, so it yields
		// nothing.
		assertEquals(List.of(auszug), rts);
		assertTrue(auszug.isGeloescht());
		assertFalse(auszug.isAufrecht());
	}

	@Test
	void waehrungAusDkz10AntragVorAuszug() {
		BegehrenDo begehren = new BegehrenDo();
		Funktion antrag = new Funktion("GS", "P", true, false);
		begehren.getAntragdaten().getFunktionen().add(antrag);
		Funktion auszug = new Funktion("GS", "P", true, false);
		begehren.getAuszugdaten().getFunktionen().add(auszug);
		for (String whr : List.of("ATS", "EUR")) {
			// ATS gets vnr 1 and EUR vnr 2, so the extract offers two currencies and the higher
			// version should win.
			FunDkz10Do dkz10 = dkz(new FunDkz10Do(schluessel("P", "GS")), whr.equals("EUR") ? 2 : 1);
			dkz10.setWhr(whr);
			auszug.getFunDkzs().add(dkz10);
		}
		FunDkz12Do einlage = new FunDkz12Do(schluessel("P", "GS"));
		dkzsAufbereiten.waehrungErgaenzen(begehren, einlage);
		// With only auszug currencies, the vnr-2 EUR is chosen.
		assertEquals("EUR", einlage.getWhr());
		FunDkz10Do neu = new FunDkz10Do(schluessel("P", "GS"));
		neu.setWhr("CHF");
		antrag.getFunDkzs().add(neu);
		dkzsAufbereiten.waehrungErgaenzen(begehren, einlage);
		// Once the antrag function has its own FunDkz10Do, CHF wins over the auszug EUR even with
		// no vnr set.
		assertEquals("CHF", einlage.getWhr());
		FunDkz11Do andere = new FunDkz11Do(schluessel("Q", "GS"));
		dkzsAufbereiten.waehrungErgaenzen(begehren, andere);
		// pnr Q matches no function, so the currency stays the empty string rather than null.
		assertEquals("", andere.getWhr());
	}

	@Test
	void texteAusDenWertetabellen() {
		WertetabellenDo wertetabellen = new WertetabellenDo();
		wertetabellen.getOrtliste().add(new OrtDo("2", "Graz"));
		wertetabellen.getFormliste().add(new FormDo("LTD", "GBR", "Private Limited Company"));
		FirDkz06Do sitz = new FirDkz06Do(schluessel("", ""));
		sitz.setOrtnr("2");
		FirDkz06Do unbekannt = new FirDkz06Do(schluessel("", ""));
		unbekannt.setOrtnr("9");
		// Place number 2 is in the table and gets "Graz"; 9 is not and gets "" rather than null.
		dkzsAufbereiten.ortTextErgaenzen(List.of(sitz, unbekannt), wertetabellen);
		assertEquals("Graz", sitz.getOrttext());
		assertEquals("", unbekannt.getOrttext());

		BegehrenDo begehren = new BegehrenDo();
		begehren.setArt("Gruendung");
		Person person = new Person("P", true);
		PerDkz06Do form = new PerDkz06Do(schluessel("P", ""));
		form.setAuslformcode("LTD");
		PerDkz03Do anschrift = new PerDkz03Do(schluessel("P", ""));
		anschrift.setStaat("GBR");
		person.getPerDkzs().addAll(List.of(form, anschrift));
		begehren.getAntragdaten().getPersonen().add(person);
		dkzsAufbereiten.mappeAntragInAnzeige(begehren, wertetabellen);
		// With form code LTD on the PerDkz06Do and staat GBR on the PerDkz03Do, the one FormDo
		// (LTD, GBR) supplies auslformtext.
		assertEquals("Private Limited Company", form.getAuslformtext());
	}

	/**
	 * Builds a Gruendung with fnr 1a, one person P and two functions, GS for P and UW for the pnr
	 * "===", and returns the function rows of the resulting AnzeigeDo.
	 */
	List<DkzDo> funktionsZeilen(String rechtsform) {
		BegehrenDo begehren = new BegehrenDo();
		begehren.setArt("Gruendung");
		begehren.setRechtsform(rechtsform);
		begehren.getAntragdaten().setFnr("1a");
		Person person = new Person("P", true);
		person.getPerDkzs().addAll(List.of(new PerDkz02Do(schluessel("P", "")), new PerDkz09Do(schluessel("P", ""), "1a")));
		begehren.getAntragdaten().getPersonen().add(person);
		begehren.getAntragdaten().getFunktionen().addAll(List.of(new Funktion("GS", "P", true, false), new Funktion("UW", "===", true, true)));
		return dkzsAufbereiten.mappeAntragInAnzeige(begehren, new WertetabellenDo()).getFunDkz();
	}

	@Test
	void eigeneAnteileUndUnternehmenswertAnteile() {
		// For FKG the first row gets the short list "Eigene Geschäftsanteile" and the UW row
		// "Unternehmenswert-Anteile" and is not aufrecht; under GMBH the first row's short list is
		// empty.
		List<DkzDo> funktionen = funktionsZeilen("FKG");
		assertEquals(List.of("Eigene Gesch\u00e4ftsanteile"), ((Dkz02Do) funktionen.get(0)).getKurzliste());
		assertEquals(List.of("Unternehmenswert-Anteile"), ((Dkz02Do) funktionen.get(1)).getKurzliste());
		assertFalse(funktionen.get(1).isAufrecht());
		assertTrue(((Dkz02Do) funktionsZeilen("GMBH").get(0)).getKurzliste().isEmpty());
	}

	@Test
	void loeschungNurFirmaUndSitz() {
		BegehrenDo begehren = new BegehrenDo();
		begehren.setArt("Loeschung");
		FirDkz02Do firma = new FirDkz02Do(schluessel("", ""));
		FirDkz06Do sitz = new FirDkz06Do(schluessel("", ""));
		// The extract holds firma, sitz and person P, and the antrag a GF function for P.
		begehren.getAuszugdaten().getFirDkzs().addAll(List.of(firma, sitz));
		begehren.getAuszugdaten().getPersonen().add(new Person("P", true));
		begehren.getAntragdaten().getFunktionen().add(new Funktion("GF", "P", true, true));
		AnzeigeDo anzeige = dkzsAufbereiten.mappeAntragInAnzeige(begehren, new WertetabellenDo());
		// Only the two firm DKZ are shown, both flagged geloescht; function and person rows stay
		// empty despite P and GF, and firma's default DKZ is a separate object.
		assertEquals(List.of(firma, sitz), anzeige.getFirDkz());
		assertTrue(firma.isGeloescht() && sitz.isGeloescht());
		assertTrue(anzeige.getFunDkz().isEmpty() && anzeige.getPerDkz().isEmpty());
		assertNotSame(firma, firma.getDefaultDkz());
	}
}
