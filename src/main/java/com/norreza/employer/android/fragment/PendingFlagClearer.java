/*
 * Runnable that, when run, clears the owning HelperServiceFragment's loading flag by setting it to
 * false.
 */
package com.norreza.employer.android.fragment;

class PendingFlagClearer implements Runnable {
    final HelperServiceFragment owner;

    PendingFlagClearer(HelperServiceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loading = false;
    }
}
