/*
 * Checks the validators of four qualifier annotations and the Verdict each returns for sample
 * values. Each annotation is read by reflection from a field below, so its attribute values are
 * exactly the declared ones.
 */
package app.validation;

import static org.junit.Assert.assertEquals;

import app.validation.meta.Verdict;

import java.lang.annotation.Annotation;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.regex.Pattern;

import org.junit.Test;

/** The annotations are read from this class's fields, as a caller reads them. */
public class ValidationTest {
	@NonNegative
	private Number count;
	@NotNull
	private Object name;
	@Regex(regex = "[a-z]+", flags = Pattern.CASE_INSENSITIVE)
	private String word;
	@ValidRegex
	private String pattern;

	/**
	 * Reads annotation A from the named field; an unknown name throws NoSuchFieldException, and a
	 * field without A gives null.
	 */
	private static <A extends Annotation> A on(String field, Class<A> type) throws Exception {
		return ValidationTest.class.getDeclaredField(field).getAnnotation(type);
	}

	@Test
	public void nonNegativeRejectsNegativesAndNonNumbers() throws Exception {
		NonNegative rule = on("count", NonNegative.class);
		NonNegative.NonNegativeValidator validator = new NonNegative.NonNegativeValidator();
		assertEquals(Verdict.NEVER, validator.validate(rule, -1));
		assertEquals(Verdict.ALWAYS, validator.validate(rule, 0));
		assertEquals(Verdict.NEVER, validator.validate(rule, -1L));
		assertEquals(Verdict.ALWAYS, validator.validate(rule, 0L));
		assertEquals(Verdict.NEVER, validator.validate(rule, -0.5));
		assertEquals(Verdict.ALWAYS, validator.validate(rule, 0.0));
		// A numeric string is not a Number, so it is rejected rather than parsed.
		assertEquals(Verdict.NEVER, validator.validate(rule, "1"));
		assertEquals(Verdict.NEVER, validator.validate(rule, new BigDecimal("-0.5")));
		// 2147483648 is one past Integer.MAX_VALUE and would wrap to -2147483648 as an int, so the
		// sign must be read from the BigInteger itself.
		assertEquals(Verdict.ALWAYS, validator.validate(rule, new BigInteger("2147483648")));
	}

	@Test
	public void notNullRejectsOnlyNull() throws Exception {
		NotNull rule = on("name", NotNull.class);
		assertEquals(Verdict.NEVER, new NotNull.NotNullValidator().validate(rule, null));
		// The empty string is not null, so it passes; NotNull checks for null and nothing else.
		assertEquals(Verdict.ALWAYS, new NotNull.NotNullValidator().validate(rule, ""));
	}

	@Test
	public void regexMatchesTheWholeStringWithItsFlags() throws Exception {
		Regex rule = on("word", Regex.class);
		Regex.RegexValidator validator = new Regex.RegexValidator();
		// CASE_INSENSITIVE lets the lowercase class accept the capital S; the space in "Shu Han"
		// still fails, so the match has to cover the whole string.
		assertEquals(Verdict.ALWAYS, validator.validate(rule, "Shu"));
		assertEquals(Verdict.NEVER, validator.validate(rule, "Shu Han"));
	}

	@Test
	public void validRegexRejectsABrokenPattern() throws Exception {
		ValidRegex rule = on("pattern", ValidRegex.class);
		ValidRegex.ValidRegexValidator validator = new ValidRegex.ValidRegexValidator();
		assertEquals(Verdict.ALWAYS, validator.validate(rule, "[a-z]+"));
		// The unclosed bracket makes pattern compilation fail, which must come back as NEVER
		// rather than as a thrown exception.
		assertEquals(Verdict.NEVER, validator.validate(rule, "[a-z"));
	}
}
