/*
 * Hands an FBBegehrenKGLoeschung and its FBAntrag to BegehrenMapper.map with the fixed labels
 * "Loeschung" and "KG", passing jaxbRef and pdfPruefsummePrePostfix unchanged.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.mapper;

import at.gv.brz.bjuha.backend.service.einbringen.model.BegehrenDo;

import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrenkg.FBBegehrenKGLoeschung;

public class KgLoeschungMapper {

	public static BegehrenDo map(FBBegehrenKGLoeschung begehren, boolean jaxbRef, String pdfPruefsummePrePostfix) {
		return BegehrenMapper.map(begehren, begehren.getFBAntrag(), "Loeschung", "KG", jaxbRef, pdfPruefsummePrePostfix);
	}
}
