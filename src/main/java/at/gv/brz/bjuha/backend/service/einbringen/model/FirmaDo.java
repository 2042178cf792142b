/*
 * Groups the DKZ and Rechtstatsachen of a firm by data group: firm level, branches, functions and
 * persons, each with its own lists. The lists are final and are filled by callers through the
 * getters. aktuell picks the current DKZ of a class and is shared with Person and
 * Zweigniederlassung.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model;

import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.DkzDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.fir.FirDkz02Do;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.fir.FirDkz06Do;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FirmaDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fnr = "";

	private final List<DkzDo> firDkzs = new ArrayList<>();

	private final List<Rechtstatsache> rtshnl = new ArrayList<>();

	private final List<Zweigniederlassung> zweigniederlassungen = new ArrayList<>();

	private final List<Funktion> funktionen = new ArrayList<>();

	private final List<Person> personen = new ArrayList<>();

	public String getFnr() {
		return fnr;
	}

	public void setFnr(String fnr) {
		// null becomes "", so getFnr never returns null. BegehrenMapper copies this value into
		// every DKZ key.
		this.fnr = StringUtils.defaultString(fnr);
	}

	public List<DkzDo> getFirDkzs() {
		return firDkzs;
	}

	public List<Rechtstatsache> getRtshnl() {
		return rtshnl;
	}

	public List<Zweigniederlassung> getZweigniederlassungen() {
		return zweigniederlassungen;
	}

	public List<Funktion> getFunktionen() {
		return funktionen;
	}

	public List<Person> getPersonen() {
		return personen;
	}

	public FirDkz02Do getDkz02() {
		return aktuell(firDkzs, FirDkz02Do.class);
	}

	public FirDkz06Do getDkz06() {
		return aktuell(firDkzs, FirDkz06Do.class);
	}

	/**
	 * Die Rechtstatsachen der Firma, ihrer Zweigniederlassungen, Funktionen und Personen.
	 */
	public List<Rechtstatsache> getAllRts() {
		// A new list is built on each call, in the order firm, branches, functions, persons.
		// Changing it leaves the stored lists untouched, but the Rechtstatsache objects themselves
		// are shared.
		List<Rechtstatsache> out = new ArrayList<>(rtshnl);
		zweigniederlassungen.forEach(zwl -> out.addAll(zwl.getRtsznl()));
		funktionen.forEach(funktion -> out.addAll(funktion.getRtsfunktion()));
		personen.forEach(person -> out.addAll(person.getRtsperson()));
		return out;
	}

	/**
	 * Das DKZ der Klasse, das aufrecht ist, mit der hoechsten VNR; ohne aufrechtes das mit der hoechsten VNR.
	 */
	static <T extends DkzDo> T aktuell(List<DkzDo> dkzs, Class<T> klasse) {
		// Boolean ordering puts false before true, so isAufrecht decides first and VNR only breaks
		// ties. For example, VNR 3 not aufrecht and VNR 2 aufrecht give VNR 2. If the list has no
		// DKZ of the class, the result is null.
		return dkzs.stream().filter(klasse::isInstance).map(klasse::cast)
				.max(Comparator.comparing(DkzDo::isAufrecht).thenComparing(DkzDo::getVnr)).orElse(null);
	}
}
