/*
 * Command-line entry: reads the Begehren and value-table XML files as text, starts the Spring
 * context from SpringConfigVivaCore, passes both strings with the optional flag and language to
 * AntragVerarbeitung.verarbeiten, and prints the returned value; the context closes afterwards.
 */
package at.gv.brz.bjuha.viva.core;

import java.nio.file.Files;
import java.nio.file.Path;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Beispiel eines Aufrufers: BEGEHREN.xml WERTETABELLEN.xml [nurValidieren] [zusatzSprache]; gibt die Antwort aus.
 */
public class Beispiel {

	public static void main(String[] args) throws Exception {
		String begehren = Files.readString(Path.of(args[0]));
		String wertetabellen = Files.readString(Path.of(args[1]));
		// Anything but "true" in any letter case, or a missing argument, means false.
		boolean nurValidieren = args.length > 2 && Boolean.parseBoolean(args[2]);
		String zusatzSprache = args.length > 3 ? args[3] : null;
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(SpringConfigVivaCore.class)) {
			System.out.println(context.getBean(AntragVerarbeitung.class).verarbeiten(begehren, wertetabellen, nurValidieren,
					zusatzSprache, null));
		}
	}
}
