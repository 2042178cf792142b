/*
 * Hands an FBBegehrenEUGruendung and its FBAntrag to BegehrenMapper.map with the fixed labels
 * "Gruendung" and "EU", passing jaxbRef and pdfPruefsummePrePostfix unchanged.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.mapper;

import at.gv.brz.bjuha.backend.service.einbringen.model.BegehrenDo;

import ns.firmenbuch_justiz_gv_at.begehren.fbbegehreneu.FBBegehrenEUGruendung;

public class EUGruendungMapper {

	public static BegehrenDo map(FBBegehrenEUGruendung begehren, boolean jaxbRef, String pdfPruefsummePrePostfix) {
		return BegehrenMapper.map(begehren, begehren.getFBAntrag(), "Gruendung", "EU", jaxbRef, pdfPruefsummePrePostfix);
	}
}
