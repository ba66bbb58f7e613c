/* Stand-in for the gomobile library libgojni.so of the user package bindings (the Go code is not
 * available): only user.User's package registration is here, so the class loads; the Go functions
 * themselves are absent. */
void Java_user_User__1init(void *env, void *cls) {
}
