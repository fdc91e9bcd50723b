/*
 * Immutable holder of one achievement row, set once by the constructor and read field by field by
 * AchieveAdapter.
 */
package it.telronex.diariosegreto;

/**
 * One row of the achieve table: lock is "Y" while the achievement is locked, fatto is the
 * progress towards totale.
 */
public class AchieveItem {
	final String nome;
	final String description;
	final String lock;
	final String premio;
	final int totale;
	final int fatto;

	public AchieveItem(String nome, String description, String lock, String premio, int totale, int fatto) {
		this.nome = nome;
		this.description = description;
		this.lock = lock;
		this.premio = premio;
		this.totale = totale;
		this.fatto = fatto;
	}
}
