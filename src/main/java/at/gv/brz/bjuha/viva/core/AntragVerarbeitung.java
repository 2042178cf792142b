/*
 * Turns a Begehren XML and a value-table XML into a marshalled processing response. Both inputs
 * are unmarshalled with the shared JAXB marshaller and their checksums verified, and the Begehren
 * goes to a mapper chosen by its concrete type, giving a BegehrenDo that is validated in German
 * and optionally in English. When German validation passes and more than validation is asked for,
 * rule texts are regenerated into the JAXB tree, the Antrag is re-hashed, and texts, checksums and
 * a PDF are added to the response. The Begehren is then stamped, hashed and embedded in the
 * response. Any failure becomes a response with one error message rather than an exception.
 */
package at.gv.brz.bjuha.viva.core;

import static at.gv.brz.bjuha.viva.core.exception.AntragVerarbeitungRuntimeException.FB100000;
import static at.gv.brz.bjuha.viva.core.exception.AntragVerarbeitungRuntimeException.FB100001;
import static at.gv.brz.bjuha.viva.core.exception.AntragVerarbeitungRuntimeException.FB100004;
import static at.gv.brz.bjuha.viva.core.exception.AntragVerarbeitungRuntimeException.FB100005;
import static at.gv.brz.bjuha.viva.core.exception.AntragVerarbeitungRuntimeException.FB100019;
import static at.gv.brz.bjuha.viva.core.exception.AntragVerarbeitungRuntimeException.FB100020;

import at.gv.brz.bjuha.backend.service.auszug.antrag.AntragVisualisierung;
import at.gv.brz.bjuha.backend.service.auszug.antrag.DkzsAufbereiten;
import at.gv.brz.bjuha.backend.service.einbringen.model.AnzeigeDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.BegehrenDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.Rechtstatsache;
import at.gv.brz.bjuha.backend.service.einbringen.model.WertetabellenDo;
import at.gv.brz.bjuha.backend.service.einbringen.model.mapper.EUAenderungMapper;
import at.gv.brz.bjuha.backend.service.einbringen.model.mapper.EUGruendungMapper;
import at.gv.brz.bjuha.backend.service.einbringen.model.mapper.EULoeschungMapper;
import at.gv.brz.bjuha.backend.service.einbringen.model.mapper.FlexKapGAenderungMapper;
import at.gv.brz.bjuha.backend.service.einbringen.model.mapper.FlexKapGGruendungMapper;
import at.gv.brz.bjuha.backend.service.einbringen.model.mapper.FlexKapGLoeschungMapper;
import at.gv.brz.bjuha.backend.service.einbringen.model.mapper.GmbhAenderungMapper;
import at.gv.brz.bjuha.backend.service.einbringen.model.mapper.GmbhGruendungMapper;
import at.gv.brz.bjuha.backend.service.einbringen.model.mapper.GmbhLoeschungMapper;
import at.gv.brz.bjuha.backend.service.einbringen.model.mapper.KgAenderungMapper;
import at.gv.brz.bjuha.backend.service.einbringen.model.mapper.KgGruendungMapper;
import at.gv.brz.bjuha.backend.service.einbringen.model.mapper.KgLoeschungMapper;
import at.gv.brz.bjuha.backend.service.einbringen.model.mapper.OgAenderungMapper;
import at.gv.brz.bjuha.backend.service.einbringen.model.mapper.OgGruendungMapper;
import at.gv.brz.bjuha.backend.service.einbringen.model.mapper.OgLoeschungMapper;
import at.gv.brz.bjuha.backend.service.einbringen.model.mapper.WertetabellenMapper;
import at.gv.brz.bjuha.backend.service.einbringen.model.util.HashObjectUtil;
import at.gv.brz.bjuha.backend.service.einbringen.model.wertetabellen.UrktDo;
import at.gv.brz.bjuha.backend.service.einbringen.validierung.Validierung;
import at.gv.brz.bjuha.viva.core.exception.AntragVerarbeitungRuntimeException;
import at.gv.brz.bjuha.viva.core.pdf.EFHPrinter;
import at.gv.brz.bjuha.viva.core.pdf.printable.FormattedText;
import at.gv.justiz.erv.commons.validation.api.ValidationResult;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.xml.datatype.DatatypeFactory;

import ns.erv_justiz_gv_at.fdb.v1_0.FBErgebnis;
import ns.erv_justiz_gv_at.fdb.v1_0.FBErgebnis.Meldung;
import ns.firmenbuch_justiz_gv_at.abfrage.v2.auszugresponse.AUSZUGV2RESPONSE;
import ns.firmenbuch_justiz_gv_at.abfrage.v2.fbwertetabellen.WERTETABELLENV2RESPONSE;
import ns.firmenbuch_justiz_gv_at.begehren.fbantraggmbh.FBAntrag;
import ns.firmenbuch_justiz_gv_at.begehren.fbantraggmbh.FBAntragGruendung;
import ns.firmenbuch_justiz_gv_at.begehren.fbantraggmbh.FBAntragLoeschung;
import ns.firmenbuch_justiz_gv_at.begehren.fbbegehreneu.FBBegehrenEUAenderung;
import ns.firmenbuch_justiz_gv_at.begehren.fbbegehreneu.FBBegehrenEUGruendung;
import ns.firmenbuch_justiz_gv_at.begehren.fbbegehreneu.FBBegehrenEULoeschung;
import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrenflexkapg.FBBegehrenFlexKapGAenderung;
import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrenflexkapg.FBBegehrenFlexKapGGruendung;
import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrenflexkapg.FBBegehrenFlexKapGLoeschung;
import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrengmbh.FBBegehrenGmbHAenderung;
import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrengmbh.FBBegehrenGmbHGruendung;
import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrengmbh.FBBegehrenGmbHLoeschung;
import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrenkg.FBBegehrenKGAenderung;
import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrenkg.FBBegehrenKGGruendung;
import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrenkg.FBBegehrenKGLoeschung;
import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrenog.FBBegehrenOGAenderung;
import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrenog.FBBegehrenOGGruendung;
import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrenog.FBBegehrenOGLoeschung;
import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrenverarbeitungresponse.FBBegehrenVerarbeitungResponse;
import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrenverarbeitungresponse.FBBegehrenVerarbeitungResponse.AuszugKopf;
import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrenverarbeitungresponse.FBBegehrenVerarbeitungResponse.AuszugText;
import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrenverarbeitungresponse.FBBegehrenVerarbeitungResponse.KumulierterAntrag;
import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrenverarbeitungresponse.FBBegehrenVerarbeitungResponse.KumulierterAntragKopf;
import ns.firmenbuch_justiz_gv_at.begehren.fbbegehrenverarbeitungresponse.FBBegehrenVerarbeitungResponse.Sachverhalt;
import ns.firmenbuch_justiz_gv_at.begehren.fbtypen.FBBegehrenType;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.oxm.UnmarshallingFailureException;
import org.springframework.oxm.jaxb.Jaxb2Marshaller;
import org.springframework.stereotype.Service;
import org.springframework.xml.transform.StringResult;
import org.springframework.xml.transform.StringSource;

/**
 * Validiert Begehren und ergänzt die Antwort um die aufbereiteten Texte und
 * das PDF. Ist die System-Property outputDir gesetzt, werden die zugehörigen
 * Dateien auch in das Dateisystem geschrieben.
 */
@Service
public class AntragVerarbeitung {
	/**
	 * Written into every successfully processed Begehren and exposed through getModulversion, so
	 * both always report the same value.
	 */
	private static final String MODULVERSION = "5.0.0-4";
	private final AntragVisualisierung antragVisualisierung;
	private final DkzsAufbereiten dkzsAufbereiten;
	private final Validierung validierung;
	private final Jaxb2Marshaller marshaller;
	private final EFHPrinter efhPrinter;
	/**
	 * Read once from the system property of the same name; when it is null, no response.xml or
	 * auszug.pdf is written.
	 */
	private final String outputDir;
	/**
	 * Decides whether the two checkPruefsumme methods compare checksums at all; the constructor
	 * sets it from a system property.
	 */
	private boolean checkPruefsumme = true;

	/**
	 * Reads both system properties once at construction, so changing them later has no effect on
	 * this bean. Checksum checks stay on unless the property checkPruefsumme equals "false" in any
	 * letter case; a missing property or any other value keeps them on.
	 */
	@Autowired
	public AntragVerarbeitung(AntragVisualisierung antragVisualisierung, DkzsAufbereiten dkzsAufbereiten,
			Validierung validierung, @Qualifier("VivaCoreJaxb2Marshaller") Jaxb2Marshaller marshaller, EFHPrinter efhPrinter) {
		this.antragVisualisierung = antragVisualisierung;
		this.dkzsAufbereiten = dkzsAufbereiten;
		this.validierung = validierung;
		this.marshaller = marshaller;
		this.efhPrinter = efhPrinter;
		outputDir = System.getProperty("outputDir");
		checkPruefsumme = !"false".equalsIgnoreCase(System.getProperty("checkPruefsumme"));
	}

	/**
	 * Entry point for raw XML that always returns marshalled response XML, even on failure. The
	 * steps are to check the language, unmarshal both documents, verify checksums, map by concrete
	 * Begehren type and process with the private verarbeiten. If German validation passed, the
	 * stamped and hashed Begehren is embedded in the response. A null pdfPruefsummePrePostfix is
	 * replaced before being handed to every mapper call.
	 */
	public String verarbeiten(String begehrenXml, String wertetabellenXml, boolean nurValidieren, String zusatzSprache, String pdfPruefsummePrePostfix) {
		FBBegehrenVerarbeitungResponse begehrenVerarbeitungResponse = null;
		// The same prefix/postfix value reaches both mapper passes, the one here and the second in
		// the private verarbeiten, so each pass sees an identical value.
		if (pdfPruefsummePrePostfix == null) {
			pdfPruefsummePrePostfix = "XXX";
		}
		try {
			// Null means German only. Any other value except "EN" in any letter case, including an
			// empty string, is rejected with FB100020 before any XML is parsed.
			if (zusatzSprache != null && !zusatzSprache.equalsIgnoreCase("EN")) {
				throw FB100020;
			}
			// The casts assume the XML root types. A document with another root unmarshals fine
			// but then fails with a ClassCastException, which the catch block reports as FB100000,
			// while unparsable XML becomes FB100001.
			WERTETABELLENV2RESPONSE wertetabellenJaxb = (WERTETABELLENV2RESPONSE) unmarshal(wertetabellenXml, "Wertetabellen");
			FBBegehrenType begehrenJaxb = (FBBegehrenType) unmarshal(begehrenXml, "Begehren");
			// Checksums and the value-table timestamp from the incoming Begehren are cleared
			// before mapping. On success they are all set again from this run's results, and on
			// failure the Begehren is not returned at all.
			begehrenJaxb.setPRUEFSUMME(null);
			begehrenJaxb.setPruefsummeAuszugPdf(null);
			begehrenJaxb.setPruefsummeAuszug(null);
			begehrenJaxb.setPruefsummeAntrag(null);
			begehrenJaxb.setWertetabellenAbfragezeitpunkt(null);

			// The value tables are verified for every Begehren type. The Auszug is verified only
			// in the Aenderung and Loeschung branches, because only those carry an FBAuszug.
			checkPruefsumme(wertetabellenJaxb);

			if (begehrenJaxb instanceof FBBegehrenGmbHAenderung) {
				checkPruefsumme(((FBBegehrenGmbHAenderung) begehrenJaxb).getFBAuszug());
				// Each branch has the same shape: cast to the concrete type, map it with true as
				// the second argument, map the value tables, and hand both to the private
				// verarbeiten together with the original JAXB object. That object is mutated there
				// and marshalled again below.
				begehrenVerarbeitungResponse = verarbeiten(begehrenJaxb,
						GmbhAenderungMapper.map((FBBegehrenGmbHAenderung) begehrenJaxb, true, pdfPruefsummePrePostfix),
						WertetabellenMapper.map(wertetabellenJaxb), nurValidieren, zusatzSprache, pdfPruefsummePrePostfix);
			} else if (begehrenJaxb instanceof FBBegehrenGmbHGruendung) {
				begehrenVerarbeitungResponse = verarbeiten(begehrenJaxb,
						GmbhGruendungMapper.map((FBBegehrenGmbHGruendung) begehrenJaxb, true, pdfPruefsummePrePostfix),
						WertetabellenMapper.map(wertetabellenJaxb), nurValidieren, zusatzSprache, pdfPruefsummePrePostfix);
			} else if (begehrenJaxb instanceof FBBegehrenGmbHLoeschung) {
				checkPruefsumme(((FBBegehrenGmbHLoeschung) begehrenJaxb).getFBAuszug());
				begehrenVerarbeitungResponse = verarbeiten(begehrenJaxb,
						GmbhLoeschungMapper.map((FBBegehrenGmbHLoeschung) begehrenJaxb, true, pdfPruefsummePrePostfix),
						WertetabellenMapper.map(wertetabellenJaxb), nurValidieren, zusatzSprache, pdfPruefsummePrePostfix);
			} else if (begehrenJaxb instanceof FBBegehrenEUAenderung) {
				checkPruefsumme(((FBBegehrenEUAenderung) begehrenJaxb).getFBAuszug());
				begehrenVerarbeitungResponse = verarbeiten(begehrenJaxb,
						EUAenderungMapper.map((FBBegehrenEUAenderung) begehrenJaxb, true, pdfPruefsummePrePostfix),
						WertetabellenMapper.map(wertetabellenJaxb), nurValidieren, zusatzSprache, pdfPruefsummePrePostfix);
			} else if (begehrenJaxb instanceof FBBegehrenEUGruendung) {
				begehrenVerarbeitungResponse = verarbeiten(begehrenJaxb,
						EUGruendungMapper.map((FBBegehrenEUGruendung) begehrenJaxb, true, pdfPruefsummePrePostfix),
						WertetabellenMapper.map(wertetabellenJaxb), nurValidieren, zusatzSprache, pdfPruefsummePrePostfix);
			} else if (begehrenJaxb instanceof FBBegehrenEULoeschung) {
				checkPruefsumme(((FBBegehrenEULoeschung) begehrenJaxb).getFBAuszug());
				begehrenVerarbeitungResponse = verarbeiten(begehrenJaxb,
						EULoeschungMapper.map((FBBegehrenEULoeschung) begehrenJaxb, true, pdfPruefsummePrePostfix),
						WertetabellenMapper.map(wertetabellenJaxb), nurValidieren, zusatzSprache, pdfPruefsummePrePostfix);
			} else if (begehrenJaxb instanceof FBBegehrenKGAenderung) {
				checkPruefsumme(((FBBegehrenKGAenderung) begehrenJaxb).getFBAuszug());
				begehrenVerarbeitungResponse = verarbeiten(begehrenJaxb,
						KgAenderungMapper.map((FBBegehrenKGAenderung) begehrenJaxb, true, pdfPruefsummePrePostfix),
						WertetabellenMapper.map(wertetabellenJaxb), nurValidieren, zusatzSprache, pdfPruefsummePrePostfix);
			} else if (begehrenJaxb instanceof FBBegehrenKGGruendung) {
				begehrenVerarbeitungResponse = verarbeiten(begehrenJaxb,
						KgGruendungMapper.map((FBBegehrenKGGruendung) begehrenJaxb, true, pdfPruefsummePrePostfix),
						WertetabellenMapper.map(wertetabellenJaxb), nurValidieren, zusatzSprache, pdfPruefsummePrePostfix);
			} else if (begehrenJaxb instanceof FBBegehrenKGLoeschung) {
				checkPruefsumme(((FBBegehrenKGLoeschung) begehrenJaxb).getFBAuszug());
				begehrenVerarbeitungResponse = verarbeiten(begehrenJaxb,
						KgLoeschungMapper.map((FBBegehrenKGLoeschung) begehrenJaxb, true, pdfPruefsummePrePostfix),
						WertetabellenMapper.map(wertetabellenJaxb), nurValidieren, zusatzSprache, pdfPruefsummePrePostfix);
			} else if (begehrenJaxb instanceof FBBegehrenOGAenderung) {
				checkPruefsumme(((FBBegehrenOGAenderung) begehrenJaxb).getFBAuszug());
				begehrenVerarbeitungResponse = verarbeiten(begehrenJaxb,
						OgAenderungMapper.map((FBBegehrenOGAenderung) begehrenJaxb, true, pdfPruefsummePrePostfix),
						WertetabellenMapper.map(wertetabellenJaxb), nurValidieren, zusatzSprache, pdfPruefsummePrePostfix);
			} else if (begehrenJaxb instanceof FBBegehrenOGGruendung) {
				begehrenVerarbeitungResponse = verarbeiten(begehrenJaxb,
						OgGruendungMapper.map((FBBegehrenOGGruendung) begehrenJaxb, true, pdfPruefsummePrePostfix),
						WertetabellenMapper.map(wertetabellenJaxb), nurValidieren, zusatzSprache, pdfPruefsummePrePostfix);
			} else if (begehrenJaxb instanceof FBBegehrenOGLoeschung) {
				checkPruefsumme(((FBBegehrenOGLoeschung) begehrenJaxb).getFBAuszug());
				begehrenVerarbeitungResponse = verarbeiten(begehrenJaxb,
						OgLoeschungMapper.map((FBBegehrenOGLoeschung) begehrenJaxb, true, pdfPruefsummePrePostfix),
						WertetabellenMapper.map(wertetabellenJaxb), nurValidieren, zusatzSprache, pdfPruefsummePrePostfix);
			} else if (begehrenJaxb instanceof FBBegehrenFlexKapGAenderung) {
				checkPruefsumme(((FBBegehrenFlexKapGAenderung) begehrenJaxb).getFBAuszug());
				begehrenVerarbeitungResponse = verarbeiten(begehrenJaxb,
						FlexKapGAenderungMapper.map((FBBegehrenFlexKapGAenderung) begehrenJaxb, true, pdfPruefsummePrePostfix),
						WertetabellenMapper.map(wertetabellenJaxb), nurValidieren, zusatzSprache, pdfPruefsummePrePostfix);
			} else if (begehrenJaxb instanceof FBBegehrenFlexKapGGruendung) {
				begehrenVerarbeitungResponse = verarbeiten(begehrenJaxb,
						FlexKapGGruendungMapper.map((FBBegehrenFlexKapGGruendung) begehrenJaxb, true, pdfPruefsummePrePostfix),
						WertetabellenMapper.map(wertetabellenJaxb), nurValidieren, zusatzSprache, pdfPruefsummePrePostfix);
			} else if (begehrenJaxb instanceof FBBegehrenFlexKapGLoeschung) {
				checkPruefsumme(((FBBegehrenFlexKapGLoeschung) begehrenJaxb).getFBAuszug());
				begehrenVerarbeitungResponse = verarbeiten(begehrenJaxb,
						FlexKapGLoeschungMapper.map((FBBegehrenFlexKapGLoeschung) begehrenJaxb, true, pdfPruefsummePrePostfix),
						WertetabellenMapper.map(wertetabellenJaxb), nurValidieren, zusatzSprache, pdfPruefsummePrePostfix);
			} else {
				// No mapper exists for any other FBBegehrenType subtype, so processing stops with
				// FB100005 and becomes an error response in the catch block.
				throw FB100005;
			}

			// Only the German result decides. An English validation failure alone still lets the
			// Begehren be stamped and embedded, because setFBErgebnis returns its flag from the DE
			// entry only.
			if (begehrenVerarbeitungResponse.getFBErgebnis().isOk()) {
				// These values come from texteErgaenzen via the response. The Begehren now records
				// the Antrag, Auszug and PDF checksums, the validation result and the value-table
				// timestamp it was checked against.
				begehrenJaxb.setPruefsummeAntrag(begehrenVerarbeitungResponse.getPruefsummeAntrag());
				begehrenJaxb.setPruefsummeAuszug(begehrenVerarbeitungResponse.getPruefsummeAuszug());
				begehrenJaxb.setPruefsummeAuszugPdf(begehrenVerarbeitungResponse.getPruefsummeAuszugPdf());
				begehrenJaxb.setFBErgebnis(begehrenVerarbeitungResponse.getFBErgebnis());
				begehrenJaxb.setWertetabellenAbfragezeitpunkt(wertetabellenJaxb.getABFRAGEZEITPUNKT());
				begehrenJaxb.setERSTELLZEITPUNKT(DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar()));
				begehrenJaxb.setMODULVERSION(MODULVERSION);

				// The round trip through XML yields the object as a reader of the marshalled text
				// would see it. PRUEFSUMME is still null here because it was cleared above, so the
				// hash covers everything except the checksum itself. This is the same
				// clear-hash-compare pattern checkPruefsumme applies to its inputs.
				StringResult stringResult = new StringResult();
				marshaller.marshal(begehrenJaxb, stringResult);
				begehrenJaxb = (FBBegehrenType) marshaller.unmarshal(new StringSource(stringResult.toString()));
				begehrenJaxb.setPRUEFSUMME(HashObjectUtil.hash(begehrenJaxb));

				// Marshalled a second time so the embedded XML contains the freshly set
				// PRUEFSUMME, which is also reported separately as PruefsummeBegehren.
				stringResult = new StringResult();
				marshaller.marshal(begehrenJaxb, stringResult);

				begehrenVerarbeitungResponse.setBegehren(stringResult.toString().getBytes(StandardCharsets.UTF_8));
				begehrenVerarbeitungResponse.setPruefsummeBegehren(begehrenJaxb.getPRUEFSUMME());
			}
		} catch (Exception e) {
			// Domain errors keep their own id, category and text. Anything else, from JAXB, the
			// mappers, reflection or the PDF printer, is replaced by the generic FB100000.
			if (!(e instanceof AntragVerarbeitungRuntimeException)) {
				e.printStackTrace();
				e = FB100000;
			}
			// A fresh response replaces whatever was partly built, so an error response carries
			// only the result block, with no texts, checksums, PDF or Begehren.
			AntragVerarbeitungRuntimeException ex = (AntragVerarbeitungRuntimeException) e;

			Meldung meldung = new Meldung();
			meldung.setKategorie(ex.getKategorie());
			meldung.setId(ex.getId());
			// The German text is always included. An English copy of the same message is added
			// only when EN was requested.
			meldung.setText(ex.getText("DE"));

			FBErgebnis fbErgebnis = new FBErgebnis();
			fbErgebnis.setOk(ex.isOk());
			fbErgebnis.getMeldungs().add(meldung);

			begehrenVerarbeitungResponse = new FBBegehrenVerarbeitungResponse();
			begehrenVerarbeitungResponse.setFBErgebnis(fbErgebnis);

			// An unsupported language never reaches the English branch, so FB100020 itself is
			// reported only in German.
			if (zusatzSprache != null && zusatzSprache.equalsIgnoreCase("EN")) {
				meldung = new Meldung();
				meldung.setKategorie(ex.getKategorie());
				meldung.setId(ex.getId());
				meldung.setText(ex.getText(zusatzSprache.toUpperCase()));

				fbErgebnis = new FBErgebnis();
				fbErgebnis.setOk(ex.isOk());
				fbErgebnis.getMeldungs().add(meldung);

				FBBegehrenVerarbeitungResponse.ZusatzSprache zusatzSpracheResponse = new FBBegehrenVerarbeitungResponse.ZusatzSprache();
				zusatzSpracheResponse.setSPRACHE(zusatzSprache.toUpperCase());
				zusatzSpracheResponse.setFBErgebnis(fbErgebnis);
				begehrenVerarbeitungResponse.getZusatzSpraches().add(zusatzSpracheResponse);
			}
		}

		// Reached on both the success and the error path, so every call yields well-formed
		// response XML. Failures while writing the debug copy are printed and do not change the
		// returned string.
		StringResult stringResult = new StringResult();
		marshaller.marshal(begehrenVerarbeitungResponse, stringResult);
		String response = stringResult.toString();
		if (outputDir != null) {
			try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(outputDir + "/response.xml"),
					StandardCharsets.UTF_8)) {
				writer.write(response);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return response;
	}

	/**
	 * Variant for already mapped data objects. It validates and, when German validation passes and
	 * more than validation is asked for, adds texts, checksums and the PDF. Unlike the XML path it
	 * does not regenerate rule texts or re-hash the Antrag, and it does not catch exceptions.
	 */
	public FBBegehrenVerarbeitungResponse verarbeiten(BegehrenDo begehrenDO, WertetabellenDo wertetabellen,
			boolean nurValidieren, String zusatzSprache) {
		FBBegehrenVerarbeitungResponse begehrenVerarbeitungResponse = new FBBegehrenVerarbeitungResponse();
		Map<String, ValidationResult> validationResultMap = validieren(begehrenDO, wertetabellen, zusatzSprache);
		boolean validationOk = setFBErgebnis(begehrenVerarbeitungResponse, validationResultMap);
		if (!nurValidieren && validationOk) {
			texteErgaenzen(begehrenDO, wertetabellen, begehrenVerarbeitungResponse, zusatzSprache);
		}

		return begehrenVerarbeitungResponse;
	}

	/**
	 * Internal step of the XML path. It validates the mapped object, regenerates rule texts into
	 * the JAXB tree through the references kept in the data object, then re-hashes the Antrag and
	 * maps the Begehren a second time with false. The display texts are built from that second
	 * mapping, so they reflect the regenerated texts and the new Antrag checksum.
	 */
	private FBBegehrenVerarbeitungResponse verarbeiten(FBBegehrenType begehrenJaxb, BegehrenDo begehrenDO,
			WertetabellenDo wertetabellen, boolean nurValidieren, String zusatzSprache, String pdfPruefsummePrePostfix) {
		FBBegehrenVerarbeitungResponse begehrenVerarbeitungResponse = new FBBegehrenVerarbeitungResponse();
		Map<String, ValidationResult> validationResultMap = validieren(begehrenDO, wertetabellen, zusatzSprache);
		boolean validationOk = setFBErgebnis(begehrenVerarbeitungResponse, validationResultMap);
		if (!nurValidieren && validationOk) {
			// Must run before the marshal below, because it rewrites the TEXTS lists inside the
			// JAXB Antrag that the marshal serialises. It also clears the JAXB references in
			// begehrenDO, which is not used again afterwards.
			rtsTexteErweitern(begehrenDO, wertetabellen);
			StringResult stringResult = new StringResult();

			// Every branch follows this sequence. It marshals the Antrag, replaces it with the
			// unmarshalled copy, sets its checksum to null, hashes it and stores the hash, then
			// maps the whole Begehren again. Setting null before hashing keeps the old checksum
			// out of the hash input.
			if (begehrenJaxb instanceof FBBegehrenGmbHAenderung) {
				marshaller.marshal(((FBBegehrenGmbHAenderung) begehrenJaxb).getFBAntrag(), stringResult);
				((FBBegehrenGmbHAenderung) begehrenJaxb).setFBAntrag((FBAntrag) marshaller.unmarshal(new StringSource(stringResult.toString())));
				((FBBegehrenGmbHAenderung) begehrenJaxb).getFBAntrag().setPRUEFSUMME(null);
				((FBBegehrenGmbHAenderung) begehrenJaxb).getFBAntrag().setPRUEFSUMME(HashObjectUtil.hash(((FBBegehrenGmbHAenderung) begehrenJaxb).getFBAntrag()));
				texteErgaenzen(GmbhAenderungMapper.map(((FBBegehrenGmbHAenderung) begehrenJaxb), false, pdfPruefsummePrePostfix), wertetabellen, begehrenVerarbeitungResponse, zusatzSprache);
			} else if (begehrenJaxb instanceof FBBegehrenGmbHGruendung) {
				marshaller.marshal(((FBBegehrenGmbHGruendung) begehrenJaxb).getFBAntrag(), stringResult);
				((FBBegehrenGmbHGruendung) begehrenJaxb).setFBAntrag((FBAntragGruendung) marshaller.unmarshal(new StringSource(stringResult.toString())));
				((FBBegehrenGmbHGruendung) begehrenJaxb).getFBAntrag().setPRUEFSUMME(null);
				((FBBegehrenGmbHGruendung) begehrenJaxb).getFBAntrag().setPRUEFSUMME(HashObjectUtil.hash(((FBBegehrenGmbHGruendung) begehrenJaxb).getFBAntrag()));
				texteErgaenzen(GmbhGruendungMapper.map(((FBBegehrenGmbHGruendung) begehrenJaxb), false, pdfPruefsummePrePostfix), wertetabellen, begehrenVerarbeitungResponse, zusatzSprache);
			} else if (begehrenJaxb instanceof FBBegehrenGmbHLoeschung) {
				marshaller.marshal(((FBBegehrenGmbHLoeschung) begehrenJaxb).getFBAntrag(), stringResult);
				((FBBegehrenGmbHLoeschung) begehrenJaxb).setFBAntrag((FBAntragLoeschung) marshaller.unmarshal(new StringSource(stringResult.toString())));
				((FBBegehrenGmbHLoeschung) begehrenJaxb).getFBAntrag().setPRUEFSUMME(null);
				((FBBegehrenGmbHLoeschung) begehrenJaxb).getFBAntrag().setPRUEFSUMME(HashObjectUtil.hash(((FBBegehrenGmbHLoeschung) begehrenJaxb).getFBAntrag()));
				texteErgaenzen(GmbhLoeschungMapper.map(((FBBegehrenGmbHLoeschung) begehrenJaxb), false, pdfPruefsummePrePostfix), wertetabellen, begehrenVerarbeitungResponse, zusatzSprache);
			} else if (begehrenJaxb instanceof FBBegehrenEUAenderung) {
            			marshaller.marshal(((FBBegehrenEUAenderung) begehrenJaxb).getFBAntrag(), stringResult);
            			((FBBegehrenEUAenderung) begehrenJaxb).setFBAntrag((ns.firmenbuch_justiz_gv_at.begehren.fbantrageu.FBAntrag) marshaller.unmarshal(new StringSource(stringResult.toString())));
            			((FBBegehrenEUAenderung) begehrenJaxb).getFBAntrag().setPRUEFSUMME(null);
            			((FBBegehrenEUAenderung) begehrenJaxb).getFBAntrag().setPRUEFSUMME(HashObjectUtil.hash(((FBBegehrenEUAenderung) begehrenJaxb).getFBAntrag()));
            			texteErgaenzen(EUAenderungMapper.map(((FBBegehrenEUAenderung) begehrenJaxb), false, pdfPruefsummePrePostfix), wertetabellen, begehrenVerarbeitungResponse, zusatzSprache);
            } else if (begehrenJaxb instanceof FBBegehrenEUGruendung) {
            			marshaller.marshal(((FBBegehrenEUGruendung) begehrenJaxb).getFBAntrag(), stringResult);
            			((FBBegehrenEUGruendung) begehrenJaxb).setFBAntrag((ns.firmenbuch_justiz_gv_at.begehren.fbantrageu.FBAntragGruendung) marshaller.unmarshal(new StringSource(stringResult.toString())));
            			((FBBegehrenEUGruendung) begehrenJaxb).getFBAntrag().setPRUEFSUMME(null);
            			((FBBegehrenEUGruendung) begehrenJaxb).getFBAntrag().setPRUEFSUMME(HashObjectUtil.hash(((FBBegehrenEUGruendung) begehrenJaxb).getFBAntrag()));
            			texteErgaenzen(EUGruendungMapper.map(((FBBegehrenEUGruendung) begehrenJaxb), false, pdfPruefsummePrePostfix), wertetabellen, begehrenVerarbeitungResponse, zusatzSprache);
            } else if (begehrenJaxb instanceof FBBegehrenEULoeschung) {
            			marshaller.marshal(((FBBegehrenEULoeschung) begehrenJaxb).getFBAntrag(), stringResult);
            			((FBBegehrenEULoeschung) begehrenJaxb).setFBAntrag((ns.firmenbuch_justiz_gv_at.begehren.fbantrageu.FBAntragLoeschung) marshaller.unmarshal(new StringSource(stringResult.toString())));
            			((FBBegehrenEULoeschung) begehrenJaxb).getFBAntrag().setPRUEFSUMME(null);
            			((FBBegehrenEULoeschung) begehrenJaxb).getFBAntrag().setPRUEFSUMME(HashObjectUtil.hash(((FBBegehrenEULoeschung) begehrenJaxb).getFBAntrag()));
            			texteErgaenzen(EULoeschungMapper.map(((FBBegehrenEULoeschung) begehrenJaxb), false, pdfPruefsummePrePostfix), wertetabellen, begehrenVerarbeitungResponse, zusatzSprache);
            } else if (begehrenJaxb instanceof FBBegehrenKGAenderung) {
				marshaller.marshal(((FBBegehrenKGAenderung) begehrenJaxb).getFBAntrag(), stringResult);
				((FBBegehrenKGAenderung) begehrenJaxb).setFBAntrag((ns.firmenbuch_justiz_gv_at.begehren.fbantragkg.FBAntrag) marshaller.unmarshal(new StringSource(stringResult.toString())));
				((FBBegehrenKGAenderung) begehrenJaxb).getFBAntrag().setPRUEFSUMME(null);
				((FBBegehrenKGAenderung) begehrenJaxb).getFBAntrag().setPRUEFSUMME(HashObjectUtil.hash(((FBBegehrenKGAenderung) begehrenJaxb).getFBAntrag()));
				texteErgaenzen(KgAenderungMapper.map(((FBBegehrenKGAenderung) begehrenJaxb), false, pdfPruefsummePrePostfix), wertetabellen, begehrenVerarbeitungResponse, zusatzSprache);
			} else if (begehrenJaxb instanceof FBBegehrenKGGruendung) {
				marshaller.marshal(((FBBegehrenKGGruendung) begehrenJaxb).getFBAntrag(), stringResult);
				((FBBegehrenKGGruendung) begehrenJaxb).setFBAntrag((ns.firmenbuch_justiz_gv_at.begehren.fbantragkg.FBAntragGruendung) marshaller.unmarshal(new StringSource(stringResult.toString())));
				((FBBegehrenKGGruendung) begehrenJaxb).getFBAntrag().setPRUEFSUMME(null);
				((FBBegehrenKGGruendung) begehrenJaxb).getFBAntrag().setPRUEFSUMME(HashObjectUtil.hash(((FBBegehrenKGGruendung) begehrenJaxb).getFBAntrag()));
				texteErgaenzen(KgGruendungMapper.map(((FBBegehrenKGGruendung) begehrenJaxb), false, pdfPruefsummePrePostfix), wertetabellen, begehrenVerarbeitungResponse, zusatzSprache);
			} else if (begehrenJaxb instanceof FBBegehrenKGLoeschung) {
				marshaller.marshal(((FBBegehrenKGLoeschung) begehrenJaxb).getFBAntrag(), stringResult);
				((FBBegehrenKGLoeschung) begehrenJaxb).setFBAntrag((ns.firmenbuch_justiz_gv_at.begehren.fbantragkg.FBAntragLoeschung) marshaller.unmarshal(new StringSource(stringResult.toString())));
				((FBBegehrenKGLoeschung) begehrenJaxb).getFBAntrag().setPRUEFSUMME(null);
				((FBBegehrenKGLoeschung) begehrenJaxb).getFBAntrag().setPRUEFSUMME(HashObjectUtil.hash(((FBBegehrenKGLoeschung) begehrenJaxb).getFBAntrag()));
				texteErgaenzen(KgLoeschungMapper.map(((FBBegehrenKGLoeschung) begehrenJaxb), false, pdfPruefsummePrePostfix), wertetabellen, begehrenVerarbeitungResponse, zusatzSprache);
			} else if (begehrenJaxb instanceof FBBegehrenOGAenderung) {
				marshaller.marshal(((FBBegehrenOGAenderung) begehrenJaxb).getFBAntrag(), stringResult);
				((FBBegehrenOGAenderung) begehrenJaxb).setFBAntrag((ns.firmenbuch_justiz_gv_at.begehren.fbantragog.FBAntrag) marshaller.unmarshal(new StringSource(stringResult.toString())));
				((FBBegehrenOGAenderung) begehrenJaxb).getFBAntrag().setPRUEFSUMME(null);
				((FBBegehrenOGAenderung) begehrenJaxb).getFBAntrag().setPRUEFSUMME(HashObjectUtil.hash(((FBBegehrenOGAenderung) begehrenJaxb).getFBAntrag()));
				texteErgaenzen(OgAenderungMapper.map(((FBBegehrenOGAenderung) begehrenJaxb), false, pdfPruefsummePrePostfix), wertetabellen, begehrenVerarbeitungResponse, zusatzSprache);
			} else if (begehrenJaxb instanceof FBBegehrenOGGruendung) {
				marshaller.marshal(((FBBegehrenOGGruendung) begehrenJaxb).getFBAntrag(), stringResult);
				((FBBegehrenOGGruendung) begehrenJaxb).setFBAntrag((ns.firmenbuch_justiz_gv_at.begehren.fbantragog.FBAntragGruendung) marshaller.unmarshal(new StringSource(stringResult.toString())));
				((FBBegehrenOGGruendung) begehrenJaxb).getFBAntrag().setPRUEFSUMME(null);
				((FBBegehrenOGGruendung) begehrenJaxb).getFBAntrag().setPRUEFSUMME(HashObjectUtil.hash(((FBBegehrenOGGruendung) begehrenJaxb).getFBAntrag()));
				texteErgaenzen(OgGruendungMapper.map(((FBBegehrenOGGruendung) begehrenJaxb), false, pdfPruefsummePrePostfix), wertetabellen, begehrenVerarbeitungResponse, zusatzSprache);
			} else if (begehrenJaxb instanceof FBBegehrenOGLoeschung) {
				marshaller.marshal(((FBBegehrenOGLoeschung) begehrenJaxb).getFBAntrag(), stringResult);
				((FBBegehrenOGLoeschung) begehrenJaxb).setFBAntrag((ns.firmenbuch_justiz_gv_at.begehren.fbantragog.FBAntragLoeschung) marshaller.unmarshal(new StringSource(stringResult.toString())));
				((FBBegehrenOGLoeschung) begehrenJaxb).getFBAntrag().setPRUEFSUMME(null);
				((FBBegehrenOGLoeschung) begehrenJaxb).getFBAntrag().setPRUEFSUMME(HashObjectUtil.hash(((FBBegehrenOGLoeschung) begehrenJaxb).getFBAntrag()));
				texteErgaenzen(OgLoeschungMapper.map(((FBBegehrenOGLoeschung) begehrenJaxb), false, pdfPruefsummePrePostfix), wertetabellen, begehrenVerarbeitungResponse, zusatzSprache);
			} else if (begehrenJaxb instanceof FBBegehrenFlexKapGAenderung) {
				marshaller.marshal(((FBBegehrenFlexKapGAenderung) begehrenJaxb).getFBAntrag(), stringResult);
				((FBBegehrenFlexKapGAenderung) begehrenJaxb).setFBAntrag(
						(ns.firmenbuch_justiz_gv_at.begehren.fbantragflexkapg.FBAntrag) marshaller.unmarshal(new StringSource(stringResult.toString())));
				((FBBegehrenFlexKapGAenderung) begehrenJaxb).getFBAntrag().setPRUEFSUMME(null);
				((FBBegehrenFlexKapGAenderung) begehrenJaxb).getFBAntrag().setPRUEFSUMME(HashObjectUtil.hash(((FBBegehrenFlexKapGAenderung) begehrenJaxb).getFBAntrag()));
				texteErgaenzen(FlexKapGAenderungMapper.map(((FBBegehrenFlexKapGAenderung) begehrenJaxb), false, pdfPruefsummePrePostfix), wertetabellen, begehrenVerarbeitungResponse, zusatzSprache);
			} else if (begehrenJaxb instanceof FBBegehrenFlexKapGGruendung) {
				marshaller.marshal(((FBBegehrenFlexKapGGruendung) begehrenJaxb).getFBAntrag(), stringResult);
				((FBBegehrenFlexKapGGruendung) begehrenJaxb).setFBAntrag(
						(ns.firmenbuch_justiz_gv_at.begehren.fbantragflexkapg.FBAntragGruendung) marshaller.unmarshal(new StringSource(stringResult.toString())));
				((FBBegehrenFlexKapGGruendung) begehrenJaxb).getFBAntrag().setPRUEFSUMME(null);
				((FBBegehrenFlexKapGGruendung) begehrenJaxb).getFBAntrag().setPRUEFSUMME(HashObjectUtil.hash(((FBBegehrenFlexKapGGruendung) begehrenJaxb).getFBAntrag()));
				texteErgaenzen(FlexKapGGruendungMapper.map(((FBBegehrenFlexKapGGruendung) begehrenJaxb), false, pdfPruefsummePrePostfix), wertetabellen, begehrenVerarbeitungResponse, zusatzSprache);
			} else if (begehrenJaxb instanceof FBBegehrenFlexKapGLoeschung) {
				marshaller.marshal(((FBBegehrenFlexKapGLoeschung) begehrenJaxb).getFBAntrag(), stringResult);
				((FBBegehrenFlexKapGLoeschung) begehrenJaxb).setFBAntrag(
						(ns.firmenbuch_justiz_gv_at.begehren.fbantragflexkapg.FBAntragLoeschung) marshaller.unmarshal(new StringSource(stringResult.toString())));
				((FBBegehrenFlexKapGLoeschung) begehrenJaxb).getFBAntrag().setPRUEFSUMME(null);
				((FBBegehrenFlexKapGLoeschung) begehrenJaxb).getFBAntrag().setPRUEFSUMME(HashObjectUtil.hash(((FBBegehrenFlexKapGLoeschung) begehrenJaxb).getFBAntrag()));
				texteErgaenzen(FlexKapGLoeschungMapper.map(((FBBegehrenFlexKapGLoeschung) begehrenJaxb), false, pdfPruefsummePrePostfix), wertetabellen, begehrenVerarbeitungResponse, zusatzSprache);
			} else {
				// The public XML entry point already rejects other types with FB100005, so this is
				// reached only through new subtypes added to one dispatch but not the other. The
				// outer catch would then report FB100000.
				throw new RuntimeException("Fehlende Antragsart!!!");
			}
		}

		return begehrenVerarbeitungResponse;
	}

	/**
	 * Fills the response for display. It sets the three checksums, the main text from the Anzeige
	 * mapping plus residence lines, the optional Sachverhalt and cumulated Antrag, and the header
	 * lines, then repeats all of this for the extra language. The PDF is printed last from the
	 * completed response.
	 */
	private FBBegehrenVerarbeitungResponse texteErgaenzen(BegehrenDo begehrenDO, WertetabellenDo wertetabellen,
			FBBegehrenVerarbeitungResponse begehrenVerarbeitungResponse, String zusatzSprache) {
		// Antrag and Auszug checksums are hashed from the mapped data here. The PDF checksum is
		// taken as the mapper produced it, with the prefix/postfix passed into the mapping.
		begehrenVerarbeitungResponse.setPruefsummeAntrag(HashObjectUtil.hash(begehrenDO.getAntragdaten()));
		begehrenVerarbeitungResponse.setPruefsummeAuszug(HashObjectUtil.hash(begehrenDO.getAuszugdaten()));
		begehrenVerarbeitungResponse.setPruefsummeAuszugPdf(begehrenDO.getPdfPruefsumme());

		AnzeigeDo auszugInklAntragDo = dkzsAufbereiten.mappeAntragInAnzeige(begehrenDO, wertetabellen);

		List<String> auszugText = antragVisualisierung.visualisieren(auszugInklAntragDo, wertetabellen);
		// Residence lines are appended after the main text, so the German AuszugText is the
		// visualised Anzeige followed by the Wohnsitz lines.
		auszugText.addAll(antragVisualisierung.visualisiereWohnsitz(begehrenDO));

		if (begehrenDO.getSachverhalt() != null) {
			begehrenVerarbeitungResponse.setSachverhaltUeberschrift(antragVisualisierung.getSachverhaltUeberschrift());
			Sachverhalt sachverhalt = new Sachverhalt();
			// Plain lines win only when at least one line has content. For example, lines ["", "
			// "] join to " ", which is blank, so the paragraphs are used instead. If neither is
			// present, an empty Sachverhalt is still set along with its heading.
			if (begehrenDO.getSachverhalt().getZeilen() != null && !begehrenDO.getSachverhalt().getZeilen().isEmpty() && !StringUtils.isBlank(StringUtils.join(begehrenDO.getSachverhalt().getZeilen(), ""))) {
				sachverhalt.getZeiles().addAll(begehrenDO.getSachverhalt().getZeilen());
			} else if (begehrenDO.getSachverhalt().getParagraphs() != null && !begehrenDO.getSachverhalt().getParagraphs().isEmpty()) {
				// When the text comes from formatted paragraphs, the container is copied as well.
				// Plain-line Sachverhalte have no container set.
				sachverhalt.getZeiles().addAll(FormattedText.getAsList(begehrenDO.getSachverhalt()));
				sachverhalt.setContainer(begehrenDO.getSachverhalt().getContainer());
			}
			begehrenVerarbeitungResponse.setSachverhalt(sachverhalt);
		}

		begehrenVerarbeitungResponse.setAuszugUeberschrift(antragVisualisierung.getUeberschrift());
		AuszugKopf auszugKopf = new AuszugKopf();
		auszugKopf.getZeiles().addAll(antragVisualisierung.generiereAntragKopf(begehrenDO));
		begehrenVerarbeitungResponse.setAuszugKopf(auszugKopf);

		begehrenVerarbeitungResponse.setAuszugText(new AuszugText());
		begehrenVerarbeitungResponse.getAuszugText().getZeiles().addAll(auszugText);

		// Same rule as the Sachverhalt: non-blank plain lines first, otherwise formatted
		// paragraphs with their container, otherwise an empty element under a heading and header
		// block.
		if (begehrenDO.getKumulierterAntrag() != null) {
			begehrenVerarbeitungResponse.setKumulierterAntragUeberschrift(antragVisualisierung.getKumulierterAntragUeberschrift());
			KumulierterAntragKopf kumulierterAntragKopf = new KumulierterAntragKopf();
			kumulierterAntragKopf.getZeiles().addAll(antragVisualisierung.generiereKumuliertenAntragKopf());
			begehrenVerarbeitungResponse.setKumulierterAntragKopf(kumulierterAntragKopf);
			KumulierterAntrag kumulierterAntrag = new KumulierterAntrag();
			if (begehrenDO.getKumulierterAntrag().getZeilen() != null && !begehrenDO.getKumulierterAntrag().getZeilen().isEmpty() && !StringUtils.isBlank(StringUtils.join(begehrenDO.getKumulierterAntrag().getZeilen(), ""))) {
				kumulierterAntrag.getZeiles().addAll(begehrenDO.getKumulierterAntrag().getZeilen());
			} else if (!begehrenDO.getKumulierterAntrag().getParagraphs().isEmpty()) {
				kumulierterAntrag.getZeiles().addAll(FormattedText.getAsList(begehrenDO.getKumulierterAntrag()));
				kumulierterAntrag.setContainer(begehrenDO.getKumulierterAntrag().getContainer());
			}
			begehrenVerarbeitungResponse.setKumulierterAntrag(kumulierterAntrag);
		}

		// get(0) relies on setFBErgebnis having already created a ZusatzSprache entry for the
		// non-blank language during validation. This method is only called after that step, so the
		// entry exists.
		if (!StringUtils.isBlank(zusatzSprache)) {
			FBBegehrenVerarbeitungResponse.ZusatzSprache zusatz = begehrenVerarbeitungResponse
					.getZusatzSpraches().get(0);
			// The Locale is built from the value as passed, for example "EN". The language tag
			// stored in the entry was upper-cased earlier.
			Locale locale = new Locale(zusatzSprache);

			if (begehrenDO.getSachverhalt() != null) {
				zusatz.setSachverhaltUeberschrift(antragVisualisierung.getSachverhaltUeberschrift(locale));

				Sachverhalt sachverhalt = new Sachverhalt();
				if (begehrenDO.getSachverhalt().getZeilen() != null && !begehrenDO.getSachverhalt().getZeilen().isEmpty() && !StringUtils.isBlank(StringUtils.join(begehrenDO.getSachverhalt().getZeilen(), ""))) {
					sachverhalt.getZeiles().addAll(begehrenDO.getSachverhalt().getZeilen());
				} else if (!begehrenDO.getSachverhalt().getParagraphs().isEmpty()) {
					sachverhalt.getZeiles().addAll(FormattedText.getAsList(begehrenDO.getSachverhalt()));
					sachverhalt.setContainer(begehrenDO.getSachverhalt().getContainer());
				}
				zusatz.setSachverhalt(sachverhalt);
			}

			// The extra-language block mirrors the German one but uses locale-specific
			// visualisation, headings and headers. The Sachverhalt and cumulated Antrag lines are
			// copied unchanged, since they are the applicant's own text.
			List<String> auszugTextZusatzSprache = antragVisualisierung.visualisieren(auszugInklAntragDo, wertetabellen, locale);
			zusatz.setAuszugUeberschrift(antragVisualisierung.getUeberschrift(locale));
			FBBegehrenVerarbeitungResponse.AuszugKopf auszugKopfZusatz = new FBBegehrenVerarbeitungResponse.AuszugKopf();
			auszugKopfZusatz.getZeiles().addAll(antragVisualisierung.generiereAntragKopf(begehrenDO, locale));
			zusatz.setAuszugKopf(auszugKopfZusatz);
			zusatz.setAuszugText(new FBBegehrenVerarbeitungResponse.AuszugText());
			zusatz.getAuszugText().getZeiles().addAll(auszugTextZusatzSprache);
			zusatz.getAuszugText().getZeiles().addAll(antragVisualisierung.visualisiereWohnsitz(begehrenDO, locale));

			if (begehrenDO.getKumulierterAntrag() != null) {
				zusatz.setKumulierterAntragUeberschrift(antragVisualisierung.getKumulierterAntragUeberschrift(locale));

				FBBegehrenVerarbeitungResponse.KumulierterAntragKopf kumulierterAntragKopf = new FBBegehrenVerarbeitungResponse.KumulierterAntragKopf();
				kumulierterAntragKopf.getZeiles().addAll(antragVisualisierung.generiereKumuliertenAntragKopf(locale));
				zusatz.setKumulierterAntragKopf(kumulierterAntragKopf);

				KumulierterAntrag kumulierterAntrag = new KumulierterAntrag();
				if (begehrenDO.getKumulierterAntrag().getZeilen() != null && !begehrenDO.getKumulierterAntrag().getZeilen().isEmpty() && !StringUtils.isBlank(StringUtils.join(begehrenDO.getKumulierterAntrag().getZeilen(), ""))) {
					kumulierterAntrag.getZeiles().addAll(begehrenDO.getKumulierterAntrag().getZeilen());
				} else if (!begehrenDO.getKumulierterAntrag().getParagraphs().isEmpty()) {
					kumulierterAntrag.getZeiles().addAll(FormattedText.getAsList(begehrenDO.getKumulierterAntrag()));
					kumulierterAntrag.setContainer(begehrenDO.getKumulierterAntrag().getContainer());
				}
				zusatz.setKumulierterAntrag(kumulierterAntrag);
			}
		}

		// Printing comes after all text fields are set because the printer receives the whole
		// response. Moving it earlier would produce a PDF without those texts.
		byte[] pdf = efhPrinter.printErledigungsform(begehrenVerarbeitungResponse, begehrenDO);
		begehrenVerarbeitungResponse.setAuszugPdf(pdf);

		// The debug copy of the PDF is written only when outputDir is set, and any write error is
		// silently dropped.
		if (outputDir != null) {
			try (FileOutputStream fos = new FileOutputStream(outputDir + "/auszug.pdf")) {
				fos.write(pdf);
			} catch (Exception e) {
				// ignore
			}
		}

		return begehrenVerarbeitungResponse;
	}

	/**
	 * German is always validated and stored under "DE". An extra language is validated separately
	 * and stored under its upper-case code, for example "en" becomes key "EN". setFBErgebnis turns
	 * each entry into a result block.
	 */
	private Map<String, ValidationResult> validieren(BegehrenDo begehrenDO, WertetabellenDo wertetabellen, String zusatzSprache) {
		ValidationResult validationResultDE = validierung.validieren(begehrenDO, wertetabellen, "DE");
		Map<String, ValidationResult> validationResultMap = new HashMap<>();
		validationResultMap.put("DE", validationResultDE);

		if (!StringUtils.isBlank(zusatzSprache)) {
			ValidationResult validationResultZusatzSprache = validierung.validieren(begehrenDO, wertetabellen, zusatzSprache.toUpperCase());
			validationResultMap.put(zusatzSprache.toUpperCase(), validationResultZusatzSprache);
		}

		return validationResultMap;
	}

	/**
	 * Only unmarshalling failures are translated, into FB100001 naming the document given in
	 * "was". The root cause's message is appended after " Ursache: " when it is not blank;
	 * otherwise the suffix is empty. Other exceptions pass through unchanged.
	 */
	private Object unmarshal(String xml, String was) {
		try {
			return marshaller.unmarshal(new StringSource(xml));
		} catch (UnmarshallingFailureException e) {
			String text = "";
			if (e.getRootCause() != null && !StringUtils.isBlank(e.getRootCause().getMessage())) {
				text = " Ursache: " + e.getRootCause().getMessage();
			}
			throw new AntragVerarbeitungRuntimeException(FB100001, was, text);
		}
	}

	/**
	 * Recomputes the Auszug hash the same way it was produced: PRUEFSUMME is set to null, the
	 * object is hashed, and the stored value is put back. Restoring it matters because the object
	 * is mapped and marshalled afterwards. A missing stored checksum never equals a computed hash,
	 * so it fails with FB100004.
	 */
	private void checkPruefsumme(AUSZUGV2RESPONSE auszug) {
		if (checkPruefsumme) {
			String pruefsumme = auszug.getPRUEFSUMME();
			auszug.setPRUEFSUMME(null);
			String pruefsumme_neu = HashObjectUtil.hash(auszug);
			auszug.setPRUEFSUMME(pruefsumme);

			if (!Objects.equals(pruefsumme, pruefsumme_neu)) {
				throw FB100004;
			}
		}
	}

	/**
	 * Same procedure for the value tables, failing with FB100019. It runs before the Begehren is
	 * mapped, so a tampered value table stops processing for every Begehren type.
	 */
	private void checkPruefsumme(WERTETABELLENV2RESPONSE wertetabellen) {
		if (checkPruefsumme) {
			String pruefsumme = wertetabellen.getPRUEFSUMME();
			wertetabellen.setPRUEFSUMME(null);
			String pruefsumme_neu = HashObjectUtil.hash(wertetabellen);
			wertetabellen.setPRUEFSUMME(pruefsumme);

			if (!Objects.equals(pruefsumme, pruefsumme_neu)) {
				throw FB100019;
			}
		}
	}

	/**
	 * Regenerates the text of each rule fact (RTS) that is not being deleted and still holds a
	 * JAXB reference. The data object gets the new text, and so does the original JAXB object, so
	 * the Antrag re-hash and the second mapping in the private verarbeiten both use it.
	 */
	private void rtsTexteErweitern(BegehrenDo begehrenDO, WertetabellenDo wertetabellenDo) {
		begehrenDO.getAntragdaten().getAllRts().stream().filter(rechtstatsache -> !rechtstatsache.isWirdGeloescht()).filter(
				rechtstatsache -> rechtstatsache.getDkz50Do().getJaxbRef() != null)
				.forEach(rts -> {
					try {
						// The URKT entries for the RTS code are sorted by line number. The first
						// one supplies the optional multi-line settings, and the texts of all of
						// them in that order form the template. Both lookups apply the same filter
						// and sort, so they agree.
						UrktDo urkt = wertetabellenDo.getUrktliste().stream()
								.filter(urktDo -> urktDo.getCde().equals(rts.getDkz50Do().getCode()))
								.sorted(Comparator.comparing(UrktDo::getZlnr)).findFirst().orElse(null);
						List<String> vorlage = wertetabellenDo.getUrktliste().stream()
								.filter(urktDo -> urktDo.getCde().equals(rts.getDkz50Do().getCode()))
								.sorted(Comparator.comparing(UrktDo::getZlnr)).map(UrktDo::getTxt).collect(Collectors.toList());
						// A code missing from the value tables aborts processing. The exception is
						// wrapped below and ends up as the generic FB100000 response.
						if (urkt == null) {
							throw new RuntimeException(
									"Kein URKT-Eintag zur RTS mit Code " + rts.getDkz50Do().getCode() + " vorhanden");
						}

						// Without a multi entry all three range arguments are null. With one, the
						// from-line, to-line and include-last-line values are passed to the text
						// generator.
						boolean isMulti = urkt.getMulti() != null;
						List<String> generierterText =
						rts.getDkz50Do().generiereText(vorlage, isMulti ? urkt.getMulti().getZlnrvon() : null,
								isMulti ? urkt.getMulti().getZlnrbis() : null,
								isMulti ? urkt.getMulti().getInklletztezeile() : null, wertetabellenDo);
						rts.getDkz50Do().setTexteliste(generierterText);
						// Die Textliste des JAXB-Objekts per Reflection durch den generierten Text ersetzen
						Method[] methoden = rts.getDkz50Do().getJaxbRef().getClass().getMethods();
						for (Method method : methoden) {
							if (method.toString().contains("getTEXTS")) {
								List<String> texts = (List<String>) method.invoke(rts.getDkz50Do().getJaxbRef());
								texts.clear();
								texts.addAll(generierterText);
								break;
							}
						}
					} catch (Exception e) {
						// Checked reflection and lookup exceptions are wrapped so they can leave
						// the lambda. They abort the whole stream on the first failing RTS.
						throw new RuntimeException(e);
					}
				});

		// Every RTS with a Dkz50Do has its reference cleared, including deleted ones and those
		// skipped above. After this call the data object no longer points into the JAXB tree.
		for (Rechtstatsache rts : begehrenDO.getAntragdaten().getAllRts()) {
			if (rts.getDkz50Do() != null) {
				rts.getDkz50Do().setJaxbRef(null);
			}
		}
	}

	/**
	 * Writes the German result to the top level and every other language to a ZusatzSprache entry,
	 * reusing an entry with the same tag or appending a new one. Only the German result decides
	 * the returned flag, so an English error alone does not block text and PDF generation.
	 */
	private boolean setFBErgebnis(FBBegehrenVerarbeitungResponse begehrenVerarbeitungResponse, Map<String, ValidationResult> validationResultMap) {
		validationResultMap.forEach((sprache, validationResult) -> {
			if (!"DE".equals(sprache)) {
				FBBegehrenVerarbeitungResponse.ZusatzSprache zusatzSprache = null;
				for (FBBegehrenVerarbeitungResponse.ZusatzSprache zusatzSpracheTemp : begehrenVerarbeitungResponse.getZusatzSpraches()) {
					if (sprache.equals(zusatzSpracheTemp.getSPRACHE())) {
						zusatzSprache = zusatzSpracheTemp;
						break;
					}
				}

				if (zusatzSprache == null) {
					zusatzSprache = new FBBegehrenVerarbeitungResponse.ZusatzSprache();
					zusatzSprache.setSPRACHE(sprache);
					begehrenVerarbeitungResponse.getZusatzSpraches().add(zusatzSprache);
				}

				zusatzSprache.setFBErgebnis(validierung.map(validationResult));
			} else {
				begehrenVerarbeitungResponse.setFBErgebnis(validierung.map(validationResult));
			}
		});

		// A missing DE entry counts as failure. validieren always adds one, so in practice this
		// reflects isOk of the German result.
		return validationResultMap.get("DE") != null && validationResultMap.get("DE").isOk();
	}

	/**
	 * Gives callers the same value that successful processing writes into the Begehren.
	 */
	public static String getModulversion() {
		return MODULVERSION;
	}
}
