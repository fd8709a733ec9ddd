package app.validation.meta;

import java.lang.annotation.Annotation;

/**
 * Checks a value against the qualifier annotation A.
 */
public interface Validator<A extends Annotation> {
  /**
   * Returns ALWAYS when the value meets the annotation's rule and NEVER otherwise.
   */
  Verdict validate(A annotation, Object value);
}
