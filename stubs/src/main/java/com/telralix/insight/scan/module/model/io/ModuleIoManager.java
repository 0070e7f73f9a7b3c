// Stand-in for the IQ server's client library, which can't be had here: reads a module index file (the JSON of a Module).
package com.telralix.insight.scan.module.model.io;

import java.io.File;
import java.io.IOException;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.telralix.insight.scan.module.model.Module;
import org.slf4j.Logger;

public class ModuleIoManager {

  private final Logger log;

  public ModuleIoManager() {
    this(null);
  }

  public ModuleIoManager(final Logger log) {
    this.log = log;
  }

  public Module readModule(final File moduleIndex) throws IOException {
    if (log != null) {
      log.debug("Reading module index {}", moduleIndex);
    }
    return new ObjectMapper().readValue(moduleIndex, Module.class);
  }
}
