package at.gv.brz.bjuha.viva.core.pdf.printable;

import java.util.ArrayList;
import java.util.List;

import ns.firmenbuch_justiz_gv_at.begehren.fbtypen.Text;

/**
 * Text in Absaetzen als druckbare Zeilen.
 */
public class FormattedText {

	/** Zeichen je gedruckter Zeile. */
	public static final int BREITE = 90;

	public static List<String> getAsList(Text text) {
		List<String> zeilen = new ArrayList<>();
		text.getParagraphs().forEach(absatz -> zeilen.addAll(umbrechen(absatz)));
		return zeilen;
	}

	/**
	 * Bricht einen Absatz an den Wortgrenzen in Zeilen von hoechstens BREITE Zeichen (ein laengeres Wort bleibt ganz).
	 */
	public static List<String> umbrechen(String absatz) {
		List<String> zeilen = new ArrayList<>();
		StringBuilder zeile = new StringBuilder();
		for (String wort : absatz.trim().split("\\s+")) {
			if (zeile.length() > 0 && zeile.length() + 1 + wort.length() > BREITE) {
				zeilen.add(zeile.toString());
				zeile.setLength(0);
			}
			zeile.append(zeile.length() > 0 ? " " : "").append(wort);
		}
		zeilen.add(zeile.toString());
		return zeilen;
	}
}
