/*
 * Hands an FBBegehrenEULoeschung and its FBAntrag to BegehrenMapper.map with the fixed labels
 * "Loeschung" and "EU", passing jaxbRef and pdfPruefsummePrePostfix unchanged.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.mapper;

import at.gv.brz.bjuha.backend.service.einbringen.model.BegehrenDo;

import ns.firmenbuch_justiz_gv_at.begehren.fbbegehreneu.FBBegehrenEULoeschung;

public class EULoeschungMapper {

	public static BegehrenDo map(FBBegehrenEULoeschung begehren, boolean jaxbRef, String pdfPruefsummePrePostfix) {
		return BegehrenMapper.map(begehren, begehren.getFBAntrag(), "Loeschung", "EU", jaxbRef, pdfPruefsummePrePostfix);
	}
}
