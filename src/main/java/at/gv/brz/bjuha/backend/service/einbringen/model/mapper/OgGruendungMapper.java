/*
 * Hands an FBBegehrenOGGruendung and its FBAntrag to BegehrenMapper.map with the fixed labels
 * "Gruendung" and "OG", passing jaxbRef and pdfPruefsummePrePostfix unchanged.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.mapper;

import at.gv.brz.bjuha.backend.service.einbringen.model.BegehrenDo;

import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrenog.FBBegehrenOGGruendung;

public class OgGruendungMapper {

	public static BegehrenDo map(FBBegehrenOGGruendung begehren, boolean jaxbRef, String pdfPruefsummePrePostfix) {
		return BegehrenMapper.map(begehren, begehren.getFBAntrag(), "Gruendung", "OG", jaxbRef, pdfPruefsummePrePostfix);
	}
}
