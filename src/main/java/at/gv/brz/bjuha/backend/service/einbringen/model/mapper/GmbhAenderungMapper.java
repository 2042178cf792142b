/*
 * Hands an FBBegehrenGmbHAenderung and its FBAntrag to BegehrenMapper.map with the fixed labels
 * "Aenderung" and "GMBH", passing jaxbRef and pdfPruefsummePrePostfix unchanged.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.mapper;

import at.gv.brz.bjuha.backend.service.einbringen.model.BegehrenDo;

import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrengmbh.FBBegehrenGmbHAenderung;

public class GmbhAenderungMapper {

	public static BegehrenDo map(FBBegehrenGmbHAenderung begehren, boolean jaxbRef, String pdfPruefsummePrePostfix) {
		return BegehrenMapper.map(begehren, begehren.getFBAntrag(), "Aenderung", "GMBH", jaxbRef, pdfPruefsummePrePostfix);
	}
}
