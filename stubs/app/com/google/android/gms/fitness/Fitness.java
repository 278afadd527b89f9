/*
 * Stand-in for Google Fit's client (com.google.android.gms:play-services-fitness is not served, and
 * Fit is Google's service): only the members GoogleFitService calls. No sign-in service runs here,
 * so it takes whatever account it is handed, none included.
 */
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Fitness {

    private Fitness() {
    }

    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        // The account is ignored; Fit reads that account's data.
        return new HistoryClient();
    }
}
