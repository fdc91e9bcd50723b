/*
 * The same premium screen, with premium_update as its offer text.
 */
package it.telronex.diariosegreto;

/**
 * The premium offer shown when a non-premium user has no credit left to edit an old page.
 */
public class PremiumUpdate extends Premium {

	@Override
	int offer() {
		return R.string.premium_update;
	}
}
