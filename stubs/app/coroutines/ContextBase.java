// Stand-in for the shrunk coroutine context base class.
package app.coroutines;

public abstract class ContextBase {}
