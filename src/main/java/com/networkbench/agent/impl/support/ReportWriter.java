/*
 * Contract for a named report that serializes itself to an output stream.
 */
package com.networkbench.agent.impl.support;

import java.io.IOException;
import java.io.OutputStream;

public interface ReportWriter
{
  String getName();

  void writeTo(OutputStream outputStream)
    throws IOException;
}
