/*
 * The DKZ for a branch address, whose lines DkzVisualisierung joins with comma and space.
 * setZnrloeschvnr works as in ZwDkz02Do: any non-null value means deleted.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.dkz.zw;

import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.DkzDo;

import java.util.ArrayList;
import java.util.List;

public class ZwDkz03Do extends DkzDo {

	private static final long serialVersionUID = 1L;

	private final List<String> anschrift = new ArrayList<>();

	public ZwDkz03Do(DkzDo dkzdo) {
		super(dkzdo);
	}

	public List<String> getAnschrift() {
		return anschrift;
	}

	public void setZnrloeschvnr(String znrloeschvnr) {
		this.geloescht = znrloeschvnr != null;
	}
}
