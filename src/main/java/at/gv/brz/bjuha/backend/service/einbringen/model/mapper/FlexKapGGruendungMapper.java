/*
 * Hands an FBBegehrenFlexKapGGruendung and its FBAntrag to BegehrenMapper.map with the fixed
 * labels "Gruendung" and "FKG", passing jaxbRef and pdfPruefsummePrePostfix through unchanged.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.mapper;

import at.gv.brz.bjuha.backend.service.einbringen.model.BegehrenDo;

import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrenflexkapg.FBBegehrenFlexKapGGruendung;

public class FlexKapGGruendungMapper {

	public static BegehrenDo map(FBBegehrenFlexKapGGruendung begehren, boolean jaxbRef, String pdfPruefsummePrePostfix) {
		return BegehrenMapper.map(begehren, begehren.getFBAntrag(), "Gruendung", "FKG", jaxbRef, pdfPruefsummePrePostfix);
	}
}
