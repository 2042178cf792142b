/*
 * Turns one DKZ into its extract lines. A Dkz50Do yields its stored text lines. Any other DKZ
 * yields a single line, formatted from the text keyed by the simple name of its concrete class.
 * Afterwards each line of a deleted or no longer current DKZ is wrapped in a marking text.
 */
package at.gv.brz.bjuha.backend.service.auszug.basis;

import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.Dkz02Do;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.Dkz06Do;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.Dkz50Do;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.DkzDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.fun.FunDkz10Do;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.fun.FunDkz11Do;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.per.PerDkz03Do;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.per.PerDkz06Do;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.per.PerDkz09Do;
import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.zw.ZwDkz03Do;

import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * Die Zeilen eines DKZ im Auszug, nach dem Muster seiner Klasse in den Texten: {0} Wert, {1} Zusatz, {2} ZNR,
 * {3} PNR, {4} FKEN. Was nicht mehr aufrecht oder geloescht ist, wird markiert.
 */
@Component
public class DkzVisualisierung {

	public List<String> visualisiere(DkzDo dkz, ResourceBundle texte) {
		List<String> zeilen;
		if (dkz instanceof Dkz50Do rts) {
			// The text lines are taken as they are, with no pattern, no trim and no '-'; an empty
			// text list yields no lines.
			zeilen = rts.getTexteliste();
		} else {
			String wert = null;
			String zusatz = null;
			// instanceof also matches subclasses, so FirDkz02Do, ZwDkz02Do and PerDkz02Do share
			// this branch, and FunDkz12Do takes the FunDkz11Do branch. The key is still the
			// concrete simple name, so each of these classes needs its own text. A class that
			// matches no branch gets '-' as its value.
			if (dkz instanceof Dkz02Do d) {
				wert = String.join(" ", d.getKurzliste());
			} else if (dkz instanceof Dkz06Do d) {
				wert = d.getOrttext();
			} else if (dkz instanceof ZwDkz03Do d) {
				wert = String.join(", ", d.getAnschrift());
			} else if (dkz instanceof PerDkz03Do d) {
				wert = String.join(", ", d.getAnschrift());
				zusatz = d.getStaat();
			} else if (dkz instanceof PerDkz06Do d) {
				wert = d.getAuslformtext();
			} else if (dkz instanceof PerDkz09Do d) {
				wert = d.getPfnr();
			} else if (dkz instanceof FunDkz10Do d) {
				wert = StringUtils.defaultIfBlank(d.getVsbeideText(), d.getVsbeide());
			} else if (dkz instanceof FunDkz11Do d) {
				wert = d.getBetrag();
				zusatz = d.getWhr();
			}
			// A blank or null value becomes '-' and a null addition becomes "". For example, a
			// FunDkz11Do with betrag and whr both null is formatted with '-' and "". trim then
			// drops leading and trailing blanks, such as those around an empty {1}.
			zeilen = List.of(MessageFormat.format(texte.getString(dkz.getClass().getSimpleName()),
					StringUtils.defaultIfBlank(wert, "-"), StringUtils.defaultString(zusatz), dkz.getZnr(), dkz.getPnr(),
					dkz.getFken()).trim());
		}
		// Deletion wins: a deleted DKZ gets the 'geloescht' text even while it is aufrecht. A DKZ
		// that is neither deleted nor aufrecht gets 'bisher'. The marking pattern receives the
		// original line as {0}.
		String markierung = dkz.isGeloescht() ? "geloescht" : dkz.isAufrecht() ? null : "bisher";
		return zeilen.stream().map(zeile -> markierung == null ? zeile : MessageFormat.format(texte.getString(markierung), zeile))
				.collect(Collectors.toList());
	}
}
