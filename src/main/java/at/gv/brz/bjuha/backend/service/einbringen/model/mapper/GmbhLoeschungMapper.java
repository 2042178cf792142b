/*
 * Hands an FBBegehrenGmbHLoeschung and its FBAntrag to BegehrenMapper.map with the fixed labels
 * "Loeschung" and "GMBH", passing jaxbRef and pdfPruefsummePrePostfix unchanged.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.mapper;

import at.gv.brz.bjuha.backend.service.einbringen.model.BegehrenDo;

import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrengmbh.FBBegehrenGmbHLoeschung;

public class GmbhLoeschungMapper {

	public static BegehrenDo map(FBBegehrenGmbHLoeschung begehren, boolean jaxbRef, String pdfPruefsummePrePostfix) {
		return BegehrenMapper.map(begehren, begehren.getFBAntrag(), "Loeschung", "GMBH", jaxbRef, pdfPruefsummePrePostfix);
	}
}
