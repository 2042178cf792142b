/*
 * Hands an FBBegehrenEUAenderung and its FBAntrag to BegehrenMapper.map with the fixed labels
 * "Aenderung" and "EU", passing jaxbRef and pdfPruefsummePrePostfix unchanged.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.mapper;

import at.gv.brz.bjuha.backend.service.einbringen.model.BegehrenDo;

import ns.firmenbuch_justiz_gv_at.begehren.fbbegehreneu.FBBegehrenEUAenderung;

public class EUAenderungMapper {

	public static BegehrenDo map(FBBegehrenEUAenderung begehren, boolean jaxbRef, String pdfPruefsummePrePostfix) {
		return BegehrenMapper.map(begehren, begehren.getFBAntrag(), "Aenderung", "EU", jaxbRef, pdfPruefsummePrePostfix);
	}
}
