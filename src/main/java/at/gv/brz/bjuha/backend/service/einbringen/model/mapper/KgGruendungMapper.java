/*
 * Hands an FBBegehrenKGGruendung and its FBAntrag to BegehrenMapper.map with the fixed labels
 * "Gruendung" and "KG", passing jaxbRef and pdfPruefsummePrePostfix unchanged.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.mapper;

import at.gv.brz.bjuha.backend.service.einbringen.model.BegehrenDo;

import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrenkg.FBBegehrenKGGruendung;

public class KgGruendungMapper {

	public static BegehrenDo map(FBBegehrenKGGruendung begehren, boolean jaxbRef, String pdfPruefsummePrePostfix) {
		return BegehrenMapper.map(begehren, begehren.getFBAntrag(), "Gruendung", "KG", jaxbRef, pdfPruefsummePrePostfix);
	}
}
