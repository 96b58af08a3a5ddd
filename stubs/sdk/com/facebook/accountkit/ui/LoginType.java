// Stand-in for Facebook AccountKit (its sign-in service cannot be reached here): the login kinds.
package com.facebook.accountkit.ui;

public enum LoginType {
    PHONE
}
