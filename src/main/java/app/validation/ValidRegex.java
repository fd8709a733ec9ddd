/*
 * Declares a runtime-retained alias marker for strings that must be valid regular expressions. Its
 * nested validator tries to compile the value and reports whether that succeeded.
 */
package app.validation;

import app.validation.meta.QualifierAlias;
import app.validation.meta.Validator;
import app.validation.meta.Verdict;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

@SyntaxKind(language = "RegEx")
@Documented
@Retention(RetentionPolicy.RUNTIME)
@QualifierAlias
public @interface ValidRegex {
  Verdict value() default Verdict.ALWAYS;
  class ValidRegexValidator implements Validator<ValidRegex> {
    @Override public Verdict validate(ValidRegex annotation, Object value) {
      // Null and non-String values fail before any compile is tried.
      if (!(value instanceof String)) {
        return Verdict.NEVER;
      }
      try {
        // Compiled only to check syntax, with default flags; the pattern is then discarded.
        Pattern.compile((String) value);
        return Verdict.ALWAYS;
      } catch (PatternSyntaxException ignore) {
        return Verdict.NEVER;
      }
    }
  }
}
