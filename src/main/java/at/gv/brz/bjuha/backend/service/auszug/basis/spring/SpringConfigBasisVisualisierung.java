/*
 * Spring configuration that registers all components found under the auszug.basis package and its
 * subpackages.
 */
package at.gv.brz.bjuha.backend.service.auszug.basis.spring;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * Declares no beans itself; they all come from the component scan.
 */
@Configuration
@ComponentScan(value = "at.gv.brz.bjuha.backend.service.auszug.basis")
public class SpringConfigBasisVisualisierung {

}
