/*
 * Hands an FBBegehrenFlexKapGAenderung and its FBAntrag to BegehrenMapper.map with the fixed
 * labels "Aenderung" and "FKG", passing jaxbRef and pdfPruefsummePrePostfix through unchanged.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.mapper;

import at.gv.brz.bjuha.backend.service.einbringen.model.BegehrenDo;

import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrenflexkapg.FBBegehrenFlexKapGAenderung;

public class FlexKapGAenderungMapper {

	public static BegehrenDo map(FBBegehrenFlexKapGAenderung begehren, boolean jaxbRef, String pdfPruefsummePrePostfix) {
		return BegehrenMapper.map(begehren, begehren.getFBAntrag(), "Aenderung", "FKG", jaxbRef, pdfPruefsummePrePostfix);
	}
}
