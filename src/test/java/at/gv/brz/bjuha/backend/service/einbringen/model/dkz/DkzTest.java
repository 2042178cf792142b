/*
 * Checks two DKZ model classes directly, without a Spring context. One test fills a Dkz50Do with
 * the values "1" and "3" and runs generiereText on a four-line template. Another builds PerDkz09Do
 * objects on one shared DkzDo key and checks how the constructor's second argument and the later
 * setters change isEigeneFnr, getArt and isDkzVhd.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.dkz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.per.PerDkz09Do;

import java.util.List;

import org.junit.jupiter.api.Test;

class DkzTest {

	@Test
	void generiereText() {
		Dkz50Do rts = new Dkz50Do(null);
		rts.getWerte().addAll(List.of("1", "3"));
		List<String> vorlage = List.of("ge\u00e4ndert in", "\u00a7 {0}", "und", "Ende {1}");
		// With all four extra arguments null, each placeholder {n} takes the n-th value, so "§
		// {0}" becomes "§ 1" and "Ende {1}" becomes "Ende 3".
		assertEquals(List.of("ge\u00e4ndert in", "\u00a7 1", "und", "Ende 3"), rts.generiereText(vorlage, null, null, null, null));
		// With 2, 3 and false, a second "§" line holding the value 3 appears after "und", and
		// "und" is not repeated.
		assertEquals(List.of("ge\u00e4ndert in", "\u00a7 1", "und", "\u00a7 3", "Ende 3"), rts.generiereText(vorlage, 2, 3, false, null));
		// With true instead of false, the "und" line is also repeated before "Ende 3".
		assertEquals(List.of("ge\u00e4ndert in", "\u00a7 1", "und", "\u00a7 3", "und", "Ende 3"), rts.generiereText(vorlage, 2, 3, true, null));
	}

	@Test
	void perDkz09EigeneFnrUndArt() {
		DkzDo schluessel = new DkzDo("1a", "", "P", "", "");
		// The key's first field is "1a", the same value passed here, so isEigeneFnr is expected to
		// be true.
		PerDkz09Do eigene = new PerDkz09Do(schluessel, "1a");
		assertTrue(eigene.isEigeneFnr());
		assertEquals("N", eigene.getArt());
		PerDkz09Do fremde = new PerDkz09Do(schluessel, "2b");
		assertFalse(fremde.isEigeneFnr());
		assertEquals("N", fremde.getArt());
		// The cast picks the String constructor overload for the null argument.
		PerDkz09Do leer = new PerDkz09Do(schluessel, (String) null);
		assertNull(leer.getArt());
		assertFalse(leer.isDkzVhd());
		// Once setEigeneFnr(false) is called, getArt returns "N" even without a number, and
		// isDkzVhd turns true.
		leer.setEigeneFnr(false);
		assertEquals("N", leer.getArt());
		assertTrue(leer.isDkzVhd());
		leer.setPfnr(null);
		assertEquals("N", leer.getArt());
	}
}
