/*
 * Pins FilterUtil's return codes for names, passwords, mail, phone and verification codes, and the
 * exact output form of Tool.getMD5.
 */
package com.lorvitix.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The input rules the login and settings screens report, and the password digest the server compares. */
public class InputRulesTest {

	@Test
	public void userNamesAndPasswords() {
		// Usernames: -1 means an illegal character (here a space), -2 a 3-character name, and 1
		// valid; underscores and digits pass.
		assertEquals(-1, FilterUtil.usernameFilter("zhang wei"));
		assertEquals(-2, FilterUtil.usernameFilter("abc"));
		assertEquals(1, FilterUtil.usernameFilter("zhang_wei01"));
		// Passwords: 0 means a space is present, -1 means 5 characters, and 1 is valid; "@" and
		// "-" are allowed.
		assertEquals(0, FilterUtil.passwordFilter("pass word"));
		assertEquals(-1, FilterUtil.passwordFilter("12345"));
		assertEquals(1, FilterUtil.passwordFilter("p@ss-123"));
	}

	@Test
	public void mailPhoneAndCode() {
		assertTrue(FilterUtil.isEmail("zhangwei@example.com"));
		assertFalse(FilterUtil.isEmail("zhangwei@example"));
		assertTrue(FilterUtil.isPhone("13800000001"));
		assertFalse(FilterUtil.isPhone("1380000000"));
		assertTrue(FilterUtil.isVerifyCode("123456"));
		assertFalse(FilterUtil.isVerifyCode("12a456"));
	}

	@Test
	public void passwordDigest() {
		// The digest must be 32 lowercase hex digits, exactly this string.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", Tool.getMD5("123456"));
	}
}
