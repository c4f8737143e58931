// Stand-in for Facebook core (sign-in not rebuilt): a login token; none is ever issued.
package com.facebook;

public final class AccessToken {
}
