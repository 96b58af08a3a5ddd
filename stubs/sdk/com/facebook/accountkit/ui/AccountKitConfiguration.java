// Stand-in for Facebook AccountKit (its sign-in service cannot be reached here): the login page's
// settings.
package com.facebook.accountkit.ui;

import java.io.Serializable;

public class AccountKitConfiguration implements Serializable {

    final LoginType loginType;
    final AccountKitActivity.ResponseType responseType;
    String defaultCountryCode;
    String[] smsWhitelist;

    AccountKitConfiguration(LoginType loginType, AccountKitActivity.ResponseType responseType) {
        this.loginType = loginType;
        this.responseType = responseType;
    }

    public static class AccountKitConfigurationBuilder {

        private final AccountKitConfiguration configuration;

        public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
            configuration = new AccountKitConfiguration(loginType, responseType);
        }

        public AccountKitConfigurationBuilder setDefaultCountryCode(String countryCode) {
            configuration.defaultCountryCode = countryCode;
            return this;
        }

        public AccountKitConfigurationBuilder setSMSWhitelist(String[] countryCodes) {
            configuration.smsWhitelist = countryCodes;
            return this;
        }

        public AccountKitConfiguration build() {
            return configuration;
        }
    }
}
