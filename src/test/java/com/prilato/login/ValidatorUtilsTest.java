package com.prilato.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prilato.util.ValidatorUtils;

import org.junit.Test;

/** The email and password rules that sign-in, sign-up and the forgot-password dialog check. */
public class ValidatorUtilsTest {

    @Test
    public void emailNeedsALocalPartAtSignAndDottedDomain() {
        for (final String email : new String[] {"anna@example.com", "first.last+shop@mail.example.co.uk", "O'Neil@Example.ORG"}) {
            assertTrue(email, ValidatorUtils.validateEmail(email));
        }
        // empty, no domain, no top-level domain, one-letter top level, leading dot, space, two @,
        // and '#' (allowed by the address pattern, refused by the local-part pattern)
        for (final String email : new String[] {null, "", "anna", "anna@example", "anna@example.c", ".anna@example.com",
                "an na@example.com", "anna@@example.com", "an#na@example.com"}) {
            assertFalse(email, ValidatorUtils.validateEmail(email));
        }
    }

    @Test
    public void passwordNeedsSixCharactersOnOneLine() {
        assertTrue(ValidatorUtils.validatePassword("secret"));
        assertTrue(ValidatorUtils.validatePassword("p4 $s!"));
        assertFalse(ValidatorUtils.validatePassword("12345"));
        assertFalse(ValidatorUtils.validatePassword(""));
        assertFalse(ValidatorUtils.validatePassword("pass\nword"));
    }
}
