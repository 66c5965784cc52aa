/*
 * Reports whether a scrollable view is at its top or bottom edge.
 */
package com.norreza.employer.android.pullview;

public interface Pullable {

    boolean isAtTop();

    boolean isAtBottom();
}
