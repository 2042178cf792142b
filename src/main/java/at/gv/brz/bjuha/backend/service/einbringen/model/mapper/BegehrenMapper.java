/*
 * Maps a JAXB application onto a BegehrenDo. map sets kind and legal form as given and converts
 * the application firm, plus the extract firm when the application type carries one. It then
 * copies the texts and computes a checksum. firma handles the firm level first, then each branch,
 * person and function group. For each it calls daten with a key DkzDo holding that group's FNR,
 * ZNR, PNR and FKEN, and daten builds one typed DKZ per JAXB DKZ and one Dkz50Do per JAXB Rts.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.mapper;

import at.gv.brz.bjuha.backend.service.einbringen.model.BegehrenDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.FirmaDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.Funktion;
import at.gv.brz.bjuha.backend.service.einbringen.model.Person;
import at.gv.brz.bjuha.backend.service.einbringen.model.Rechtstatsache;
import at.gv.brz.bjuha.backend.service.einbringen.model.Zweigniederlassung;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.Dkz02Do;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.Dkz06Do;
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
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.zw.ZwDkz02Do;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.zw.ZwDkz03Do;
import at.gv.brz.bjuha.backend.service.einbringen.model.util.HashObjectUtil;

import java.util.ArrayList;
import java.util.List;

import ns.firmenbuch_justiz_gv_at.begehren.fbtypen.Datengruppe;
import ns.firmenbuch_justiz_gv_at.begehren.fbtypen.Dkz;
import ns.firmenbuch_justiz_gv_at.begehren.fbtypen.FBBegehrenMitAuszugType;
import ns.firmenbuch_justiz_gv_at.begehren.fbtypen.FBBegehrenType;
import ns.firmenbuch_justiz_gv_at.begehren.fbtypen.Firma;
import ns.firmenbuch_justiz_gv_at.begehren.fbtypen.Rts;

/**
 * Bildet ein Begehren jeder Art und Rechtsform auf das BegehrenDo ab; die benannten Mapper geben nur Art und
 * Rechtsform an.
 */
class BegehrenMapper {

	/**
	 * @param jaxbRef true: jedes DKZ 50 des Antrags behaelt seine JAXB-Rechtstatsache, damit der generierte Text
	 *            in das Begehren geschrieben werden kann
	 */
	static BegehrenDo map(FBBegehrenType begehren, Firma antrag, String art, String rechtsform, boolean jaxbRef,
			String pdfPruefsummePrePostfix) {
		// Only FBBegehrenMitAuszugType carries an extract. For any other type auszug stays null,
		// and auszugdaten keeps its empty FirmaDo.
		Firma auszug = begehren instanceof FBBegehrenMitAuszugType ? ((FBBegehrenMitAuszugType) begehren).getFBAuszug() : null;
		BegehrenDo out = new BegehrenDo();
		out.setArt(art);
		out.setRechtsform(rechtsform);
		out.setAntragdaten(firma(antrag, jaxbRef));
		if (auszug != null) {
			out.setAuszugdaten(firma(auszug, false));
		}
		out.setSachverhalt(begehren.getSachverhalt());
		out.setKumulierterAntrag(begehren.getKumulierterAntrag());
		// The inner hashes of application and extract are wrapped in the prefix/postfix string and
		// hashed again. A change to either firm or to that string therefore changes the input of
		// the outer hash.
		out.setPdfPruefsumme(HashObjectUtil.hash(pdfPruefsummePrePostfix + HashObjectUtil.hash(antrag)
				+ HashObjectUtil.hash(auszug) + pdfPruefsummePrePostfix));
		return out;
	}

	private static FirmaDo firma(Firma jaxb, boolean jaxbRef) {
		FirmaDo firma = new FirmaDo();
		firma.setFnr(jaxb.getFNR());
		// The FNR is read back after setFnr so that a null FNR is already "" when it is copied
		// into every key below.
		String fnr = firma.getFnr();
		daten(jaxb.getDKZS(), jaxb.getRTS(), new DkzDo(fnr, "", "", "", ""), "F", jaxbRef, firma.getFirDkzs(), firma.getRtshnl());
		// Groups are added in JAXB order within each kind: branches first, then persons, then
		// functions.
		for (Datengruppe gruppe : jaxb.getZWLS()) {
			Zweigniederlassung zwl = new Zweigniederlassung(gruppe.getZNR(), gruppe.isGELOESCHT());
			// The key takes the normalised ZNR from the Zweigniederlassung, so a null ZNR arrives
			// as "".
			daten(gruppe.getDKZS(), gruppe.getRTS(), new DkzDo(fnr, zwl.getZnr(), "", "", ""), "Z", jaxbRef, zwl.getZwlDkzs(), zwl.getRtsznl());
			firma.getZweigniederlassungen().add(zwl);
		}
		for (Datengruppe gruppe : jaxb.getPERS()) {
			Person person = new Person(gruppe.getPNR(), gruppe.isAUFRECHT());
			daten(gruppe.getDKZS(), gruppe.getRTS(), new DkzDo(fnr, "", person.getPnr(), "", ""), "P", jaxbRef, person.getPerDkzs(),
					person.getRtsperson());
			firma.getPersonen().add(person);
		}
		for (Datengruppe gruppe : jaxb.getFUNS()) {
			Funktion funktion = new Funktion(gruppe.getFKEN(), gruppe.getPNR(), gruppe.isAUFRECHT(), gruppe.isGELOESCHT());
			// A function's key carries its PNR and FKEN and leaves the ZNR empty.
			daten(gruppe.getDKZS(), gruppe.getRTS(), new DkzDo(fnr, "", funktion.getPnr(), funktion.getFken(), ""), "U", jaxbRef,
					funktion.getFunDkzs(), funktion.getRtsfunktion());
			firma.getFunktionen().add(funktion);
		}
		return firma;
	}

	/**
	 * Die DKZ und Rechtstatsachen einer Datengruppe mit deren Schluesseln; ebene: F Firma, Z Zweigniederlassung,
	 * P Person, U Funktion.
	 */
	private static void daten(List<Dkz> dkzs, List<Rts> rtss, DkzDo schluessel, String ebene, boolean jaxbRef,
			List<DkzDo> dkzOut, List<Rechtstatsache> rtsOut) {
		for (Dkz jaxbDkz : dkzs) {
			// The case key is the level letter followed by TYP. For example, level P with a TYP
			// rendered as 03 gives P03 and a PerDkz03Do. A type not listed for its level, such as
			// 06 on a branch (Z06), throws IllegalArgumentException and stops the whole mapping.
			DkzDo dkz = switch (ebene + jaxbDkz.getTYP()) {
				case "F02" -> new FirDkz02Do(schluessel);
				case "F06" -> new FirDkz06Do(schluessel);
				case "Z02" -> new ZwDkz02Do(schluessel);
				case "Z03" -> new ZwDkz03Do(schluessel);
				case "P02" -> new PerDkz02Do(schluessel);
				case "P03" -> new PerDkz03Do(schluessel);
				case "P06" -> new PerDkz06Do(schluessel);
				case "P09" -> new PerDkz09Do(schluessel, jaxbDkz.getPFNR());
				case "U10" -> new FunDkz10Do(schluessel);
				case "U11" -> new FunDkz11Do(schluessel);
				case "U12" -> new FunDkz12Do(schluessel);
				default -> throw new IllegalArgumentException("Unbekanntes DKZ " + jaxbDkz.getTYP() + " auf Ebene " + ebene);
			};
			// Each new DKZ starts with VNR 0 and aufrecht true from DkzDo; both values are
			// overwritten here from the JAXB DKZ.
			dkz.setVnr(jaxbDkz.getVNR());
			dkz.setAufrecht(jaxbDkz.isAUFRECHT());
			// The instanceof checks are not exclusive. A FirDkz02Do passes both the Dkz02Do check
			// and the FirDkz02Do check, and a FunDkz12Do gets its betrag through the FunDkz11Do
			// check.
			if (dkz instanceof Dkz02Do d) {
				d.getKurzliste().addAll(jaxbDkz.getZeiles());
			}
			if (dkz instanceof FirDkz02Do d) {
				d.setAusland(jaxbDkz.getAUSLAND());
			}
			if (dkz instanceof Dkz06Do d) {
				d.setOrtnr(jaxbDkz.getORTNR());
				d.setOrttext(jaxbDkz.getORTTEXT());
			}
			if (dkz instanceof ZwDkz03Do d) {
				d.getAnschrift().addAll(jaxbDkz.getZeiles());
			}
			if (dkz instanceof PerDkz03Do d) {
				d.getAnschrift().addAll(jaxbDkz.getZeiles());
				d.setStaat(jaxbDkz.getSTAAT());
			}
			if (dkz instanceof PerDkz06Do d) {
				d.setAuslformcode(jaxbDkz.getFORM());
			}
			if (dkz instanceof FunDkz10Do d) {
				d.setVsbeide(jaxbDkz.getVSB());
				d.setWhr(jaxbDkz.getWHR());
			}
			if (dkz instanceof FunDkz11Do d) {
				d.setBetrag(jaxbDkz.getBETRAG());
			}
			dkzOut.add(dkz);
		}
		for (Rts jaxbRts : rtss) {
			// Each Rts key is the group's keys plus the UNR of the Rts; the key DkzDo passed in
			// always has an empty UNR.
			Dkz50Do dkz50 = new Dkz50Do(new DkzDo(schluessel.getFnr(), schluessel.getZnr(), schluessel.getPnr(),
					schluessel.getFken(), jaxbRts.getUNR()));
			dkz50.setVnr(jaxbRts.getVNR());
			dkz50.setAufrecht(jaxbRts.isAUFRECHT());
			// This sets the protected geloescht flag, which Rechtstatsache.isWirdGeloescht and the
			// 'geloescht' marking both read.
			dkz50.setWirdGeloescht(jaxbRts.isGELOESCHT());
			dkz50.setCode(jaxbRts.getCODE());
			dkz50.getWerte().addAll(jaxbRts.getWERTS());
			// The texts are copied, so later changes to the Dkz50Do's text list do not reach the
			// JAXB list.
			dkz50.setTexteliste(new ArrayList<>(jaxbRts.getTEXTS()));
			// Only with jaxbRef true does the Dkz50Do keep the JAXB object. The field is
			// transient, so the reference is lost when the object is serialized.
			if (jaxbRef) {
				dkz50.setJaxbRef(jaxbRts);
			}
			rtsOut.add(new Rechtstatsache(dkz50));
		}
	}
}
