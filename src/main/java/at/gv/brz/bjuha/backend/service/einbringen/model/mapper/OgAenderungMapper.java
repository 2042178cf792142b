/*
 * Hands an FBBegehrenOGAenderung and its FBAntrag to BegehrenMapper.map with the fixed labels
 * "Aenderung" and "OG", passing jaxbRef and pdfPruefsummePrePostfix unchanged.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.mapper;

import at.gv.brz.bjuha.backend.service.einbringen.model.BegehrenDo;

import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrenog.FBBegehrenOGAenderung;

public class OgAenderungMapper {

	public static BegehrenDo map(FBBegehrenOGAenderung begehren, boolean jaxbRef, String pdfPruefsummePrePostfix) {
		return BegehrenMapper.map(begehren, begehren.getFBAntrag(), "Aenderung", "OG", jaxbRef, pdfPruefsummePrePostfix);
	}
}
