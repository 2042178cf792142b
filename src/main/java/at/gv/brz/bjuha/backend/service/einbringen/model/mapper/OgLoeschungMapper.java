/*
 * Hands an FBBegehrenOGLoeschung and its FBAntrag to BegehrenMapper.map with the fixed labels
 * "Loeschung" and "OG", passing jaxbRef and pdfPruefsummePrePostfix unchanged.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.mapper;

import at.gv.brz.bjuha.backend.service.einbringen.model.BegehrenDo;

import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrenog.FBBegehrenOGLoeschung;

public class OgLoeschungMapper {

	public static BegehrenDo map(FBBegehrenOGLoeschung begehren, boolean jaxbRef, String pdfPruefsummePrePostfix) {
		return BegehrenMapper.map(begehren, begehren.getFBAntrag(), "Loeschung", "OG", jaxbRef, pdfPruefsummePrePostfix);
	}
}
