package at.gv.brz.bjuha.backend.service.einbringen.model.dkz.fun;

import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.DkzDo;

/**
 * Geleistete Einlage: Betrag und Waehrung wie beim DKZ 11.
 */
public class FunDkz12Do extends FunDkz11Do {

	private static final long serialVersionUID = 1L;

	public FunDkz12Do(DkzDo dkzdo) {
		super(dkzdo);
	}
}
