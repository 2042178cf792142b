package at.gv.brz.bjuha.backend.service.einbringen.model.dkz.per;

import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.Dkz02Do;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.DkzDo;

public class PerDkz02Do extends Dkz02Do {

	private static final long serialVersionUID = 1L;

	private boolean juristPerson;

	/**
	 * Aus einem DKZ 02 wird auch der Name uebernommen (die Zeile einer Funktion zeigt den Namen der Person).
	 */
	public PerDkz02Do(DkzDo dkzdo) {
		super(dkzdo);
		if (dkzdo instanceof Dkz02Do) {
			getKurzliste().addAll(((Dkz02Do) dkzdo).getKurzliste());
		}
	}

	public void setJuristPerson(boolean juristPerson) {
		this.juristPerson = juristPerson;
	}
}
