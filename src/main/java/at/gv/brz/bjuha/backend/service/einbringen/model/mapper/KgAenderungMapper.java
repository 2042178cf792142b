/*
 * Hands an FBBegehrenKGAenderung and its FBAntrag to BegehrenMapper.map with the fixed labels
 * "Aenderung" and "KG", passing jaxbRef and pdfPruefsummePrePostfix unchanged.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.mapper;

import at.gv.brz.bjuha.backend.service.einbringen.model.BegehrenDo;

import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrenkg.FBBegehrenKGAenderung;

public class KgAenderungMapper {

	public static BegehrenDo map(FBBegehrenKGAenderung begehren, boolean jaxbRef, String pdfPruefsummePrePostfix) {
		return BegehrenMapper.map(begehren, begehren.getFBAntrag(), "Aenderung", "KG", jaxbRef, pdfPruefsummePrePostfix);
	}
}
