/*
 * Reads module index files through a ModuleIoManager and returns the parsed modules in the same
 * order as the input files. Each module's format version is checked against the version that a
 * freshly built Module reports, and a warning is logged only when a logger was supplied. The
 * nested Factory builds the reader and passes the logger to the ModuleIoManager when one is
 * present, so reader and manager share one optional logger.
 */
package org.sonatype.nexus.ci.client.iq.impl;

import com.telralix.insight.scan.module.model.Module;
import com.telralix.insight.scan.module.model.io.ModuleIoManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;

public class ModuleReader
{
    /**
     * Computed once when the class loads; every module that is read is compared against this
     * value.
     */
    private static final String MODULE_XML_FORMAT = new Module().getFormatVersion();

    private final Optional<Logger> log;

    private final ModuleIoManager moduleIoManager;

    public ModuleReader(final Optional<Logger> log, final ModuleIoManager moduleIoManager) {
        this.log = log;
        this.moduleIoManager = moduleIoManager;
    }

    /**
     * An empty list of files yields an empty list. An exception from readModule ends the loop, and
     * no partial list is returned.
     */
    public List<Module> getModules(final List<File> moduleIndexes) throws IOException {
        List<Module> modules = new ArrayList<>();
        for (File moduleIndex : moduleIndexes) {
            final Module module = moduleIoManager.readModule(moduleIndex);
            // A mismatch is only reported, never rejected: the module is still added below.
            if (log.isPresent() && !MODULE_XML_FORMAT.equals(module.getFormatVersion())) {
                log.get().warn(
                    "Unexpected file format in " + moduleIndex + ", scan might be inaccurate, please ensure the " +
                        "employed IQ client tools are compatible"
                );
            }
            modules.add(module);
        }
        return modules;
    }

    public static class Factory
    {
        private Factory() {
            // Not meant to be instantiated externally.
        }

        /**
         * Both branches give the reader the same Optional that chose the ModuleIoManager
         * constructor.
         */
        public static ModuleReader getModuleReader(Optional<Logger> log) {
            final ModuleIoManager moduleIoManager;

            if (log.isPresent()) {
                moduleIoManager = new ModuleIoManager(log.get());
            }
            else {
                moduleIoManager = new ModuleIoManager();
            }

            return new ModuleReader(log, moduleIoManager);
        }
    }
}
