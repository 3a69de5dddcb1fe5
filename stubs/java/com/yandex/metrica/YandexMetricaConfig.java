// Stand-in for AppMetrica's YandexMetricaConfig (analytics SDK; the served one refuses the app's placeholder key).
package com.yandex.metrica;

public class YandexMetricaConfig {

    public final String apiKey;
    public final boolean logs;
    public final int sessionTimeout;

    private YandexMetricaConfig(Builder builder) {
        apiKey = builder.apiKey;
        logs = builder.logs;
        sessionTimeout = builder.sessionTimeout;
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder(apiKey);
    }

    public static class Builder {
        private final String apiKey;
        private boolean logs;
        private int sessionTimeout;

        private Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public Builder withLogs() {
            logs = true;
            return this;
        }

        public Builder withSessionTimeout(int seconds) {
            sessionTimeout = seconds;
            return this;
        }

        public YandexMetricaConfig build() {
            return new YandexMetricaConfig(this);
        }
    }
}
