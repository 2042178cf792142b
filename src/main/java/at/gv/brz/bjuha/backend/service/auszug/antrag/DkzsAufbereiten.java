/*
 * Builds the display object (AnzeigeDo) for a request by merging each new record from the
 * application data with its counterpart from the register extract (Auszugdaten).
 * mappeAntragInAnzeige picks the mapping by request type, and four private mappers collect the
 * firm, branch, function and person records. ladeHistorischeDkz and ladeRts pair each new record
 * with the highest-vnr extract record of the same kind and mark that one as no longer aufrecht.
 * ortTextErgaenzen, waehrungErgaenzen and the lookups inside the mappers fill missing texts and
 * currencies from the value tables. Flags and texts are set directly on the record objects taken
 * from both data sets, so the mapped objects themselves change.
 */
package at.gv.brz.bjuha.backend.service.auszug.antrag;

import at.gv.brz.bjuha.backend.service.einbringen.model.AnzeigeDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.BegehrenDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.FirmaDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.Funktion;
import at.gv.brz.bjuha.backend.service.einbringen.model.Person;
import at.gv.brz.bjuha.backend.service.einbringen.model.Rechtstatsache;
import at.gv.brz.bjuha.backend.service.einbringen.model.WertetabellenDo;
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
import at.gv.brz.bjuha.backend.service.einbringen.model.wertetabellen.FormDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.wertetabellen.FunkDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.wertetabellen.OrtDo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class DkzsAufbereiten {

	/**
	 * Only one branch runs, and the change/new-entry check comes first, so a request with both
	 * flags set is never treated as a deletion. A request of neither kind yields an AnzeigeDo with
	 * just the fnr and no record lists set.
	 */
	public AnzeigeDo mappeAntragInAnzeige(BegehrenDo begehrenDo, WertetabellenDo wertetabellen) {
		var out = new AnzeigeDo(begehrenDo.getAntragdaten().getFnr(), null);
		if (begehrenDo.isAntrag_aenderung() || begehrenDo.isAntrag_neueintragung()) {
			out.setFirDkz(mappeFirInAnzeige(begehrenDo, wertetabellen));
			out.setZwDkz(mappeZwlInAnzeige(begehrenDo, wertetabellen));
			out.setFunDkz(mappeFunInAnzeige(begehrenDo, wertetabellen));
			out.setPerDkz(mappePerInAnzeige(begehrenDo, wertetabellen));
		} else if (begehrenDo.isAntrag_loeschung()) {
			out.setFirDkz(mappeLoeschung(begehrenDo, wertetabellen));
		}
		return out;
	}

	/**
	 * Adds to the list returned by getFirDkzs of the application data, not to a copy, so that list
	 * grows by the historic counterparts and the legal facts. The pairing with extract records
	 * only runs when the extract has firm records.
	 */
	private List<DkzDo> mappeFirInAnzeige(BegehrenDo begehrenDo, WertetabellenDo wertetabellen) {
		var firDkzs = begehrenDo.getAntragdaten().getFirDkzs();
		if (!begehrenDo.getAuszugdaten().getFirDkzs().isEmpty()) {
			var auszugDkzs = begehrenDo.getAuszugdaten().getFirDkzs();
			firDkzs.addAll(ladeHistorischeDkz(firDkzs, auszugDkzs));
		}
		firDkzs.addAll(ladeRts(begehrenDo.getAntragdaten().getRtshnl(), begehrenDo.getAuszugdaten().getRtshnl()));
		ortTextErgaenzen(firDkzs, wertetabellen);
		return firDkzs;
	}

	/**
	 * Branches are matched to extract branches by znr. Historic pairing needs both a numeric znr
	 * and a match. For a branch being deleted, the extract's Dkz02 and Dkz03 are flagged not
	 * aufrecht with znrloeschvnr "1" and appended. Each branch's legal facts go into the total
	 * before its own records.
	 */
	private List<DkzDo> mappeZwlInAnzeige(BegehrenDo begehrenDo, WertetabellenDo wertetabellen) {
		var zwlDkzsGesamt = new ArrayList<DkzDo>();
		for (var zwl : begehrenDo.getAntragdaten().getZweigniederlassungen()) {
			var zwlDkzs = zwl.getZwlDkzs();
			var historisheZwl = begehrenDo.getAuszugdaten().getZweigniederlassungen().stream()
					.filter(filter -> filter.getZnr().equals(zwl.getZnr())).findAny();
			if (StringUtils.isNumeric(zwl.getZnr()) && historisheZwl.isPresent()) {
				var auszugDkzs = historisheZwl.get().getZwlDkzs();
				zwlDkzs.addAll(ladeHistorischeDkz(zwlDkzs, auszugDkzs));
			}
			if (zwl.wirdgeloescht() && historisheZwl.isPresent()) {
				var dkz02Hist = historisheZwl.get().getDkz02();
				dkz02Hist.setAufrecht(false);
				dkz02Hist.setZnrloeschvnr("1");
				var dkz03Hist = historisheZwl.get().getDkz03();
				dkz03Hist.setAufrecht(false);
				dkz03Hist.setZnrloeschvnr("1");
				zwlDkzs.add(dkz02Hist);
				zwlDkzs.add(dkz03Hist);
			}
			zwlDkzsGesamt.addAll(ladeRts(zwl.getRtsznl(),
					historisheZwl.isPresent() ? historisheZwl.get().getRtsznl() : Collections.emptyList()));
			zwlDkzsGesamt.addAll(zwlDkzs);
		}
		ortTextErgaenzen(zwlDkzsGesamt, wertetabellen);
		return zwlDkzsGesamt;

	}

	/**
	 * Functions are matched to extract functions by both fken and pnr. The extract records are
	 * only merged when the extract function is still aufrecht, while its legal facts are paired
	 * either way.
	 */
	private List<DkzDo> mappeFunInAnzeige(BegehrenDo begehrenDo, WertetabellenDo wertetabellen) {
		var funDkzsGesamt = new ArrayList<DkzDo>();
		for (var funktion : begehrenDo.getAntragdaten().getFunktionen()) {
			var funDkzs = funktion.getFunDkzs();
			var historischeFunktion = begehrenDo.getAuszugdaten().getFunktionen().stream()
					.filter(
							filter -> filter.getFken().equals(funktion.getFken()) && filter.getPnr().equals(funktion.getPnr()))
					.findAny();
			if (historischeFunktion.isPresent() && historischeFunktion.get().isAufrecht()) {
				var auszugDkzs = historischeFunktion.get().getFunDkzs();
				funDkzs.addAll(ladeHistorischeDkz(funDkzs, auszugDkzs));
			}
			funDkzs.addAll(ladeRts(funktion.getRtsfunktion(),
					historischeFunktion.isPresent() ? historischeFunktion.get().getRtsfunktion() : Collections.emptyList()));

			// Adds a person header (PerDkz02Do) only when no Dkz02Do with the same fken and pnr
			// exists yet. The scan runs over a copy of the list, which the branch below then
			// extends.
			if (new ArrayList<>(funDkzs).stream().noneMatch(
					match -> (match instanceof Dkz02Do) && match.getFken().equals(funktion.getFken()) && match
							.getPnr().equals(funktion.getPnr()))) {
				// The person data comes from the application only if that person has a Dkz02
				// there. Otherwise it comes from the extract, even if the person is not found
				// there.
				FirmaDo dkzsuchen; // quelle der daten (antrags- oder auszugdaten)
				// neue daten in antrag (kann nur die antragsdaten sein)
				if (begehrenDo.getAntragdaten().getPersonen().stream().anyMatch(
						find -> find.getPnr().equals(funktion.getPnr()) && find.getDkz02() != null)) {
					dkzsuchen = begehrenDo.getAntragdaten();
				} else {
					dkzsuchen = begehrenDo.getAuszugdaten();
				}

				var per = dkzsuchen.getPersonen().stream()
						.filter(person -> person.getPnr().equals(funktion.getPnr())).findAny();

				if (per.isPresent()) {
					var dkz02Do = new PerDkz02Do(per.get().getDkz02());
					dkz02Do.setFken(funktion.getFken());
					// The header counts as aufrecht exactly when the function is not being
					// deleted.
					dkz02Do.setAufrecht(!funktion.wirdgeloescht());

					// Only for fken "GS" in legal form "FKG", and only when the person's Dkz09
					// marks its own fnr, is the short list set to the own-shares text.
					if ("GS".equals(funktion.getFken()) && "FKG".equals(begehrenDo.getRechtsform())) {
						if (per.get().getDkz09() != null && per.get().getDkz09().isEigeneFnr()) {
							dkz02Do.setKurzliste(Collections.singletonList("Eigene Gesch\u00e4ftsanteile"));
						}
					}

					funDkzs.add(dkz02Do);
				} else if ("===".equals(funktion.getPnr())) {
					// Unternehmenswert-Anteile
					var dkzKey = new DkzDo(begehrenDo.getAntragdaten().getFnr(), "", funktion.getPnr(), funktion.getFken(), "");
					var dkz02Do = new PerDkz02Do(dkzKey);
					dkz02Do.setAufrecht(!funktion.wirdgeloescht());
					dkz02Do.setKurzliste(Collections.singletonList("Unternehmenswert-Anteile"));
					dkz02Do.setJuristPerson(true);
					funDkzs.add(dkz02Do);
				}
			}
			// Currency is filled per record after the header step, so a FunDkz11 or FunDkz12 added
			// by ladeHistorischeDkz or ladeRts also gets one.
			funDkzs.forEach(funDkz -> waehrungErgaenzen(begehrenDo, funDkz));
			funDkzsGesamt.addAll(funDkzs);
		}
		// Auslandsangabe aus dem Firmen-DKZ 02 (Antrag vor Auszug) in alle DKZ 10 uebernehmen
		funDkzsGesamt.stream()
				.filter(filter -> filter instanceof FunDkz10Do)
				.forEach(dkz -> {
					// The application's firm Dkz02 wins only if it is present and isDkzVhd is
					// true. Otherwise the extract's Dkz02 is used, and with neither, ausland stays
					// unchanged.
					if (begehrenDo.getAntragdaten().getDkz02() != null && begehrenDo.getAntragdaten().getDkz02().isDkzVhd()) {
						((FunDkz10Do) dkz).setAusland(begehrenDo.getAntragdaten().getDkz02().getAusland());
					} else if (begehrenDo.getAuszugdaten().getDkz02() != null) {
						((FunDkz10Do) dkz).setAusland(begehrenDo.getAuszugdaten().getDkz02().getAusland());
					}
				});

		// The text is filled only for FunDkz10Do records that have a vsbeide code but no text yet.
		// It is looked up in the vsballe map of the first function-table entry found with the same
		// fken.
		funDkzsGesamt.stream()
				.filter(filter -> filter instanceof FunDkz10Do && !StringUtils.isBlank(((FunDkz10Do) filter)
						.getVsbeide()) && StringUtils.isBlank(((FunDkz10Do) filter).getVsbeideText()))
				.forEach(dkzDo -> {
					Optional<FunkDo> funkOpt = wertetabellen.getFunkliste().stream()
							.filter(funkDo -> funkDo.getFken().equals(dkzDo.getFken())).findAny();
					if (funkOpt.isPresent() && funkOpt.get().getVsballe().containsKey(((FunDkz10Do) dkzDo).getVsbeide())) {
						((FunDkz10Do) dkzDo).setVsbeideText(funkOpt.get().getVsballe().get(((FunDkz10Do) dkzDo).getVsbeide()));
					}
				});

		return funDkzsGesamt;
	}

	/**
	 * Unlike the firm mapper, this works on a copy of each person's record list, so the person's
	 * own list is not extended.
	 */
	private List<DkzDo> mappePerInAnzeige(BegehrenDo begehrenDo, WertetabellenDo wertetabellen) {
		var perDkzGesamt = new ArrayList<DkzDo>();
		for (var per : begehrenDo.getAntragdaten().getPersonen()) {
			List<DkzDo> perDkzs = new ArrayList<>(per.getPerDkzs());
			Optional<Person> historischePerson = begehrenDo.getAuszugdaten().getPersonen().stream()
					.filter(filter -> filter.getPnr().equals(per.getPnr())).findAny();
			if (historischePerson.isPresent() && historischePerson.get().isAufrecht()) {
				var auszugDkzs = historischePerson.get().getPerDkzs();
				perDkzs.addAll(ladeHistorischeDkz(perDkzs, auszugDkzs));
			}
			perDkzs.addAll(ladeRts(per.getRtsperson(),
					historischePerson.isPresent() ? historischePerson.get().getRtsperson() : Collections.emptyList()));
			// If merging left no PerDkz02Do, the extract's Dkz02 is re-added and marked aufrecht.
			// This only happens when the person exists in the extract.
			if (perDkzs.stream().noneMatch(fil -> fil instanceof PerDkz02Do)) {
				if (historischePerson.isPresent()) {
					var perDkz02Do = historischePerson.get().getDkz02();
					perDkz02Do.setAufrecht(true);
					perDkzs.add(perDkz02Do);
				}
			}
			perDkzGesamt.addAll(perDkzs);
		}
		// For each PerDkz06Do without a form text, the state is taken from an aufrecht PerDkz03Do
		// with the same pnr in the merged list. Failing that, it comes from the extract person's
		// Dkz03, and finally from "". The form table is then searched for the form code together
		// with that state.
		perDkzGesamt.stream().filter(f -> f instanceof PerDkz06Do)
				.forEach(dkz06 -> {
							if (StringUtils.isBlank(((PerDkz06Do) dkz06).getAuslformtext())) {
								var neueDkz03 = perDkzGesamt.stream().filter(dkzDo -> dkzDo.getPnr().equals(dkz06.getPnr()) && dkzDo instanceof PerDkz03Do && dkzDo.isAufrecht()).findAny();
								String staat;
								if (neueDkz03.isPresent()) {
									staat = ((PerDkz03Do) neueDkz03.get()).getStaat();
								} else {
									var auszugPerson = begehrenDo.getAuszugdaten().getPersonen().stream().filter(person -> person.getPnr().equals(dkz06.getPnr())).findAny();
									if (auszugPerson.isPresent() && auszugPerson.get().getDkz03() != null) {
										staat = auszugPerson.get().getDkz03().getStaat();
									} else {
										staat = "";
									}
								}

								var optFormDo = wertetabellen.getFormliste().stream().filter(formDo -> formDo.getForm().equals(((PerDkz06Do) dkz06).getAuslformcode()) && formDo.getStaat().equals(staat)).findAny();
								optFormDo.ifPresent(aDo -> ((PerDkz06Do) dkz06).setAuslformtext(aDo.getFormtext()));
							}
						}
				);
		return perDkzGesamt;
	}

	/**
	 * On deletion, the extract's firm Dkz02 and Dkz06 are flagged as a firm deletion. The
	 * application's legal-fact records are added unpaired, with no extract counterparts marked.
	 */
	private List<DkzDo> mappeLoeschung(BegehrenDo begehrenDo, WertetabellenDo wertetabellen) {
		var loeschDkzs = new ArrayList<DkzDo>();
		if (begehrenDo.getAuszugdaten().getDkz02() != null) {
			var dkz02 = begehrenDo.getAuszugdaten().getDkz02();
			dkz02.setFirmenLoeschung(true);
			loeschDkzs.add(dkz02);
		}
		if (begehrenDo.getAuszugdaten().getDkz06() != null) {
			var dkz06 = begehrenDo.getAuszugdaten().getDkz06();
			dkz06.setFirmenLoeschung(true);
			loeschDkzs.add(dkz06);
		}
		loeschDkzs.addAll(
				begehrenDo.getAntragdaten().getRtshnl().stream().map(Rechtstatsache::getDkz50Do).collect(Collectors.toList()));
		ortTextErgaenzen(loeschDkzs, wertetabellen);
		return loeschDkzs;
	}

	/**
	 * Each application fact is matched to extract facts with equal unr, pnr, fken and znr, and the
	 * one with the highest Dkz50 vnr is kept. Example: a fact marked for deletion, with extract
	 * versions vnr 1 and 3, yields only the vnr-3 record, flagged not aufrecht and wirdGeloescht.
	 * The new fact itself is left out.
	 */
	public List<Dkz50Do> ladeRts(List<Rechtstatsache> begehrenRts, List<Rechtstatsache> auszugRts) {
		List<Dkz50Do> out = new ArrayList<>();
		for (var rts : begehrenRts) {
			var histRts = auszugRts.stream().filter(
							fil -> fil.getUnr().equals(rts.getUnr()) && fil.getPnr().equals(rts.getPnr()) && fil.getFken().equals(rts.getFken()) && fil.getZnr().equals(rts.getZnr()))
					.max(Comparator.comparing(rechtstatsache -> rechtstatsache.getDkz50Do().getVnr()));
			if (histRts.isPresent() && histRts.get().getDkz50Do() != null) {
				histRts.get().getDkz50Do().setAufrecht(false);
				if (rts.isWirdGeloescht()) {
					histRts.get().getDkz50Do().setWirdGeloescht(true);
				}
				out.add(histRts.get().getDkz50Do());
			}
			if (!rts.isWirdGeloescht()) {
				out.add(rts.getDkz50Do());
			}
		}
		return out;
	}

	/**
	 * Every application record is set aufrecht. Its counterpart is the extract record of exactly
	 * the same class with the highest vnr, flagged not aufrecht. Example: FirDkz02Do in the
	 * application and extract versions vnr 2 and 5 returns the vnr-5 one. Two application records
	 * of one class both pick the same extract record, so it appears twice. With no counterpart, an
	 * empty default record flagged not aufrecht is added, except for PerDkz09Do, which gets none.
	 */
	public List<DkzDo> ladeHistorischeDkz(List<DkzDo> antragsDkzs, List<DkzDo> auszugDkzs) {
		var out = new ArrayList<DkzDo>();
		for (var antragDkz : antragsDkzs) {
			antragDkz.setAufrecht(true);
			var histDkz = auszugDkzs.stream().filter(filter -> antragDkz.getClass().equals(filter.getClass()))
					.max(Comparator.comparing(DkzDo::getVnr));
			if (histDkz.isPresent()) {
				histDkz.get().setAufrecht(false);
				out.add(histDkz.get());
			} else if (!(antragDkz instanceof PerDkz09Do)) {
				var leeresDkz = antragDkz.getDefaultDkz();
				leeresDkz.setAufrecht(false);
				out.add(leeresDkz);
			}
		}
		return out;
	}

	//Hier wird der Ortstext nachgeladen: Wenn aus dem Antrag kein Ortstext existiert, wird dieser direkt aus der Wertetabelle geladen
	public void ortTextErgaenzen(List<DkzDo> dkzDos, WertetabellenDo wertetabelle) {
		// Only Dkz06Do records with a null or empty place text are touched, using the first
		// Ortliste entry with equal ortnr. If none matches, the second check always holds here, so
		// a null text becomes "".
		dkzDos.stream().filter(Dkz06Do.class::isInstance).map(Dkz06Do.class::cast).forEach(dkzDo -> {
			if (StringUtils.isEmpty(dkzDo.getOrttext())) {
				var ort = wertetabelle.getOrtliste().stream().filter(fil -> fil.getOrtnr().equals(dkzDo.getOrtnr()))
						.findFirst();
				if (ort.isPresent()) {
					dkzDo.setOrttext(ort.get().getOrt());
				} else if (StringUtils.isBlank(dkzDo.getOrttext())) {
					dkzDo.setOrttext("");
				}
			}
		});
	}

	/**
	 * The currency comes from a FunDkz10Do of the same data group (equalsDatengruppe). The first
	 * such record in the application's functions is used, otherwise the highest-vnr one in the
	 * extract. With neither, the existing currency is overwritten with "".
	 */
	public void waehrungErgaenzen(BegehrenDo begehrenDo, DkzDo dkzDo) {
		//wenn ein DKZ-Typ 11 oder 12 vorliegt, wird die Waehrung aus dem DKZ-Typ 10 gezogen und hinzugefuegt
		if (dkzDo instanceof FunDkz11Do || dkzDo instanceof FunDkz12Do) {
			String waehrung = "";
			//Dem DKZ-Typ 11/12 wird die Waehrung aus dem DKZ 10 zugeordnet
			Optional<DkzDo> funDkz10Do = begehrenDo.getAntragdaten().getFunktionen().stream()
					.flatMap(funktion -> funktion.getFunDkzs().stream())
					.filter(funDkzDo -> funDkzDo.equalsDatengruppe(dkzDo) && funDkzDo instanceof FunDkz10Do).findFirst();
			if (funDkz10Do.isPresent() && funDkz10Do.get() instanceof FunDkz10Do) {
				waehrung = ((FunDkz10Do) funDkz10Do.get()).getWhr();
			} else {
				//falls es im aktuellen Antrag keinen FunDkz10Do gibt, wird geschaut, ob in den historischen DKZ's ein solches gefunden wird
				//Falls ja, wird die Waehrung auch zugeordnet
				funDkz10Do = begehrenDo.getAuszugdaten().getFunktionen().stream()
						.flatMap(funktion -> funktion.getFunDkzs().stream())
						.filter(funDkzDo -> funDkzDo.equalsDatengruppe(dkzDo) && funDkzDo instanceof FunDkz10Do).max(Comparator.comparing(DkzDo::getVnr));
				if (funDkz10Do.isPresent() && funDkz10Do.get() instanceof FunDkz10Do) {
					waehrung = ((FunDkz10Do) funDkz10Do.get()).getWhr();
				}
			}
			if (dkzDo instanceof FunDkz11Do) {
				((FunDkz11Do) dkzDo).setWhr(waehrung);
			} else {
				((FunDkz12Do) dkzDo).setWhr(waehrung);
			}
		}
	}
}
