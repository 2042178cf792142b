/*
 * The DKZ for the firm seat; setFirmenLoeschung marks it as deleted, which DkzVisualisierung shows
 * with the 'geloescht' text.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.dkz.fir;

import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.Dkz06Do;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.DkzDo;

public class FirDkz06Do extends Dkz06Do {

	private static final long serialVersionUID = 1L;

	public FirDkz06Do(DkzDo dkzdo) {
		super(dkzdo);
	}

	public void setFirmenLoeschung(boolean firmenLoeschung) {
		this.geloescht = firmenLoeschung;
	}
}
