/*
 * Runs AntragVerarbeitung end to end on an example GmbH amendment request and its value tables.
 * Both files are read once, and one Spring context built from SpringConfigVivaCore is shared by
 * all tests. The verarbeiten helper wires a fresh AntragVerarbeitung from the context's beans,
 * passes it XML strings and unmarshals the response XML it returns. The tests check the extract
 * text, the re-signed request and its checksum, the PDF, the other legal forms and request kinds,
 * validation-only mode, the English extra language, rule and error messages, and the
 * checkPruefsumme and outputDir system properties. One test uses the entry point that takes
 * already mapped objects.
 */
package at.gv.brz.bjuha.viva.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import at.gv.brz.bjuha.backend.service.auszug.antrag.AntragVisualisierung;
import at.gv.brz.bjuha.backend.service.auszug.antrag.DkzsAufbereiten;
import at.gv.brz.bjuha.backend.service.einbringen.model.BegehrenDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.mapper.GmbhAenderungMapper;
import at.gv.brz.bjuha.backend.service.einbringen.model.mapper.WertetabellenMapper;
import at.gv.brz.bjuha.backend.service.einbringen.validierung.Validierung;
import at.gv.brz.bjuha.viva.core.pdf.EFHPrinter;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import ns.erv_justiz_gv_at.fdb.v1_0.FBErgebnis;
import ns.firmenbuch_justiz_gv_at.abfrage.v2.fbwertetabellen.WERTETABELLENV2RESPONSE;
import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrengmbh.FBBegehrenGmbHAenderung;
import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrenverarbeitungresponse.FBBegehrenVerarbeitungResponse;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.oxm.jaxb.Jaxb2Marshaller;
import org.springframework.xml.transform.StringSource;

class AntragVerarbeitungTest {

	static AnnotationConfigApplicationContext context;
	static String begehren;
	static String wertetabellen;

	@BeforeAll
	static void start() throws Exception {
		context = new AnnotationConfigApplicationContext(SpringConfigVivaCore.class);
		// The paths are relative to the working directory, so the tests must run from the project
		// root, where example/ exists.
		begehren = Files.readString(Path.of("example/begehren-gmbh-aenderung.xml"));
		wertetabellen = Files.readString(Path.of("example/wertetabellen.xml"));
	}

	@AfterAll
	static void stop() {
		context.close();
	}

	/**
	 * The last argument to verarbeiten is always null here. The cast throws ClassCastException if
	 * the returned XML unmarshals to some other type.
	 */
	static FBBegehrenVerarbeitungResponse verarbeiten(String begehrenXml, String wertetabellenXml, boolean nurValidieren, String sprache) {
		String xml = new AntragVerarbeitung(context.getBean(AntragVisualisierung.class), context.getBean(DkzsAufbereiten.class),
				context.getBean(Validierung.class), context.getBean(Jaxb2Marshaller.class), context.getBean(EFHPrinter.class))
				.verarbeiten(begehrenXml, wertetabellenXml, nurValidieren, sprache, null);
		return (FBBegehrenVerarbeitungResponse) unmarshal(xml);
	}

	static Object unmarshal(String xml) {
		return context.getBean(Jaxb2Marshaller.class).unmarshal(new StringSource(xml));
	}

	/**
	 * Writes one "id text" line per message. The tests use the result as a failure message and
	 * also compare it verbatim.
	 */
	static String meldungen(FBErgebnis ergebnis) {
		return ergebnis.getMeldungs().stream().map(m -> m.getId() + " " + m.getText()).collect(Collectors.joining("\n"));
	}

	@Test
	void beispiel() throws Exception {
		FBBegehrenVerarbeitungResponse response = verarbeiten(begehren, wertetabellen, false, null);
		// meldungen as the assertion message shows the reported problems when the result is not
		// ok.
		assertTrue(response.getFBErgebnis().isOk(), meldungen(response.getFBErgebnis()));
		List<String> text = response.getAuszugText().getZeiles();
		assertTrue(text.containsAll(List.of("Firma: Muster Consulting GmbH", "bisher: Firma: Muster Handels GmbH", "Sitz: Graz",
				"bisher: Sitz: Wien", "gel\u00f6scht: Zweigniederlassung 1: Muster Handels GmbH Zweigniederlassung Linz",
				"bisher: GF B: Anna Alt", "GF C: vertritt selbst\u00e4ndig", "Wohnsitz C: Hauptplatz 1, 8010 Graz AUT")), text.toString());
		List<String> rts = List.of("Gesellschaftsvertrag ge\u00e4ndert in", "\u00a7 1", "und", "\u00a7 3", "Firma und Sitz ge\u00e4ndert.");
		// Checks that the five legal-fact lines appear next to each other, starting where the
		// first one is found. If that line is missing, indexOf returns -1 and subList throws
		// instead of failing the assertion.
		assertEquals(rts, text.subList(text.indexOf(rts.get(0)), text.indexOf(rts.get(0)) + 5));
		assertEquals("Sitz von Wien nach Graz zu verlegen.", response.getSachverhalt().getZeiles().get(1));
		assertEquals(2, response.getKumulierterAntrag().getZeiles().size());

		// getBegehren holds the request bytes written back by processing. They are decoded as
		// UTF-8 and unmarshalled so their checksum and RTS texts can be compared with the
		// response.
		FBBegehrenGmbHAenderung signiert = (FBBegehrenGmbHAenderung) unmarshal(new String(response.getBegehren(), StandardCharsets.UTF_8));
		assertEquals(response.getPruefsummeBegehren(), signiert.getPRUEFSUMME());
		assertEquals(rts, signiert.getFBAntrag().getRTS().get(0).getTEXTS());
		assertTrue(signiert.getFBErgebnis().isOk());

		// PDFTextStripper pulls plain text out of the PDF. It must contain both an extract line
		// and the PDF checksum the response reports.
		String pdf = new PDFTextStripper().getText(Loader.loadPDF(response.getAuszugPdf()));
		assertTrue(pdf.contains("bisher: Firma: Muster Handels GmbH") && pdf.contains(response.getPruefsummeAuszugPdf()), pdf);
	}

	@ParameterizedTest
	@CsvSource({ "GmbH,GMBH", "EU,EU", "KG,KG", "OG,OG", "FlexKapG,FKG" })
	void alleArten(String rechtsform, String code) {
		for (String art : List.of("Aenderung", "Gruendung", "Loeschung")) {
			// Renames the root element and two namespace endings. For "KG" and "Gruendung" the
			// root becomes FBBegehrenKGGruendung and the namespaces end in /FBBegehrenKG and
			// /FBAntragKG.
			String xml = begehren.replace("FBBegehrenGmbHAenderung", "FBBegehren" + rechtsform + art)
					.replace("/FBBegehrenGmbH\"", "/FBBegehren" + rechtsform + "\"").replace("/FBAntragGmbH\"", "/FBAntrag" + rechtsform + "\"");
			if (!art.equals("Aenderung")) {
				// For formation and deletion, the application element gets the kind as suffix,
				// e.g. a:FBAntragLoeschung.
				xml = xml.replace("a:FBAntrag", "a:FBAntrag" + art);
			}
			if (art.equals("Gruendung")) {
				// (?s) lets . span line breaks, and the greedy match removes everything from the
				// first FBAuszug tag to the last closing one. The deleted GF function of person B
				// is removed too.
				xml = xml.replaceAll("(?s)<t:FBAuszug.*</t:FBAuszug>", "").replace("<t:FUN FKEN=\"GF\" PNR=\"B\" GELOESCHT=\"true\"/>", "");
			}
			FBBegehrenVerarbeitungResponse response = verarbeiten(xml, wertetabellen, false, null);
			assertTrue(response.getFBErgebnis().isOk(), art + meldungen(response.getFBErgebnis()));
			List<String> kopf = response.getAuszugKopf().getZeiles();
			assertEquals(context.getBean(AntragVisualisierung.class).generiereAntragKopf(kopfDo(art, code)).subList(1, 3), kopf.subList(1, 3));
			assertFalse(response.getAuszugText().getZeiles().isEmpty());
		}
	}

	static BegehrenDo kopfDo(String art, String rechtsform) {
		BegehrenDo begehrenDo = new BegehrenDo();
		begehrenDo.setArt(art);
		begehrenDo.setRechtsform(rechtsform);
		return begehrenDo;
	}

	@Test
	void nurValidieren() {
		// In validation-only mode the result is ok, but no extract text or PDF is produced.
		FBBegehrenVerarbeitungResponse response = verarbeiten(begehren, wertetabellen, true, null);
		assertTrue(response.getFBErgebnis().isOk());
		assertNull(response.getAuszugText());
		assertNull(response.getAuszugPdf());
	}

	@Test
	void zusatzSpracheEN() {
		FBBegehrenVerarbeitungResponse.ZusatzSprache en = verarbeiten(begehren, wertetabellen, false, "EN").getZusatzSpraches().get(0);
		assertEquals("EN", en.getSPRACHE());
		assertEquals("Extract including application", en.getAuszugUeberschrift());
		assertTrue(en.getAuszugText().getZeiles().contains("previously: Company name: Muster Handels GmbH"));
		assertEquals("Application for amendment", en.getAuszugKopf().getZeiles().get(1));
	}

	@Test
	void regelnVerletzt() {
		// Four replacements give five expected messages: the wrong FNR, then the unknown person X
		// and the function XY (both from one FUN change), the place 99 and the code XXX.
		String xml = begehren.replace("<a:FBAntrag FNR=\"123456a\">", "<a:FBAntrag FNR=\"999999z\">")
				.replace("<t:FUN FKEN=\"GF\" PNR=\"C\">", "<t:FUN FKEN=\"XY\" PNR=\"X\">").replace("ORTNR=\"2\"", "ORTNR=\"99\"")
				.replace("CODE=\"GVB\"", "CODE=\"XXX\"");
		FBBegehrenVerarbeitungResponse response = verarbeiten(xml, wertetabellen, false, "EN");
		assertFalse(response.getFBErgebnis().isOk());
		assertNull(response.getAuszugText());
		assertEquals("FB200001 Die FNR 999999z des Antrags ist nicht die FNR 123456a des Auszugs.\n"
				+ "FB200002 Die Person X der Funktion XY fehlt in Antrag und Auszug.\nFB200003 Die Funktion XY fehlt in den Wertetabellen.\n"
				+ "FB200004 Der Ort 99 fehlt in den Wertetabellen.\nFB200005 Zur Rechtstatsache XXX fehlt die Textvorlage.",
				meldungen(response.getFBErgebnis()));
		// The English extra language carries its own translated copy of the messages. Index 3 is
		// the fourth one, about the place.
		assertEquals("FB200004 The place 99 is missing in the value tables.",
				meldungen(response.getZusatzSpraches().get(0).getFBErgebnis()).split("\n")[3]);
	}

	@Test
	void fehlerAntworten() {
		// Input that is not XML yields FB100001, with the parser's cause appended to the text.
		assertEquals("FB100001 Begehren: kein lesbares XML. Ursache: Content is not allowed in prolog.",
				meldungen(verarbeiten("kein XML", wertetabellen, false, null).getFBErgebnis()));
		// Passing the value-table XML as the request still parses, but as the wrong root type,
		// which yields FB100000.
		assertEquals("FB100000", verarbeiten(wertetabellen, wertetabellen, false, null).getFBErgebnis().getMeldungs().get(0).getId());
		// The language "FR" is rejected with FB100020.
		assertEquals("FB100020", verarbeiten(begehren, wertetabellen, false, "FR").getFBErgebnis().getMeldungs().get(0).getId());
		// Changing a name inside the extract, or a place in the value tables, breaks the matching
		// checksum: FB100004 for the extract, FB100019 for the value tables.
		String auszugGeaendert = begehren.replace("Max Muster<", "Max Mustermann<");
		String werteGeaendert = wertetabellen.replace("ORT=\"Linz\"", "ORT=\"Linz an der Donau\"");
		FBBegehrenVerarbeitungResponse response = verarbeiten(auszugGeaendert, wertetabellen, false, "EN");
		assertEquals("FB100004", response.getFBErgebnis().getMeldungs().get(0).getId());
		assertEquals("The checksum of the extract is wrong.", response.getZusatzSpraches().get(0).getFBErgebnis().getMeldungs().get(0).getText());
		assertEquals("FB100019", verarbeiten(begehren, werteGeaendert, false, null).getFBErgebnis().getMeldungs().get(0).getId());
		// With checkPruefsumme set to "false", both altered inputs pass. System properties are
		// shared by the whole JVM, so the finally block clears it for the later tests.
		System.setProperty("checkPruefsumme", "false");
		try {
			assertTrue(verarbeiten(auszugGeaendert, werteGeaendert, false, null).getFBErgebnis().isOk());
		} finally {
			System.clearProperty("checkPruefsumme");
		}
	}

	@Test
	void outputDir(@TempDir Path dir) throws Exception {
		// With outputDir set, processing writes response.xml and auszug.pdf into that directory.
		// The files are checked after the property is cleared.
		System.setProperty("outputDir", dir.toString());
		try {
			verarbeiten(begehren, wertetabellen, false, null);
		} finally {
			System.clearProperty("outputDir");
		}
		assertTrue(Files.readString(dir.resolve("response.xml")).contains("Ok=\"true\""));
		// ISO-8859-1 maps each byte to exactly one char, so the "%PDF" file signature can be
		// tested as a string.
		assertTrue(new String(Files.readAllBytes(dir.resolve("auszug.pdf")), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
	}

	@Test
	void gemapptesBegehren() {
		// Uses the overload that takes a mapped BegehrenDo and mapped value tables. Unlike the
		// helper, it uses the AntragVerarbeitung bean from the context.
		BegehrenDo begehrenDo = GmbhAenderungMapper.map((FBBegehrenGmbHAenderung) unmarshal(begehren), false, "XXX");
		var werte = WertetabellenMapper.map((WERTETABELLENV2RESPONSE) unmarshal(wertetabellen));
		AntragVerarbeitung verarbeitung = context.getBean(AntragVerarbeitung.class);
		FBBegehrenVerarbeitungResponse response = verarbeitung.verarbeiten(begehrenDo, werte, false, null);
		assertTrue(response.getFBErgebnis().isOk());
		assertTrue(response.getAuszugText().getZeiles().contains("bisher: Firma: Muster Handels GmbH"));
		assertEquals("%PDF", new String(response.getAuszugPdf(), 0, 4, StandardCharsets.ISO_8859_1));

		// A freshly mapped BegehrenDo goes in with validation only. The result is ok but has no
		// extract text.
		response = verarbeitung.verarbeiten(GmbhAenderungMapper.map((FBBegehrenGmbHAenderung) unmarshal(begehren), false, "XXX"), werte, true, null);
		assertTrue(response.getFBErgebnis().isOk());
		assertNull(response.getAuszugText());
	}
}
