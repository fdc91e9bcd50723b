/*
 * The same premium screen, with premium_add as its offer text.
 */
package it.telronex.diariosegreto;

/**
 * The premium offer shown when a non-premium user has no credit left to add a missed day.
 */
public class PremiumAdd extends Premium {

	@Override
	int offer() {
		return R.string.premium_add;
	}
}
