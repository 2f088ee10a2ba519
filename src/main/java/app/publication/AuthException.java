package app.publication;

/** The server refused the login or the token. */
public final class AuthException extends Exception {
}
