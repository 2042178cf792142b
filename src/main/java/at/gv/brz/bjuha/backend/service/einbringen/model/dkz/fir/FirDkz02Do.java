/*
 * The DKZ for the firm name, with a field for a foreign name and a setter that marks the firm as
 * deleted.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.dkz.fir;

import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.Dkz02Do;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.DkzDo;

import org.apache.commons.lang3.StringUtils;

public class FirDkz02Do extends Dkz02Do {

	private static final long serialVersionUID = 1L;

	private String ausland;

	public FirDkz02Do(DkzDo dkzdo) {
		super(dkzdo);
	}

	public String getAusland() {
		return ausland;
	}

	public void setAusland(String ausland) {
		this.ausland = ausland;
	}

	public void setFirmenLoeschung(boolean firmenLoeschung) {
		this.geloescht = firmenLoeschung;
	}

	@Override
	public boolean isDkzVhd() {
		// The DKZ counts as present when it has at least one name line or a non-blank ausland
		// value.
		return !getKurzliste().isEmpty() || !StringUtils.isBlank(ausland);
	}
}
