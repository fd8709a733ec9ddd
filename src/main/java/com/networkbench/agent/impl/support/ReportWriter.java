package com.networkbench.agent.impl.support;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Output that is written under a name to a caller-supplied stream.
 */
public abstract interface ReportWriter
{
  public abstract String getName();

  public abstract void writeTo(OutputStream outputStream)
    throws IOException;
}
