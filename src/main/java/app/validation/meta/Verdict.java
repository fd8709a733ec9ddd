package app.validation.meta;

/**
 * Outcome of a validator: the value always or never satisfies the qualifier.
 */
public enum Verdict {
  /**
   * There are only two outcomes; no partial or unknown verdict exists.
   */
  ALWAYS,
  NEVER
}
