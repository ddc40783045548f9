/*
 * Checks that provider and analysis round-trip a user id through a token. It also checks how
 * analysis treats a token with no issue time, a recent one and an old one.
 */
package com.letv.auth.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.letv.auth.util.EycpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class SsoMaskProviderImplTest {

	private final SsoMaskProviderImpl mask = new SsoMaskProviderImpl();

	@Test
	public void tokenRoundTrip() {
		assertEquals(Integer.valueOf(1013), mask.analysis(mask.provider(1013)));
	}

	@Test(expected = IllegalArgumentException.class)
	public void tokenWithoutDateIsRefused() {
		// A token that is only an encrypted id, with no comma part, is refused with
		// IllegalArgumentException.
		mask.analysis(EycpUtil.encrypt("1013"));
	}

	@Test
	public void tokenIssuedADayAgoStillGivesTheUser() {
		String issued = new SimpleDateFormat(SsoMaskProviderImpl.SIMPLE_DATE_FORMAT_NO_DASH)
				.format(new Date(System.currentTimeMillis() - 24L * 60 * 60 * 1000));
		// The plain text is the id, a comma, then the issue time in SIMPLE_DATE_FORMAT_NO_DASH
		// followed by three more digits.
		assertEquals(Integer.valueOf(1013), mask.analysis(EycpUtil.encrypt("1013," + issued + "123")));
	}

	@Test
	public void expiredTokenGivesNoUser() {
		// An issue time long past gives null rather than an exception.
		assertNull(mask.analysis(EycpUtil.encrypt("1013,20200101000000123")));
	}
}
