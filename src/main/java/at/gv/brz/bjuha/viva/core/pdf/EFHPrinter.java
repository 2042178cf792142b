/*
 * Builds a PDF for a processing response in two steps: first it flattens the response into a list
 * of plain lines, section by section, then it lays those lines out on A4 pages. Each section
 * starts with a blank line and its heading; the main extract section is always printed, the others
 * and each ZusatzSprache section only when their body is present, and the checksum line always
 * comes last. Layout uses Helvetica 10 pt with 13 pt leading and 50 pt margins, and the PDF is
 * returned as bytes.
 */
package at.gv.brz.bjuha.viva.core.pdf;

import at.gv.brz.bjuha.backend.service.einbringen.model.BegehrenDo;
import at.gv.brz.bjuha.viva.core.pdf.printable.FormattedText;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrenverarbeitungresponse.FBBegehrenVerarbeitungResponse;
import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrenverarbeitungresponse.FBBegehrenVerarbeitungResponse.ZusatzSprache;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.springframework.stereotype.Component;

/**
 * Druckt die Texte der Antwort, auch die jeder Zusatzsprache, und die PDF-Pruefsumme auf A4-Seiten.
 */
@Component
public class EFHPrinter {

	private static final float RAND = 50;

	private static final float ZEILENHOEHE = 13;

	public byte[] printErledigungsform(FBBegehrenVerarbeitungResponse response, BegehrenDo begehren) {
		List<String> zeilen = new ArrayList<>();
		// The extract head and text are read without null checks, so the response must carry them.
		abschnitt(zeilen, response.getAuszugUeberschrift(), response.getAuszugKopf().getZeiles(), response.getAuszugText().getZeiles());
		if (response.getSachverhalt() != null) {
			abschnitt(zeilen, response.getSachverhaltUeberschrift(), response.getSachverhalt().getZeiles());
		}
		if (response.getKumulierterAntrag() != null) {
			abschnitt(zeilen, response.getKumulierterAntragUeberschrift(), response.getKumulierterAntragKopf().getZeiles(),
					response.getKumulierterAntrag().getZeiles());
		}
		for (ZusatzSprache zusatz : response.getZusatzSpraches()) {
			// Only the body is null-checked here; when it is present, its heading and head must be
			// too.
			if (zusatz.getAuszugText() != null) {
				abschnitt(zeilen, zusatz.getAuszugUeberschrift(), zusatz.getAuszugKopf().getZeiles(), zusatz.getAuszugText().getZeiles());
			}
			if (zusatz.getSachverhalt() != null) {
				abschnitt(zeilen, zusatz.getSachverhaltUeberschrift(), zusatz.getSachverhalt().getZeiles());
			}
			if (zusatz.getKumulierterAntrag() != null) {
				abschnitt(zeilen, zusatz.getKumulierterAntragUeberschrift(), zusatz.getKumulierterAntragKopf().getZeiles(),
						zusatz.getKumulierterAntrag().getZeiles());
			}
		}
		abschnitt(zeilen, "Pr\u00fcfsumme " + begehren.getPdfPruefsumme());

		try (PDDocument dokument = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			PDType1Font schrift = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
			PDPageContentStream seite = null;
			float y = 0;
			for (String zeile : zeilen) {
				// umbrechen cuts each line at 90 characters on word boundaries and collapses tabs
				// and newlines, so showText never gets line breaks; an empty line yields one empty
				// string and prints as a blank line.
				for (String teil : FormattedText.umbrechen(zeile)) {
					// With y starting at 841.89 - 50 = 791.89 and dropping 13 per line, the 58th
					// line is printed at 50.89 and the next would be at 37.89, so each page holds
					// 58 lines.
					if (seite == null || y < RAND) {
						if (seite != null) {
							seite.endText();
							seite.close();
						}
						PDPage page = new PDPage(PDRectangle.A4);
						dokument.addPage(page);
						seite = new PDPageContentStream(dokument, page);
						seite.beginText();
						seite.setFont(schrift, 10);
						seite.setLeading(ZEILENHOEHE);
						y = PDRectangle.A4.getHeight() - RAND;
						seite.newLineAtOffset(RAND, y);
					}
					seite.showText(teil);
					seite.newLine();
					y -= ZEILENHOEHE;
				}
			}
			// The checksum section is always added, so at least one page was started and seite is
			// non-null here.
			seite.endText();
			seite.close();
			dokument.save(out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@SafeVarargs
	private static void abschnitt(List<String> zeilen, String ueberschrift, List<String>... teile) {
		zeilen.add("");
		zeilen.add(ueberschrift);
		for (List<String> teil : teile) {
			zeilen.addAll(teil);
		}
	}
}
