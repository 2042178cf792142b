/*
 * Immutable, serializable place row of the value tables, a number and its name; Validierung
 * compares ortnr with the place numbers of Dkz06Do entries.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.wertetabellen;

import java.io.Serializable;

public class OrtDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String ortnr;

	private final String ort;

	public OrtDo(String ortnr, String ort) {
		this.ortnr = ortnr;
		this.ort = ort;
	}

	public String getOrtnr() {
		return ortnr;
	}

	public String getOrt() {
		return ort;
	}
}
