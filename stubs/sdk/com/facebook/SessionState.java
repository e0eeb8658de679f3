// Stand-in for the Facebook SDK's session states (com.facebook.SessionState), not the real SDK.
// The states the stand-in Session goes through; the app only passes them on.
package com.facebook;

public enum SessionState {
    CREATED,
    OPENING,
    OPENED,
    CLOSED_LOGIN_FAILED,
    CLOSED
}
