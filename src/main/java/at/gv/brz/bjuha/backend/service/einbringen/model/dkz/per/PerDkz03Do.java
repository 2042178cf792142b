/*
 * The DKZ for a person's address: address lines and a state, both filled by BegehrenMapper. The
 * lines are joined with comma and space, both in the DKZ line and in the Wohnsitz line.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.dkz.per;

import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.DkzDo;

import java.util.ArrayList;
import java.util.List;

public class PerDkz03Do extends DkzDo {

	private static final long serialVersionUID = 1L;

	private final List<String> anschrift = new ArrayList<>();

	private String staat;

	public PerDkz03Do(DkzDo dkzdo) {
		super(dkzdo);
	}

	public List<String> getAnschrift() {
		return anschrift;
	}

	public String getStaat() {
		return staat;
	}

	public void setStaat(String staat) {
		this.staat = staat;
	}
}
