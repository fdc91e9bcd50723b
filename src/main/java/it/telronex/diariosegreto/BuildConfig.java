package it.telronex.diariosegreto;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
