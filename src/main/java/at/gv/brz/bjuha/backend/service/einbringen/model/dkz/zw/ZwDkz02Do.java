/*
 * The DKZ for a branch name. setZnrloeschvnr marks it as deleted for any non-null value, including
 * an empty string, and as not deleted for null.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.dkz.zw;

import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.Dkz02Do;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.DkzDo;

public class ZwDkz02Do extends Dkz02Do {

	private static final long serialVersionUID = 1L;

	public ZwDkz02Do(DkzDo dkzdo) {
		super(dkzdo);
	}

	public void setZnrloeschvnr(String znrloeschvnr) {
		this.geloescht = znrloeschvnr != null;
	}
}
