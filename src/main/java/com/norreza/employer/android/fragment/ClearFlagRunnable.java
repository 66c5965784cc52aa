/*
 * Runnable that, when run, sets its owning ShopCaseFragment's requesting flag back to false.
 */
package com.norreza.employer.android.fragment;

class ClearFlagRunnable implements Runnable {
    final ShopCaseFragment owner;

    ClearFlagRunnable(ShopCaseFragment owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.requesting = false;
    }
}
