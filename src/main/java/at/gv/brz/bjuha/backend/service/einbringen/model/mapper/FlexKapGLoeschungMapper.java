/*
 * Hands an FBBegehrenFlexKapGLoeschung and its FBAntrag to BegehrenMapper.map with the fixed
 * labels "Loeschung" and "FKG", passing jaxbRef and pdfPruefsummePrePostfix through unchanged.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.mapper;

import at.gv.brz.bjuha.backend.service.einbringen.model.BegehrenDo;

import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrenflexkapg.FBBegehrenFlexKapGLoeschung;

public class FlexKapGLoeschungMapper {

	public static BegehrenDo map(FBBegehrenFlexKapGLoeschung begehren, boolean jaxbRef, String pdfPruefsummePrePostfix) {
		return BegehrenMapper.map(begehren, begehren.getFBAntrag(), "Loeschung", "FKG", jaxbRef, pdfPruefsummePrePostfix);
	}
}
