package app.validation;

import app.validation.meta.QualifierType;
import app.validation.meta.Validator;
import app.validation.meta.Verdict;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.regex.Pattern;

@QualifierType(appliesTo = String.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Regex {
  /**
   * @return the regular expression which the whole annotated {@link String} must match.
   */
  @ValidRegex
  String regex();

  /**
   * @return the {@link Pattern} flags to use for the regex compilation.
   */
  int flags() default 0;
  class RegexValidator implements Validator<Regex> {
    @Override public Verdict validate(Regex annotation, Object value) {
      // The regex is recompiled on every call, so a syntax error in regex() surfaces here as
      // PatternSyntaxException.
      final Pattern pattern = Pattern.compile(annotation.regex(), annotation.flags());
      // matches() requires the whole string to match, not a substring; a null value makes
      // matcher() throw.
      if (pattern.matcher((String) value).matches()) {
        return Verdict.ALWAYS;
      } else {
        return Verdict.NEVER;
      }
    }
  }
}
