// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.azeroLite.config;

public class AzeroLiteConfiguration {
    public static class AmazonLiteModelConfig {
        public final String locale;
        public final String file;

        public AmazonLiteModelConfig(String locale, String file) {
            this.locale = locale;
            this.file = file;
        }
    }
}
