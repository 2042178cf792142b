/*
 * Spring configuration that builds the context by scanning three packages for components,
 * importing SpringConfigBasisVisualisierung, and adding one JAXB marshaller bean.
 */
package at.gv.brz.bjuha.viva.core;

import at.gv.brz.bjuha.backend.service.auszug.basis.spring.SpringConfigBasisVisualisierung;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.oxm.jaxb.Jaxb2Marshaller;

/**
 * Registers AntragVerarbeitung with the services it needs and the marshaller over the generated ns packages.
 */
@Configuration
@ComponentScan(value = { "at.gv.brz.bjuha.viva.core", "at.gv.brz.bjuha.backend.service.auszug.antrag",
		"at.gv.brz.bjuha.backend.service.einbringen.validierung" })
@Import(SpringConfigBasisVisualisierung.class)
public class SpringConfigVivaCore {

	@Bean("VivaCoreJaxb2Marshaller")
	public Jaxb2Marshaller vivaCoreJaxb2Marshaller() {
		Jaxb2Marshaller marshaller = new Jaxb2Marshaller();
		// Scanning the "ns" prefix covers every generated package beneath it, such as the
		// Begehren, response and value-table types used elsewhere; the bean name lets injection
		// points select this marshaller by qualifier.
		marshaller.setPackagesToScan("ns");
		return marshaller;
	}
}
