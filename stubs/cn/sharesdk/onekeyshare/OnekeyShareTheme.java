/*
 * Stand-in for ShareSDK's one-key share UI (cn.sharesdk.onekeyshare, not served by any registry):
 * OnekeyShareTheme, the look of the share screen.
 */
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
