/*
 * Hands an FBBegehrenGmbHGruendung and its FBAntrag to BegehrenMapper.map with the fixed labels
 * "Gruendung" and "GMBH", passing jaxbRef and pdfPruefsummePrePostfix unchanged.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.mapper;

import at.gv.brz.bjuha.backend.service.einbringen.model.BegehrenDo;

import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrengmbh.FBBegehrenGmbHGruendung;

public class GmbhGruendungMapper {

	public static BegehrenDo map(FBBegehrenGmbHGruendung begehren, boolean jaxbRef, String pdfPruefsummePrePostfix) {
		return BegehrenMapper.map(begehren, begehren.getFBAntrag(), "Gruendung", "GMBH", jaxbRef, pdfPruefsummePrePostfix);
	}
}
