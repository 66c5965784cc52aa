// Stand-in for the one-key login SDK facade (com.out.proxy.yjyz), which is not served: one-key
// login is reported as unavailable through the error callbacks, so the app uses its SMS login.
package com.out.proxy.yjyz.entity;

/** Look of the auth page, as built by UiConfigBuilder: no auth page opens here, so it holds nothing. */
public class UiConfig {
}
