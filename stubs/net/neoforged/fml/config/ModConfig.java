// Stand-in for NeoForge's net.neoforged.fml.config.ModConfig.
package net.neoforged.fml.config;

public final class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP;

        /**
         * Lowercases with the default locale, where NeoForge uses Locale.ROOT.
         */
        public String extension() { return name().toLowerCase(); }
    }

    private ModConfig() { }
}
