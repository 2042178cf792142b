/*
 * Copies a WERTETABELLENV2RESPONSE into a fresh WertetabellenDo: places, forms, functions with
 * their code-to-text entries, and text templates, each list in the response's order.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.mapper;

import at.gv.brz.bjuha.backend.service.einbringen.model.WertetabellenDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.wertetabellen.FormDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.wertetabellen.FunkDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.wertetabellen.OrtDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.wertetabellen.UrktDo;

import ns.firmenbuch_justiz_gv_at.abfrage.v2.fbwertetabellen.WERTETABELLENV2RESPONSE;

public class WertetabellenMapper {

	public static WertetabellenDo map(WERTETABELLENV2RESPONSE wertetabellen) {
		WertetabellenDo out = new WertetabellenDo();
		wertetabellen.getORTS().forEach(ort -> out.getOrtliste().add(new OrtDo(ort.getORTNR(), ort.getORT())));
		wertetabellen.getFORMS().forEach(form -> out.getFormliste().add(new FormDo(form.getFORM(), form.getSTAAT(), form.getFORMTEXT())));
		for (WERTETABELLENV2RESPONSE.FUNK funk : wertetabellen.getFUNKS()) {
			FunkDo funkDo = new FunkDo(funk.getFKEN());
			// Codes go into the FunkDo's LinkedHashMap, so a repeated CODE keeps its first
			// position but ends up with the last TEXT.
			funk.getVSBS().forEach(vsb -> funkDo.getVsballe().put(vsb.getCODE(), vsb.getTEXT()));
			out.getFunkliste().add(funkDo);
		}
		for (WERTETABELLENV2RESPONSE.URKT urkt : wertetabellen.getURKTS()) {
			WERTETABELLENV2RESPONSE.URKT.MULTI multi = urkt.getMULTI();
			// An absent MULTI element becomes a null Multi rather than an empty one, so readers of
			// UrktDo must check for null.
			out.getUrktliste().add(new UrktDo(urkt.getCDE(), urkt.getZLNR(), urkt.getTXT(), multi == null ? null
					: new UrktDo.Multi(multi.getZLNRVON(), multi.getZLNRBIS(), multi.isINKLLETZTEZEILE())));
		}
		return out;
	}
}
