/*
 * Holds four value tables (places, forms, functions, text templates) as final lists that callers
 * fill through the getters. The object is passed to AntragVisualisierung.visualisieren and to
 * Dkz50Do.generiereText.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model;

import at.gv.brz.bjuha.backend.service.einbringen.model.wertetabellen.FormDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.wertetabellen.FunkDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.wertetabellen.OrtDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.wertetabellen.UrktDo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WertetabellenDo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The lists are never replaced, so a list reference obtained from a getter stays valid and
	 * sees later additions.
	 */
	private final List<OrtDo> ortliste = new ArrayList<>();

	private final List<FormDo> formliste = new ArrayList<>();

	private final List<FunkDo> funkliste = new ArrayList<>();

	private final List<UrktDo> urktliste = new ArrayList<>();

	public List<OrtDo> getOrtliste() {
		return ortliste;
	}

	public List<FormDo> getFormliste() {
		return formliste;
	}

	public List<FunkDo> getFunkliste() {
		return funkliste;
	}

	public List<UrktDo> getUrktliste() {
		return urktliste;
	}
}
