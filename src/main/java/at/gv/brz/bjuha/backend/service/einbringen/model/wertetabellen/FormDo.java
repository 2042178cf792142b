/*
 * Immutable, serializable value-table row that WertetabellenMapper builds from a FORM element,
 * holding the form code, its state and its display text.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.wertetabellen;

import java.io.Serializable;

public class FormDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String form;

	private final String staat;

	private final String formtext;

	public FormDo(String form, String staat, String formtext) {
		this.form = form;
		this.staat = staat;
		this.formtext = formtext;
	}

	public String getForm() {
		return form;
	}

	public String getStaat() {
		return staat;
	}

	public String getFormtext() {
		return formtext;
	}
}
